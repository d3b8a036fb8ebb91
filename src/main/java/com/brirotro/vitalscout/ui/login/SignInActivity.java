/*
 * Runs the sign-in screen. onViewReady prefills the account and password from the default
 * SharedPreferences and ticks the remember box when a password was stored. Login hands the typed
 * values to the presenter, which can query isRememberChecked. hideLoading then replaces the task
 * with MainActivity. Sign-up runs as a result request, and returned credentials are filled in and
 * signed in at once. Forgot-password opens the reset screen seeded with the current account.
 */
package com.brirotro.vitalscout.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.databinding.ActivitySignInBinding;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ActivitySignInContract;
import com.brirotro.vitalscout.presenter.ActivitySignInPersenter;
import com.brirotro.vitalscout.presenter.ActivitySignUpPersenter;
import com.brirotro.vitalscout.presenter.ForgotPasswordPersenter;
import com.brirotro.vitalscout.ui.MainActivity;

public class SignInActivity extends MVPBaseActivity<ActivitySignInBinding, ActivitySignInContract.Presenter> implements ActivitySignInContract.ActivitySignInView, View.OnClickListener{
    public static Intent createIntent(Context caller) {
        Intent intent = new Intent(caller, SignInActivity.class);
        // NEW_TASK with CLEAR_TASK makes this screen the only activity in a fresh task, so back
        // cannot return to earlier screens. NEW_TASK also lets a non-activity Context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Both keys are only read here and default to null. TextUtils.isEmpty treats null and ""
        // alike, so a missing value leaves the field as inflated.
        String lastLoginAccount = sp.getString("LastLoginAccount", null);
        String lastLoginPassword = sp.getString("LastLoginPassword", null);
        if (!TextUtils.isEmpty(lastLoginAccount)) {
            binding.uivAccount
                    .setSubTitle(lastLoginAccount);
        }
        if (!TextUtils.isEmpty(lastLoginPassword)) {
            binding.uivPass
                    .setSubTitle(lastLoginPassword);
            // The remember box is ticked only when a password was stored. A saved account alone
            // leaves it unticked.
            binding.cbRemember
                    .setChecked(true);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        binding.btLogin
                .setOnClickListener(this);
        binding.tvForgot
                .setOnClickListener(this);
        binding.btSignUp
                .setOnClickListener(this);
        // The done action on the password field triggers login through the same click path as the
        // button. Returning false keeps the editor's default handling.
        binding.uivPass
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {

                        // 6 is the IME "done" action
                        if (actionId == 6) {
                            binding.btLogin
                                    .performClick();
                        }
                        return false;
                    }
                });
    }

    @Override
    public void showPasswordError(String message) {
        // Focus moves only for a non-null message. Null clears the error in place.
        if (message != null)
            binding.uivPass
                    .focusValue();

        binding.uivPass
                .setError(message);
    }

    @Override
    public void showEmailError(String message) {
        if (message != null)
            binding.uivAccount
                    .focusValue();

        binding.uivAccount
                .setError(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLogin:
                // Passes the raw, untrimmed field text and does no local empty check, so all
                // validation is left to the presenter.
                presenter.signIn(binding.uivAccount.getSubTitle().toString(), binding.uivPass.getSubTitle().toString());
                break;
            case R.id.btSinUp:
                openSignUpForResult();
                break;
            case R.id.tvForgot:
                // Seeds the reset screen with whatever is in the account field, which may be
                // empty.
                Intent intent = ForgotPasswordPersenter.newIntent(this,
                        binding.uivAccount.getSubTitle().toString());

                startActivity(intent);

                break;
            default:
                break;
        }
    }

    private void openSignUpForResult() {
        // Trimmed here, unlike the login path.
        String account = binding.uivAccount.getSubTitle().toString().trim();
        Intent intent = ActivitySignUpPersenter.newIntent(this, account);
        // Request code 100 must equal the value checked in onActivityResult, or the returned
        // credentials are ignored.
        startActivityForResult(intent, 100);
    }

    @Override
    public void hideLoading() {
        // Clearing the task drops this screen and anything under it, so back from MainActivity
        // does not return to sign-in. close() then finishes this instance.
        Intent intent = MainActivity.createIntent((Context) this);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        close();
    }

    @Override
    public ActivitySignInContract.Presenter createPresenter() {
        return new ActivitySignInPersenter(this);
    }

    @Override
    public boolean isRememberChecked() {
        // Lets the presenter read the checkbox through the view contract without touching the
        // binding.
        return binding.cbRemember.isChecked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sign-up or a missing data Intent leaves the fields alone. On success the
        // extras are read with CreateAccountActivity's keys and login starts without a tap.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String account = data.getStringExtra(CreateAccountActivity.EXTRA_ACCOUNT);
            String password = data.getStringExtra(CreateAccountActivity.EXTRA_PASSWORD);
            binding.uivAccount
                    .setSubTitle(account);
            binding.uivPass
                    .setSubTitle(password);
            presenter.signIn(account, password);
        }
    }

}
