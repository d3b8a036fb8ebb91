/*
 * Holds the done button and the three password inputs of the activity_reset_password layout, and
 * makes this binding by inflating that layout or by binding a view already inflated from it. The
 * overloads without a component pass DataBindingUtil's default component on to the deprecated
 * overloads, which call ViewDataBinding with R.layout.activity_reset_password.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brirotro.vitalscout.R;

/**
 * Base binding for the activity_reset_password layout: the three password inputs and the done button.
 */
public abstract class ResetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button btDone;

  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final EditText curPassword;

  @NonNull
  public final EditText newPassword;

  /**
   * The three inputs are all EditTexts, so the argument order confirmPassword, curPassword,
   * newPassword alone decides which field gets which view.
   */
  public ResetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btDone, EditText confirmPassword, EditText curPassword, EditText newPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btDone = btDone;
    this.confirmPassword = confirmPassword;
    this.curPassword = curPassword;
    this.newPassword = newPassword;
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload below with the default binding component.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ResetPasswordBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return (ResetPasswordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_reset_password, root, attachToRoot, component);
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller has to add the returned root itself.
    return (ResetPasswordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_reset_password, null, false, component);
  }

  @Deprecated
  public static ResetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // view has to come from an activity_reset_password layout, the layout id passed here.
    return (ResetPasswordBinding)ViewDataBinding.bind(component, view, R.layout.activity_reset_password);
  }
}
