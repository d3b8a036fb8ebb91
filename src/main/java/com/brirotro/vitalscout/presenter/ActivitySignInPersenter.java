package com.brirotro.vitalscout.presenter;

import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;

import app.account.AccountManager;
import app.base.callback.ResultCallback;
import app.base.error.ApiError;
import app.device.service.TransmissionServiceClient;
import app.repository.AccountRepository;
import app.threads.AppExecutors;

import com.brirotro.appsdk.model.Account;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ActivitySignInContract;

/**
 * Signs in with an email address or, otherwise, a mobile number (area "+86" as in sign-up).
 * After success the account becomes the session, the remember-me fields are written or cleared
 * (SignInActivity reads them), the transmission service starts and the view moves on.
 */
public class ActivitySignInPersenter extends MVPBasePresenter<ActivitySignInContract.ActivitySignInView>
        implements ActivitySignInContract.Presenter {

    public static final String LAST_LOGIN_ACCOUNT_KEY = "LastLoginAccount";
    public static final String LAST_LOGIN_PASSWORD_KEY = "LastLoginPassword";

    public ActivitySignInPersenter(MVPBaseActivity view) {
        super(view);
    }

    @Override
    public void signIn(String email, String password) {
        if (TextUtils.isEmpty(email)) {
            view.showEmailError(context.getString(R.string.error_empty_account));
            return;
        }
        view.showEmailError(null);
        if (TextUtils.isEmpty(password)) {
            view.showPasswordError(context.getString(R.string.error_empty_password));
            return;
        }
        view.showPasswordError(null);
        Account account = new Account();
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            account.setEmail(email);
        } else {
            account.setMobile(email);
            account.setMobileArea("+86");
        }
        account.setPassword(password);
        view.showDefaultProgress();
        AccountRepository.getInstance(context).saveDefaultAccount(lifecycleOwner, account, new ResultCallback<Account>() {
            @Override
            public void onSuccess(@Nullable Account result) {
                AccountManager.getInstance(context).login(result);
                if (view.isRememberChecked()) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putString(LAST_LOGIN_ACCOUNT_KEY, email)
                            .putString(LAST_LOGIN_PASSWORD_KEY, password)
                            .apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .remove(LAST_LOGIN_ACCOUNT_KEY)
                            .remove(LAST_LOGIN_PASSWORD_KEY)
                            .apply();
                }
                TransmissionServiceClient.getInstance(context).startService();
                AppExecutors.getInstance().runOnMainThread(() -> {
                    view.hideProgress();
                    view.hideLoading();
                });
            }

            @Override
            public void onError(@NonNull ApiError error) {
                AppExecutors.getInstance().runOnMainThread(() -> {
                    view.hideProgress();
                    view.showError(error);
                });
            }
        });
    }
}
