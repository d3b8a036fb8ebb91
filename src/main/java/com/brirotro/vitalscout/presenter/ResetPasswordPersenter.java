/*
 * Checks a password-change form and, if it passes, sends the old and new passwords for the stored
 * account through the repository. resetPassword runs validate first. validate reports the first
 * failing field to the view and stops, so each call shows at most one new error. The repository
 * result comes back through a callback whose view updates are posted to the main thread.
 */
package com.brirotro.vitalscout.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.repository.AccountRepository;
import app.account.AccountManager;
import app.base.ui.BasePresenterFragment;
import app.base.callback.ResultCallback;
import app.base.error.ApiError;
import app.threads.AppExecutors;
import app.util.CommonUtils;

import com.brirotro.appsdk.model.Account;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ResetPasswordContract;

public class ResetPasswordPersenter extends MVPBasePresenter<ResetPasswordContract.ResetPasswordView> implements ResetPasswordContract.Presenter {

    public ResetPasswordPersenter(MVPBaseActivity view) {
        super(view);
    }

    public ResetPasswordPersenter(BasePresenterFragment view) {
        super(view);
    }

    @Override
    public boolean validate(@NonNull String oldPassword, @NonNull String newPassword, @NonNull String confirmPassword) {
        // When all three fields are blank, the user gets a single toast rather than a field error.
        if (TextUtils.isEmpty(oldPassword) && TextUtils.isEmpty(newPassword) && TextUtils.isEmpty(confirmPassword)) {
            view.showToast(R.string.reset_passwords_input_all_empty);
            return false;
        }

        if (TextUtils.isEmpty(oldPassword)) {
            view.showCodeError(context.getString(R.string.reset_passwords_input_password_empty));
            return false;
        }
        // Each field that passes has its error cleared before the next field is checked. A field
        // after the first failure keeps whatever error it showed before.
        view.showCodeError(null);

        if (TextUtils.isEmpty(newPassword)) {
            view.showPasswordError(context.getString(R.string.reset_passwords_input_new_password_empty));
            return false;
        }
        // The new password must be 6 to 20 characters and pass CommonUtils.containsDigitAndLetter.
        // A length of 5 or 21 fails here before the content is looked at.
        if (newPassword.length() < 6 || newPassword.length() > 20 || !CommonUtils.containsDigitAndLetter(newPassword)) {
            view.showPasswordError(context.getString(R.string.error_password_invalid));
            return false;
        }
        view.showPasswordError(null);

        if (TextUtils.isEmpty(confirmPassword)) {
            view.showConfirmError(context.getString(R.string.reset_passwords_input_confirm_password_empty));
            return false;
        }
        if (confirmPassword.length() < 6 || confirmPassword.length() > 20 || !CommonUtils.containsDigitAndLetter(confirmPassword)) {
            view.showConfirmError(context.getString(R.string.error_password_invalid));
            return false;
        }
        // Matching is checked only after both entries are valid on their own, so a mismatch
        // message never hides a format error.
        if (!TextUtils.equals(newPassword, confirmPassword)) {
            view.showConfirmError(context.getString(R.string.error_password_not_match));
            return false;
        }
        view.showConfirmError(null);
        // Reuse of the old password is reported on the confirm field, right after that field's
        // error was cleared.
        if (TextUtils.equals(oldPassword, newPassword)) {
            view.showConfirmError(context.getString(R.string.error_password_same_old));
            return false;
        }
        view.showConfirmError(null);

        return true;
    }

    @Override
    public void resetPassword(@NonNull String oldPassword, @NonNull String newPassword, @NonNull String confirmPassword) {
        if (validate(oldPassword, newPassword, confirmPassword)) {
            view.showDefaultProgress();
            // The account id comes from the locally stored account. The old and new passwords are
            // passed to signIn as given.
            Account account = AccountManager.loadAccount(context);
            AccountRepository.getInstance(context).signIn(lifecycleOwner, account.getAccountId(), oldPassword, newPassword, new ResultCallback<Account>() {
                @Override
                public void onSuccess(@NonNull Account account) {
                    // The thread that runs the callback is not fixed here, so the view calls are
                    // posted to the main thread.
                    AppExecutors.getInstance().runOnMainThread(() -> {
                        view.hideProgress();
                        view.showToast(R.string.update_password_success);
                        view.showSuccess();
                    });
                }

                @Override
                public void onError(ApiError apiError) {
                    AppExecutors.getInstance().runOnMainThread(() -> {
                        view.hideProgress();
                        view.showToast(apiError.getMessage());
                    });
                }
            });
        }
    }


}
