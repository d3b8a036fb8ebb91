/*
 * Checks that both fields are filled and builds an Account holding either a mobile number or an
 * email, plus the password, for saveDefaultAccount. On success the returned account is logged in
 * first. Then, on the main thread, the remember-me check either stores or removes the last account
 * and password, and the progress views are hidden. On error only the progress is hidden and the
 * error shown.
 */
package com.brirotro.vitalscout.presenter;

import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.account.AccountManager;
import app.base.callback.ResultCallback;
import app.base.error.ApiError;
import app.repository.AccountRepository;
import app.threads.AppExecutors;
import app.util.AppConstants;

import com.brirotro.appsdk.model.Account;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ActivitySignInContract;

/**
 * Signs in with an email, or in Chinese with a phone number (an account without "@", as on the
 * sign-up screen). On success the account becomes the session and, with remember-me checked, the
 * account and password are kept for SignInActivity to prefill.
 */
public class ActivitySignInPersenter extends MVPBasePresenter<ActivitySignInContract.ActivitySignInView> implements ActivitySignInContract.Presenter {

    public ActivitySignInPersenter(MVPBaseActivity activity) {
        super(activity);
    }

    @Override
    public void signIn(String email, String password) {
        // Fields are checked one at a time, and a passing field clears its error with null, so
        // only the first empty field shows a message.
        if (TextUtils.isEmpty(email)) {
            // The empty-account message depends on the language, since in Chinese the field also
            // accepts a phone number.
            view.showEmailError(context.getString(AppConstants.isChineseLanguage(context) ? R.string.error_empty_account : R.string.enter_email_empty));
            return;
        }
        view.showEmailError(null);
        if (TextUtils.isEmpty(password)) {
            view.showPasswordError(context.getString(R.string.error_empty_password));
            return;
        }
        view.showPasswordError(null);

        Account account = new Account();
        // Input containing "@" is an email even in Chinese; anything else is sent as a mobile
        // number with the fixed area code +86.
        if (AppConstants.isChineseLanguage(context) && !email.contains("@")) {
            account.setMobile(email);
            account.setMobileArea("+86");
        } else {
            account.setEmail(email);
        }
        account.setPassword(password);
        view.showDefaultProgress();
        AccountRepository.getInstance(context).saveDefaultAccount(lifecycleOwner, account, new ResultCallback<Account>() {
            @Override
            public void onSuccess(@Nullable Account result) {
                // login runs on whichever thread delivers the callback, before the main-thread
                // block below.
                AccountManager.getInstance(context).login(result);
                AppExecutors.getInstance().runOnMainThread(() -> {
                    // When the box is unchecked, both saved keys are removed, so an earlier
                    // remembered login is no longer kept.
                    if (view.isRememberChecked()) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString("LastLoginAccount", email)
                                .putString("LastLoginPassword", password)
                                .apply();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .remove("LastLoginAccount")
                                .remove("LastLoginPassword")
                                .apply();
                    }
                    view.hideProgress();
                    view.hideLoading();
                });
            }

            @Override
            public void onError(ApiError error) {
                AppExecutors.getInstance().runOnMainThread(() -> {
                    view.hideProgress();
                    view.showError(error);
                });
            }
        });
    }
}
