/*
 * Runs the password-reset screen. initView starts with the code and new-password fields hidden,
 * and onViewReady focuses the account field. In a Chinese locale, a TextWatcher and a focus
 * listener show those fields only when the account holds no letters, as a digits-only account
 * does. The reset button either calls presenter.verifyCode with the account alone or calls
 * presenter.resetPassword with the account, code and new password. The presenter answers through
 * the show* and hideLoading methods, which move focus and set errors.
 */
package com.brirotro.vitalscout.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.databinding.ForgotAccountBinding;
import app.util.AppConstants;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ForgotPassContract;
import com.brirotro.vitalscout.presenter.ForgotPasswordPersenter;
import com.brirotro.vitalscout.presenter.PDFViewPersenter;
import com.brirotro.vitalscout.ui.setting.TermsConditionsActivity;

public class ForgotAccountActivity extends MVPBaseActivity<ForgotAccountBinding, ForgotPassContract.Presenter> implements ForgotPassContract.ForgotPassView, View.OnClickListener {

    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_PASSWORD = "password";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forgot_account;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Runs after the base class reports the view ready, so focus lands on the account field
        // once the screen is built.
        binding.accountInput.focusValue();

    }

    @Override
    public void initView() {
        // Starts collapsed. Only the Chinese-locale listeners below ever make the code and
        // password fields visible again.
        showSent();
    }

    @Override
    public void initData() {
        binding.btReset
                .setOnClickListener(this);
        binding.smsText
                .setOnClickListener(this);
        binding.passwordInput
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {

                        // 6 is the IME "done" action
                        if (actionId == 6) {
                            binding.btReset
                                    .performClick();
                        }
                        return false;
                    }
                });

        // Outside a Chinese locale the fields stay collapsed, which fits the reset button there
        // always taking the verifyCode path that needs only the account.
        if (AppConstants.isChineseLanguage(this)){
            binding.accountInput
                    .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Applies the watcher's rule again on focus loss, this time to trimmed
                            // text. A value with letters such as "abc" hides the fields, and
                            // "123456" shows them. Blank text changes nothing here.
                            if (!hasFocus) {
                                String account = binding.accountInput.getSubTitle().toString().trim();
                                if (TextUtils.isEmpty(account)) {
                                    return;
                                }
                                if (AppConstants.containsLetter(account)) {
                                    ForgotAccountActivity.this.showLoading();
                                } else {
                                    ForgotAccountActivity.this.showSuccess();
                                }
                            }
                        }
                    });
            binding.accountInput
                    .addTextWatcher(new TextWatcher() {
                        public void afterTextChanged(Editable s) {
                            // This runs on every edit. Empty text and letter-containing text both
                            // end with codeLayout and passwordInput GONE, since showSent and
                            // showLoading set the same visibility.
                            if (s.length() <= 0) {
                                ForgotAccountActivity.this.showSent();
                            } else if (AppConstants.containsLetter(s.toString())) {
                                ForgotAccountActivity.this.showLoading();
                            } else {
                                ForgotAccountActivity.this.showSuccess();
                            }
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {
                        }
                    });
        }
    }

    @Override
    public void showCodeError(CharSequence message) {
        // Writes the message into the account field's text, replacing the user's input, not into
        // its error slot.
        binding.accountInput
                .setSubTitle(message);
    }

    @Override
    public void hideLoading() {
        // Only moves focus to the code field. No view visibility changes here.
        binding.codeInput
                .focusValue();
    }

    @Override
    public void showSent() {
        // showSent and showLoading are identical, and both hide the code block and password field.
        // showSuccess is the only method that shows them.
        binding.codeLayout
                .setVisibility(View.GONE);
        binding.passwordInput
                .setVisibility(View.GONE);
    }

    @Override
    public void showEmailError(CharSequence message) {
        // Focus jumps only for a non-null message. Passing null clears the error quietly. The
        // confirm and password error methods below do the same.
        if (message != null)
            binding.accountInput
                    .focusValue();

        binding.accountInput
                .setError(message);
    }

    @Override
    public void showMessage(CharSequence message) {
        // smsText is also the view that triggers sending the code, so the presenter's message
        // becomes that link's label.
        binding.smsText
                .setText(message);
    }

    @Override
    public void showLoading() {
        binding.codeLayout
                .setVisibility(View.GONE);
        binding.passwordInput
                .setVisibility(View.GONE);
    }

    @Override
    public void showSuccess() {
        binding.codeLayout
                .setVisibility(View.VISIBLE);
        binding.passwordInput
                .setVisibility(View.VISIBLE);
    }

    @Override
    public void showConfirmError(CharSequence message) {
        if (message != null)
            binding.codeInput
                    .focusValue();

        binding.codeInput
                .setError(message);
    }

    @Override
    public void showPasswordError(CharSequence message) {
        if (message != null)
            binding.passwordInput
                    .focusValue();

        binding.passwordInput
                .setError(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btResett:
                // The text is untrimmed, so whitespace alone passes the empty check.
                String mAccount = binding.accountInput.getSubTitle().toString();
                if (TextUtils.isEmpty(mAccount)) {
                    if (AppConstants.isChineseLanguage(this)){
                        showToast(R.string.forgot_password_hint2);
                    }else {
                        showToast(R.string.enter_email_empty);
                    }

                    return;
                }
                // Chinese locale: an account with '@' calls verifyCode, and any other account
                // resets with the code and new password. Other locales always call verifyCode.
                if (AppConstants.isChineseLanguage(this)) {
                    if (mAccount.contains("@")) {
                        presenter.verifyCode(mAccount);
                    } else {
                        // The code and new password are read only on the phone path. The other
                        // paths ignore those fields even when they hold text.
                        String code = binding.codeInput.getSubTitle().toString();
                        String newPass = binding.passwordInput.getSubTitle().toString();
                        presenter.resetPassword(mAccount, code, newPass);
                    }
                } else {
                    presenter.verifyCode(mAccount);
                }
                break;

            case R.id.tvSms:
                sendSmsCode();
                break;
            case R.id.terms_tv:
                startActivity(new Intent(ForgotAccountActivity.this, TermsConditionsActivity.class));
                break;
            case R.id.privacy_tv:
                startActivity(PDFViewPersenter.createIntent(ForgotAccountActivity.this, "Privacy Policy.pdf"));
                break;
            default:
                break;
        }
    }


    private void sendSmsCode() {
        // The raw account text goes to sendResetEmail whether it looks like an email or digits.
        String account = binding.accountInput.getSubTitle().toString();
        presenter.sendResetEmail(account);
    }

    @Override
    public ForgotPassContract.Presenter createPresenter() {
        return new ForgotPasswordPersenter(this);
    }
}
