/*
 * Declares the toolbar and content text view bound from R.layout.activity_privacy_policy, plus
 * static factories that inflate or bind that layout. Factories without a component pass
 * DataBindingUtil's default component to the overloads that take one. Those call ViewDataBinding
 * and cast the result to this type.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;

public abstract class PrivacyPolicyBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final CustomToolbar titleBar;

  /**
   * Takes titleBar before content, the reverse of the field order, so a subclass must pass the
   * toolbar first.
   */
  public PrivacyPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomToolbar titleBar, TextView content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.content = content;
  }

  @NonNull
  public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component from android.databinding.DataBindingUtil.getDefaultComponent() as the default.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static PrivacyPolicyBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses R.layout.activity_privacy_policy, so the binding created for that layout must be of
    // this type or the cast throws ClassCastException.
    return (PrivacyPolicyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_privacy_policy, root, attachToRoot, component);
  }

  @NonNull
  public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is created detached, with no parent layout parameters.
    return (PrivacyPolicyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_privacy_policy, null, false, component);
  }

  @Deprecated
  public static PrivacyPolicyBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps views already inflated from activity_privacy_policy.
    return (PrivacyPolicyBinding)ViewDataBinding.bind(component, view, R.layout.activity_privacy_policy);
  }
}
