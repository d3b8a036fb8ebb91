/*
 * Runs the sign-up screen. initData wires the clicks and, in a Chinese locale only, switches the
 * form between an email layout and a phone layout. It picks email when the account text contains
 * '@'. A submit tap reads the visible fields and calls presenter.submitForm or presenter.signUp,
 * depending on locale and account shape. The presenter reports back through the show* view
 * methods. fillCredentials ends the flow by returning the account and password to the caller as an
 * activity result and closing the screen.
 */
package com.brirotro.vitalscout.ui.login;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.databinding.ActivityCreateAccountBinding;
import app.util.AppConstants;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ActivitySignUpContract;
import com.brirotro.vitalscout.presenter.ActivitySignUpPersenter;
import com.brirotro.vitalscout.presenter.PDFViewPersenter;
import com.brirotro.vitalscout.ui.setting.TermsConditionsActivity;

public class CreateAccountActivity extends MVPBaseActivity<ActivityCreateAccountBinding, ActivitySignUpContract.Presenter> implements ActivitySignUpContract.ActivitySignUpView, View.OnClickListener {


    /**
     * Keys for the result Intent built in fillCredentials. SignInActivity reads the extras back
     * through these same constants, so changing a value here changes both sides of that hand-off.
     */
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_PASSWORD = "password";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_create_account;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Every listener here is this activity, so onClick must tell the views apart by id.
        binding.submitButton
                .setOnClickListener(this);
        binding.titleText
                .setOnClickListener(this);
        binding.hintText
                .setOnClickListener(this);
        binding.footerText
                .setOnClickListener(this);
        // Pressing done on the password field routes through the same click path as the button, so
        // the same empty-account check and presenter call apply. Returning false leaves the
        // editor's own handling of the action in place.
        binding.passwordInput
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {

                        // 6 is the IME "done" action
                        if (actionId == 6) {
                            binding.submitButton
                                    .performClick();
                        }
                        return false;
                    }
                });
        // The locale is checked once during setup. Outside a Chinese locale neither listener is
        // attached, so the form keeps whatever visibility the layout gives it.
        if (AppConstants.isChineseLanguage(this)) {
            binding.accountInput
                    .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                String account = binding.accountInput.getSubTitle().toString().trim();
                                if (TextUtils.isEmpty(account)) {
                                    return;
                                }
                                if (account.contains("@")) {
                                    CreateAccountActivity.this.showEmailSignUp();
                                } else {
                                    CreateAccountActivity.this.showPhoneSignUp();
                                }
                            }
                        }
                    });
            binding.accountInput
                    .addTextWatcher(new TextWatcher() {
                        public void afterTextChanged(Editable s) {
                            // The watcher only handles clearing the field, which collapses back to
                            // the options state. Non-empty text waits for the focus listener to
                            // pick email or phone.
                            if (s.length() <= 0) {
                                CreateAccountActivity.this.showSignUpOptions();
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


    private void sendSmsCode() {
        // Unlike the focus listener, this sends the account text untrimmed.
        String account = binding.accountInput.getSubTitle().toString();

        presenter.sendCode(account);
    }

    @Override
    public void showSignUpOptions() {
        // Hides both the extra form block and the password field. These three show* methods set
        // formLayout and passwordInput as follows: options gives GONE/GONE, email gives
        // GONE/VISIBLE, phone gives VISIBLE/GONE.
        binding.formLayout
                .setVisibility(View.GONE);
        binding.passwordInput
                .setVisibility(View.GONE);
    }

    @Override
    public void showCodeError(CharSequence error) {
        // Focus moves only for a real message. Passing null clears the error and leaves focus
        // where it is. The other show*Error methods follow the same rule.
        if (error != null)
            binding.emailInput
                    .focusValue();

        binding.emailInput
                .setError(error);
    }

    @Override
    public void showCodeSent() {
        binding.emailInput
                .focusValue();
    }

    @Override
    public void showEmailSignUp() {
        binding.formLayout
                .setVisibility(View.GONE);
        binding.passwordInput
                .setVisibility(View.VISIBLE);
    }

    @Override
    public void showAccountError(CharSequence error) {
        if (error != null)
            binding.accountInput
                    .focusValue();
        binding.accountInput
                .setError(error);
    }

    @Override
    public void showPhoneSignUp() {
        binding.formLayout
                .setVisibility(View.VISIBLE);
        binding.passwordInput
                .setVisibility(View.GONE);
    }

    @Override
    public void showPasswordError(CharSequence error) {
        // The message lands on confirmInput, which onClick reads as the verification code.
        if (error != null)
            binding.confirmInput
                    .focusValue();

        binding.confirmInput
                .setError(error);
    }

    @Override
    public void showAccount(CharSequence error) {
        // Replaces whatever the user typed in the account field with the given text.
        binding.accountInput
                .setSubTitle(error);
    }

    @Override
    public void showConfirmPasswordError(CharSequence error) {
        // The message lands on passwordInput, the field submitForm takes as the password.
        if (error != null)
            binding.passwordInput
                    .focusValue();

        binding.passwordInput
                .setError(error);
    }

    @Override
    public void showSendCodeText(@NonNull String agreement) {
        binding.footerText
                .setText(agreement);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btCreat:
                // The text is not trimmed, so whitespace-only input passes the empty check below
                // and reaches the presenter.
                String mAccount = binding.accountInput.getSubTitle().toString();
                if (TextUtils.isEmpty(mAccount)) {
                    if (AppConstants.isChineseLanguage(this)){
                        showToast(R.string.error_empty_account);
                    }else {
                        showToast(R.string.enter_email_empty);
                    }

                    return;
                }

                // In a Chinese locale, an account with '@' submits code plus password, and any
                // other account calls signUp with emailInput's text as the name. Every other
                // locale always uses submitForm.
                if (AppConstants.isChineseLanguage(this)) {
                    if (mAccount.contains("@")) {
                        String mCode = binding.confirmInput.getSubTitle().toString();
                        String mPassword = binding.passwordInput.getSubTitle().toString();
                        presenter.submitForm(mAccount, mCode, mPassword);
                    } else {
                        String mName = binding.emailInput.getSubTitle().toString();
                        String mCode = binding.confirmInput.getSubTitle().toString();
                        presenter.signUp(mAccount, mName, mCode);
                    }
                } else {

                    String mCode = binding.confirmInput.getSubTitle().toString();
                    String mPassword = binding.passwordInput.getSubTitle().toString();
                    presenter.submitForm(mAccount, mCode, mPassword);
                }
                break;
            case R.id.tvSms:
                sendSmsCode();
                break;
            case R.id.terms_tv:
                startActivity(new Intent(CreateAccountActivity.this, TermsConditionsActivity.class));
                break;
            case R.id.privacy_tv:
                // Opens the bundled privacy document by its file name through the intent
                // PDFViewPersenter builds.
                startActivity(PDFViewPersenter.createIntent(CreateAccountActivity.this, "Privacy Policy.pdf"));
                break;
            default:
                break;
        }
    }

    @Override
    public ActivitySignUpContract.Presenter createPresenter() {
        return new ActivitySignUpPersenter(this);
    }

    @Override
    public void fillCredentials(@NonNull String account, @NonNull String password) {
        // Packs the credentials into the result with RESULT_OK. SignInActivity's onActivityResult
        // then fills its fields and signs in with them.
        Intent data = new Intent();
        data.putExtra(EXTRA_ACCOUNT, account);
        data.putExtra(EXTRA_PASSWORD, password);
        setResult(RESULT_OK, data);
        close();
    }
}
