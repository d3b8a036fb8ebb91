/*
 * Drives a password-recovery screen: it validates user input, calls AccountRepository, and reports
 * results back to the view on the main thread. The account string arrives as an intent extra built
 * by newIntent and is read in onExtrasReceived under the same key. After a successful
 * sendResetEmail, a 60-second CountDownTimer runs; while it runs, further sends are ignored and
 * the view message shows the remaining seconds. onDestroy stops the timer. verifyCode and
 * resetPassword each validate their inputs in a fixed order and dismiss the host on success.
 */
package com.brirotro.vitalscout.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Patterns;

import app.base.error.ApiError;
import app.threads.AppExecutors;
import app.base.ui.BasePresenterFragment;
import app.base.callback.UploadCallback;
import app.util.CommonUtils;
import app.repository.AccountRepository;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ForgotPassContract;
import com.brirotro.vitalscout.ui.login.ForgotAccountActivity;

public class ForgotPasswordPersenter extends MVPBasePresenter<ForgotPassContract.ForgotPassView> implements ForgotPassContract.Presenter {

    /**
     * The "account" key must match the one read in onExtrasReceived.
     */
    public static Intent newIntent(Context context, String account) {
        Intent intent = new Intent(context, ForgotAccountActivity.class);
        intent.putExtra("account", account);
        return intent;
    }

    public String account;

    /**
     * countingDown guards both startCountdown and stopCountdown, so only one timer exists at a
     * time and stopping while idle does nothing.
     */
    public CountDownTimer countdownTimer;
    public boolean countingDown = false;

    public ForgotPasswordPersenter(MVPBaseActivity mActivity) {
        super(mActivity);
    }

    public ForgotPasswordPersenter(BasePresenterFragment basePresenterFragment) {
        super(basePresenterFragment);
    }

    @Override
    public void onExtrasReceived(@NonNull Bundle extras) {
        super.onExtrasReceived(extras);
        account = extras.getString("account");
    }

    @Override
    public void onDestroy() {
        stopCountdown();
        super.onDestroy();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Passes the received account straight to the view; it is null if the extra was absent.
        view.showCodeError(account);
    }

    private void startCountdown() {
        if (countingDown) {
            return;
        }
        countingDown = true;
        // Runs for 60,000 ms with 1,000 ms ticks. onTick shows whole remaining seconds by integer
        // division; for example, 59,980 ms left shows 59.
        countdownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                view.showMessage(context.getString(R.string.send_code_hint, String.valueOf(l / 1000)));
            }

            @Override
            public void onFinish() {
                countingDown = false;
                view.showMessage(context.getString(R.string.send_sms));
            }
        };
        countdownTimer.start();
    }

    private void stopCountdown() {
        if (!countingDown) {
            return;
        }
        countingDown = false;
        // cancel does not call onFinish, so it is called by hand to restore the send text in the
        // view. countingDown is already false, so that call changes nothing else.
        countdownTimer.cancel();
        countdownTimer.onFinish();
    }

    @Override
    public void sendResetEmail(@NonNull String code) {
        // Returns silently while the countdown runs, which blocks a second send within the 60
        // seconds.
        if (countingDown)
            return;
        if (TextUtils.isEmpty(code) || !Patterns.PHONE.matcher(code).matches()) {
            view.showToast(R.string.error_phone_invalid);
            return;
        }
        view.showDefaultProgress();
        AccountRepository.getInstance(context).resetPassword(
                lifecycleOwner, "+86", code, new UploadCallback() {
                    @Override
                    public void onSuccess() {
                        AppExecutors.mainThread().execute(() -> {
                            view.hideProgress();
                            view.showToast(R.string.send_code_success);
                            view.hideLoading();
                            startCountdown();
                        });
                    }

                    @Override
                    public void onError(ApiError error) {
                        AppExecutors.mainThread().execute(() -> {
                            view.hideProgress();
                            view.showError(error);
                        });
                    }
                });
    }

    @Override
    public void verifyCode(@NonNull String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.showEmailError(context.getString(R.string.enter_email_empty));
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(phone).matches()) {
            view.showEmailError(context.getString(R.string.error_email_invalid));
            return;
        }
        if (phone.length() > 60) {
            view.showEmailError(context.getString(R.string.error_email_to_long));
            return;
        }
        view.showEmailError(null);

        view.showDefaultProgress();
        AccountRepository.getInstance(context).sendVerificationCode(lifecycleOwner, phone, new UploadCallback() {
            @Override
            public void onSuccess() {
                AppExecutors.mainThread().execute(() -> {
                    view.hideProgress();
                    view.showToast(R.string.forgot_password_success);
                    view.dismissHost();
                });
            }

            @Override
            public void onError(ApiError error) {
                AppExecutors.mainThread().execute(() -> {
                    view.hideProgress();
                    view.showError(error);
                });
            }
        });
    }

    @Override
    public void resetPassword(@NonNull String phone, @NonNull String confirm, @NonNull String password) {
        if (TextUtils.isEmpty(phone)) {
            view.showEmailError(context.getString(R.string.enter_phone_empty));
            return;
        }
        if (!Patterns.PHONE.matcher(phone).matches()) {
            view.showEmailError(context.getString(R.string.error_phone_invalid));
            return;
        }
        if (TextUtils.isEmpty(confirm)) {
            view.showConfirmError(context.getString(R.string.enter_code_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.showPasswordError(context.getString(R.string.error_empty_password));
            return;
        }
        // Accepts 6 to 20 characters inclusive that also pass containsDigitAndLetter; a 5- or
        // 21-character password fails before that check is reached.
        if (password.length() < 6 || password.length() > 20 || !CommonUtils.containsDigitAndLetter(password)) {
            view.showPasswordError(context.getString(R.string.error_password_invalid));
            return;
        }
        view.showPasswordError(null);
        view.showDefaultProgress();
        AccountRepository.getInstance(context).registerAccount(
                lifecycleOwner, "+86", phone, confirm, password, new UploadCallback() {
                    @Override
                    public void onSuccess() {
                        AppExecutors.mainThread().execute(() -> {
                            view.hideProgress();
                            view.showToast(R.string.forgot_password_mobile_success);
                            view.dismissHost();
                        });
                    }

                    @Override
                    public void onError(ApiError error) {
                        AppExecutors.mainThread().execute(() -> {
                            view.hideProgress();
                            view.showError(error);
                        });
                    }
                });
    }
}
