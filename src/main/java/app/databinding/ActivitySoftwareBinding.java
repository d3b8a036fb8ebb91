/*
 * Gives typed access to the views of the software screen layout: a button, a progress bar, a title
 * toolbar and a text view. The binding is created by inflating activity_software or by attaching
 * to a view that already exists. The overloads that take no component add DataBindingUtil's
 * default component and forward to the deprecated ones, which call ViewDataBinding and cast the
 * result. This layout has no nested binding, so the constructor only stores the views.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;

public abstract class ActivitySoftwareBinding extends ViewDataBinding {
  @NonNull
  public final Button button;
  @NonNull
  public final ProgressBar progressBar;
  /**
   * Custom toolbar view from the shared view package. It is held as a view, not as a nested
   * binding.
   */
  @NonNull
  public final CustomToolbar titleBar;
  @NonNull
  public final TextView textView;

  public ActivitySoftwareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, ProgressBar progressBar, CustomToolbar titleBar, TextView textView) {
    // The local field count comes from the subclass and is passed straight to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
    this.textView = textView;
  }

  @NonNull
  public static ActivitySoftwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The component-less overload used by most callers. It depends on DataBindingUtil's default
    // component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySoftwareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySoftwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while R.layout.activity_software maps to a binding of this type. Any
    // other type throws ClassCastException.
    return (ActivitySoftwareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_software, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySoftwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySoftwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivitySoftwareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_software, null, false, component);
  }

  @Deprecated
  public static ActivitySoftwareBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an already inflated view. ViewDataBinding resolves the binding from the
    // activity_software layout id.
    return (ActivitySoftwareBinding)bind(component, view, R.layout.activity_software);
  }
}
