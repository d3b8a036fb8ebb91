/*
 * Collects three password fields and, on the done button, passes their trimmed text to the
 * presenter's resetPassword. The presenter answers through the show*Error methods, each marking
 * one field, or through showSuccess, which closes the screen.
 */
package com.brirotro.vitalscout.ui.login;

import android.view.View;
import android.widget.EditText;

import app.databinding.ResetPasswordBinding;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ResetPasswordContract;
import com.brirotro.vitalscout.presenter.ResetPasswordPersenter;

public class ResetPasswordActivity extends MVPBaseActivity<ResetPasswordBinding, ResetPasswordPersenter> implements View.OnClickListener, ResetPasswordContract.ResetPasswordView {
    @Override
    public int getLayoutResId() {

        return R.layout.activity_reset_password;
    }

    @Override
    public void initView() {
        binding.btDone
                .setOnClickListener(this);
    }

    /**
     * Focuses the field and puts the caret after its last character, so typing continues at the
     * end of the existing text.
     */
    private void focusAndSelectEnd(EditText input) {
        input.requestFocus();
        input.findFocus();
        input.setSelection(input.getText().length());

    }

    @Override
    public void initData() {

    }

    /**
     * A null message clears the field's error without moving focus; a non-null one focuses the
     * field before showing the error.
     */
    @Override
    public void showCodeError(CharSequence message) {
        if (message != null)
            focusAndSelectEnd(binding.newPassword);
        binding.newPassword
                .setError(message);
    }

    @Override
    public void showConfirmError(CharSequence message) {
        if (message != null)
            focusAndSelectEnd(binding.curPassword);
        binding.curPassword
                .setError(message);
    }

    @Override
    public void showPasswordError(CharSequence message) {
        if (message != null)
            focusAndSelectEnd(binding.confirmPassword);
        binding.confirmPassword
                .setError(message);
    }

    @Override
    public void showSuccess() {
        close();
    }

    @Override
    public void onClick(View v) {
        // Each value is trimmed, so "  abc " reaches the presenter as "abc"; arguments go in the
        // order newPassword, confirmPassword, curPassword.
        if (v.getId() == R.id.btDone) {
            String cur = binding.newPassword.getText().toString()
                    .trim();
            String confirm = binding.confirmPassword.getText().toString()
                    .trim();
            String password = binding.curPassword.getText().toString()
                    .trim();
            presenter.resetPassword(cur, confirm, password);
        }
    }

    @Override
    public ResetPasswordPersenter createPresenter() {
        // The presenter gets this activity as its view, which is how the show* callbacks reach it.
        return new ResetPasswordPersenter(this);
    }
}
