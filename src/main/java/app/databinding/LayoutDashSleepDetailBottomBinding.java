/*
 * Gives typed access to the four text views of the sleep detail bottom layout, which are shown as
 * a title, a value, a sleep time and a time. The binding is created by inflating
 * layout_dash_sleep_detail_bottom or by attaching to a view that already exists. The overloads
 * that take no component add DataBindingUtil's default component and forward to the deprecated
 * ones, which call ViewDataBinding and cast the result. There is no nested binding, so the
 * constructor only stores the views.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotro.vitalscout.R;

public abstract class LayoutDashSleepDetailBottomBinding extends ViewDataBinding {
  /**
   * All four fields are plain TextViews. Any text shown in them has to be set by the caller,
   * because this binding declares no variables.
   */
  @NonNull
  public final TextView tvSleepTime;
  @NonNull
  public final TextView tvTime;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final TextView tvValue;

  public LayoutDashSleepDetailBottomBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvSleepTime, TextView tvTime, TextView tvTitle,
      TextView tvValue) {
    // The local field count from the subclass is passed on unchanged. This layout has no observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSleepTime = tvSleepTime;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @NonNull
  public static LayoutDashSleepDetailBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Used by most callers. It fetches the default component and goes through the deprecated
    // overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutDashSleepDetailBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutDashSleepDetailBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while R.layout.layout_dash_sleep_detail_bottom maps to a binding of this
    // type.
    return (LayoutDashSleepDetailBottomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_dash_sleep_detail_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDashSleepDetailBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutDashSleepDetailBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot set to false, the caller must attach the returned root view.
    return (LayoutDashSleepDetailBottomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_dash_sleep_detail_bottom, null, false, component);
  }

  @Deprecated
  public static LayoutDashSleepDetailBottomBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to an already inflated view and casts the binding that ViewDataBinding resolves for
    // this layout id.
    return (LayoutDashSleepDetailBottomBinding)bind(component, view, R.layout.layout_dash_sleep_detail_bottom);
  }
}
