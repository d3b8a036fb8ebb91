/*
 * Typed holder for the views of the activity_forgot_account layout: account, code and password
 * inputs, the code row, a reset button, a toolbar, an SMS text view and a nested top icon binding.
 * Static inflate and bind overloads all resolve to that layout id, and the shorter ones fill in
 * the default binding component.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.widget.UIInputAccountView;
import com.brirotro.vitalscout.widget.UIInputView;

public abstract class ForgotAccountBinding extends ViewDataBinding {
  @NonNull
  public final UIInputAccountView accountInput;

  @NonNull
  public final Button btReset;

  @NonNull
  public final UIInputView codeInput;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final UIInputView passwordInput;

  @NonNull
  public final CustomToolbar titleBar;

  @NonNull
  public final LayoutTopIconBinding topIcon;

  @NonNull
  public final TextView smsText;

  /**
   * The reset button comes first and the SMS text last, an order that differs from the field
   * declarations; subclasses must pass views in exactly this order.
   */
  public ForgotAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btReset, UIInputAccountView accountInput, UIInputView codeInput,
      UIInputView passwordInput, LinearLayout codeLayout, CustomToolbar titleBar,
      LayoutTopIconBinding topIcon, TextView smsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btReset = btReset;
    this.accountInput = accountInput;
    this.codeInput = codeInput;
    this.passwordInput = passwordInput;
    this.codeLayout = codeLayout;
    this.titleBar = titleBar;
    this.topIcon = topIcon;
    // Marks topIcon as contained so that rebinding and the lifecycle owner set on this binding
    // also reach it.
    setContainedBinding(this.topIcon);
    this.smsText = smsText;
  }

  @NonNull
  public static ForgotAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ForgotAccountBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ForgotAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ForgotAccountBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_forgot_account, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ForgotAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ForgotAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates detached, as the four-argument form would with a null root and attachToRoot false.
    return (ForgotAccountBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_forgot_account, null, false, bindingComponent);
  }

  @Deprecated
  public static ForgotAccountBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from activity_forgot_account.
    return (ForgotAccountBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_forgot_account);
  }
}
