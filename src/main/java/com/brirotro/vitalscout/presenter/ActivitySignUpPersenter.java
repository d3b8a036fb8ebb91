/*
 * Drives the create-account screen. It picks email or phone sign-up from the passed-in account
 * string and the device language, validates the form fields, and asks AccountRepository to create
 * the account. The phone path first requests an SMS code; a 60-second CountDownTimer then blocks
 * resending and rewrites the send-button text each second. countingDown is the flag that sendCode
 * and the timer share, and onDestroy cancels the timer. Repository callbacks move to the main
 * thread before touching the view; on success, both create paths set
 * MainActivity.needsProfileSetup and hand the submitted credentials back to the view.
 */
package com.brirotro.vitalscout.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;

import app.base.callback.ResultCallback;
import app.base.callback.UploadCallback;
import app.base.error.ApiError;
import app.threads.AppExecutors;
import app.base.ui.BasePresenterFragment;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.repository.AccountRepository;

import com.brirotro.appsdk.model.Account;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ActivitySignUpContract;
import com.brirotro.vitalscout.ui.MainActivity;
import com.brirotro.vitalscout.ui.login.CreateAccountActivity;

public class ActivitySignUpPersenter extends MVPBasePresenter<ActivitySignUpContract.ActivitySignUpView>
        implements ActivitySignUpContract.Presenter {

    /**
     * Account string from the launching Intent's "account" extra, the same key newIntent writes.
     * It is null or empty when nothing was passed, which onViewCreated treats as "offer the
     * sign-up choice" for Chinese language.
     */
    public String accountName;

    public CountDownTimer countDownTimer;

    /**
     * True from startCountDown until the timer finishes or is cancelled. sendCode returns early
     * while it is set, and startCountDown uses it to avoid starting a second timer.
     */
    public boolean countingDown = false;

    public ActivitySignUpPersenter(MVPBaseActivity view) {
        super(view);
    }

    public ActivitySignUpPersenter(BasePresenterFragment view) {
        super(view);
    }

    /**
     * Builds the Intent for CreateAccountActivity, carrying the account under the same "account"
     * key that onExtrasReceived reads back.
     */
    public static Intent newIntent(Context context, String account) {
        Intent intent = new Intent(context, CreateAccountActivity.class);
        intent.putExtra("account", account);
        return intent;
    }

    @Override
    public void onExtrasReceived(@NonNull Bundle extras) {
        super.onExtrasReceived(extras);
        accountName = extras.getString("account");
    }

    private void startCountDown() {
        if (countingDown) {
            return;
        }
        countingDown = true;
        long time = 60 * 1000;
        // 60 000 ms in total with a 1 000 ms interval, so the hint counts down from about 60
        // seconds to 1.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 42 500 ms remaining shows as 42.
                view.showSendCodeText(context.getString(R.string.send_code_hint,
                        String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Clearing the flag here lets sendCode request a new code once the minute has
                // passed.
                countingDown = false;
                view.showSendCodeText(context.getString(R.string.send_sms));
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (!countingDown) {
            return;
        }
        countingDown = false;
        // CountDownTimer.cancel does not call onFinish, so it is invoked by hand to restore the
        // send-SMS label; countingDown is already false by then.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Phone sign-up is offered only for Chinese language; an account containing "@" is taken
        // as email, anything else as phone. Other languages go straight to email sign-up and pass
        // accountName to the view even when it is null.
        if (AppConstants.isChineseLanguage(context)) {
            if (TextUtils.isEmpty(accountName)) {
                view.showSignUpOptions();
            } else {
                if (accountName.contains("@")) {
                    view.showEmailSignUp();
                    view.showAccount(accountName);
                } else {
                    view.showPhoneSignUp();
                    view.showAccount(accountName);
                }
            }
        } else {
            view.showEmailSignUp();
            view.showAccount(accountName);
        }

    }

    @Override
    public void onDestroy() {
        // Stops the timer before the base teardown so no later tick writes to a destroyed view.
        cancelCountDown();
        super.onDestroy();
    }

    /**
     * Checks the fields in order and stops at the first failure, showing only that field's error;
     * each field that passes clears its own error. Email must be non-empty, match the email
     * pattern and have at most 60 characters. Password must have 6 to 20 characters and pass
     * containsDigitAndLetter, so "abc12" fails on length. Confirm must equal password exactly.
     */
    private boolean validateInput(String email, String password, String confirm) {
        if (TextUtils.isEmpty(email)) {
            view.showAccountError(context.getString(R.string.enter_email_empty));
            return false;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            view.showAccountError(context.getString(R.string.error_email_invalid));
            return false;
        }

        if(email.length() > 60){
            view.showAccountError(context.getString(R.string.error_email_to_long));
            return false;
        }
        view.showAccountError(null);

        if (TextUtils.isEmpty(password)) {
            view.showPasswordError(context.getString(R.string.error_empty_password));
            return false;
        }
        if (password.length() < 6 || password.length() > 20 || !CommonUtils.containsDigitAndLetter(password)) {
            view.showPasswordError(context.getString(R.string.error_password_invalid));
            return false;
        }
        view.showPasswordError(null);


        if (TextUtils.isEmpty(confirm)) {
            view.showConfirmPasswordError(context.getString(R.string.error_empty_password));
            return false;
        }
        if (!confirm.equals(password)) {
            view.showConfirmPasswordError(context.getString(R.string.error_password_not_match));
            return false;
        }
        view.showConfirmPasswordError(null);
        return true;
    }

    @Override
    public void sendCode(@NonNull String phone) {
        // no new code while the countdown is running
        if (countingDown) {
            return;
        }
        // The phone must be non-empty and match Patterns.PHONE; otherwise only a toast is shown
        // and no request is made.
        if (!TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches()) {
            view.showDefaultProgress();
            // The area code is fixed to +86. Both callbacks post their view updates to the main
            // thread before touching the view.
            AccountRepository.getInstance(context).confirmVerificationCode(lifecycleOwner, "+86", phone, new UploadCallback() {
                @Override
                public void onSuccess() {
                    AppExecutors.getInstance().runOnMainThread(() -> {
                        view.hideProgress();
                        view.showToast(R.string.send_code_success);
                        // The countdown starts only after the request succeeded, so a failed send
                        // can be retried at once.
                        startCountDown();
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
            return;
        }
        view.showToast(R.string.error_phone_invalid);
    }

    @Override
    public void signUp(@NonNull String phone, @NonNull String code, @NonNull String password) {
        // Validates phone, then code, then password, stopping at the first error. The code is only
        // checked for being non-empty, and the password rules match validateInput.
        if (TextUtils.isEmpty(phone)) {
            view.showAccountError(context.getString(R.string.enter_phone_empty));
            return;
        }

        if (!Patterns.PHONE.matcher(phone).matches()) {
            view.showAccountError(context.getString(R.string.error_phone_invalid));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            view.showCodeError(context.getString(R.string.enter_code_empty));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            view.showPasswordError(context.getString(R.string.error_empty_password));
            return;
        }
        if (password.length() < 6 || password.length() > 20 || !CommonUtils.containsDigitAndLetter(password)) {
            view.showPasswordError(context.getString(R.string.error_password_invalid));
            return;
        }
        view.showPasswordError(null);
        view.showDefaultProgress();
        Account account = new Account();
        account.setMobile(phone);
        account.setMobileArea("+86");
        account.setPassword(password);
        AccountRepository.getInstance(context).createMobileAccount(lifecycleOwner, account, code, new ResultCallback<Account>() {
            @Override
            public void onSuccess(@Nullable Account result) {
                AppExecutors.getInstance().runOnMainThread(() -> {
                    // Fills the form with the phone and password from the local account object
                    // that was submitted, not from the returned result.
                    MainActivity.needsProfileSetup = true;
                    view.hideProgress();
                    view.showToast(R.string.register_success);
                    view.fillCredentials(account.getMobile(), account.getPassword());
                });
            }

            @Override
            public void onError(ApiError error) {
                AppExecutors.getInstance().runOnMainThread(() -> {
                    view.hideProgress();
                    view.showToast((CharSequence) error.getMessage());
                });
            }
        });
    }

    @Override
    public void submitForm(@NonNull String email, @NonNull String password, @NonNull String confirmPassword) {
        // 提交注册信息
        if (validateInput(email, password, confirmPassword)) {
            view.showDefaultProgress();
            Account account = new Account();
            account.setEmail(email);
            account.setPassword(password);

            AccountRepository.getInstance(context).createAccount(lifecycleOwner, account, new ResultCallback<Account>() {
                @Override
                public void onSuccess(@Nullable Account result) {
                    AppExecutors.getInstance().runOnMainThread(() -> {
                        MainActivity.needsProfileSetup = true;
                        view.hideProgress();
                        view.showToast(R.string.register_success);
                        // Hands the submitted email and password back to the view, not values from
                        // the result.
                        view.fillCredentials(account.getEmail(), account.getPassword());
                    });
                }

                @Override
                public void onError(ApiError error) {
                    AppExecutors.getInstance().runOnMainThread(() -> {
                        view.hideProgress();
                        view.showToast((CharSequence) error.getMessage());
                    });
                }
            });
        }
    }
}
