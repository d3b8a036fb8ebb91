/*
 * Turns the parent menu row into an editable field. The constructor enables the inner editText,
 * and text watchers, editor actions and focus listeners go to that editText rather than to the
 * row.
 */
package com.brirotro.vitalscout.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class UIInputView extends UIMenuView {

    public UIInputView(Context context) {
        this(context, null);
    }

    public UIInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editText.setEnabled(true);
        editText.setClickable(true);
        // The row itself is offered focus before any of its children.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void removeTextWatcher(TextWatcher watcher) {
        editText.removeTextChangedListener(watcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        // Focus listeners therefore report the editText's focus, not the row's, unless a subclass
        // overrides this.
        editText.setOnFocusChangeListener(listener);
    }

}
