/*
 * An input row for a login account whose title follows the kind of account typed. In the Chinese
 * language the title starts as the account hint. It switches to the email hint when containsLetter
 * is true for the text and to the phone hint otherwise, both as the text changes and when focus
 * leaves. Other languages keep the email hint. A caller's focus listener is kept in a field and
 * called from the inner edit field's own focus listener, so both the title logic and the caller
 * run.
 */
package com.brirotro.vitalscout.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppConstants;

import com.brirotro.vitalscout.R;

public class UIInputAccountView extends UIInputView {

    public UIInputAccountView(Context context) {
        this(context, null);
    }

    public UIInputAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View.OnFocusChangeListener focusListener;

    public UIInputAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
        // Both branches cap input at 60 characters; only the starting title differs.
        if (AppConstants.isChineseLanguage(context)) {
            this.setTitle(R.string.login_account_hint);
            this.setMaxLength(60);
        } else {
            this.setTitle(R.string.login_email_hint);
            this.setMaxLength(60);
        }
    }

    /**
     * Stores the listener instead of attaching it, so the editText listener from initListeners is
     * not replaced. It is called from the editText focus listener in every locale.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        // Only one caller listener is kept: a later call replaces the earlier one, and null stops
        // forwarding.
        focusListener = listener;
    }

    private void initListeners() {
        if (AppConstants.isChineseLanguage(context)) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // The caller's listener runs first, on both gain and loss of focus, before the
                    // title check.
                    if (focusListener != null) {
                        focusListener.onFocusChange(view, hasFocus);
                    }
                    if (hasFocus) {
                        return;
                    }

                    // The text is trimmed before the check, so whitespace-only text also keeps the
                    // current title.
                    String accountText = getSubTitle().toString().trim();
                    if (TextUtils.isEmpty(accountText)) {
                        return;
                    }
                    if (AppConstants.containsLetter(accountText)) {
                        setTitle(R.string.login_email_hint);
                    } else {
                        setTitle(R.string.login_phone_hint);
                    }
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An emptied field goes back to the general account hint, unlike the
                    // focus-loss path, which keeps the last title.
                    if (editable.length() <= 0) {
                        setTitle(R.string.login_account_hint);
                    } else if (AppConstants.containsLetter(editable.toString())) {
                        setTitle(R.string.login_email_hint);
                    } else {
                        setTitle(R.string.login_phone_hint);
                    }
                }
            });
        } else {
            // Outside Chinese there is no text watcher, so only the caller's listener is
            // forwarded.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (focusListener != null) {
                        focusListener.onFocusChange(view, hasFocus);
                    }
                }
            });
        }
    }
}
