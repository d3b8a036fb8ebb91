/*
 * Holds the views of layout_detail_sleep_hour (a circular progress bar, a tip image and four text
 * views) and the factories that inflate or bind that layout. The overloads without a component
 * fetch DataBindingUtil's default component and forward it. The overloads that take a component
 * call ViewDataBinding with R.layout.layout_detail_sleep_hour and cast the result.
 * LayoutDetailSleepHourBindingImpl supplies the six views through the constructor, and after that
 * the fields never change.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.brirotro.vitalscout.R;

public abstract class LayoutDetailSleepHourBinding extends ViewDataBinding {
  @NonNull
  public final CircleProgressBar cpSleep;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvPending;

  @NonNull
  public final TextView tvSleepTime;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Parameters run in alphabetical order of field name, not layout order. Callers must pass the
   * views in this order, because four of them share the TextView type and a swap would still
   * compile.
   */
  public LayoutDetailSleepHourBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleProgressBar cpSleep, ImageView ivTip, TextView tvEndTime, TextView tvPending,
      TextView tvSleepTime, TextView tvStartTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cpSleep = cpSleep;
    this.ivTip = ivTip;
    this.tvEndTime = tvEndTime;
    this.tvPending = tvPending;
    this.tvSleepTime = tvSleepTime;
    this.tvStartTime = tvStartTime;
  }

  @NonNull
  public static LayoutDetailSleepHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component from android.databinding.DataBindingUtil.getDefaultComponent() as the default.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static LayoutDetailSleepHourBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutDetailSleepHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated views join root; otherwise root only provides layout
    // parameters.
    return (LayoutDetailSleepHourBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_detail_sleep_hour, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDetailSleepHourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutDetailSleepHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutDetailSleepHourBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_detail_sleep_hour, null, false, component);
  }

  @Deprecated
  public static LayoutDetailSleepHourBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses existing views from this layout rather than inflating new ones.
    return (LayoutDetailSleepHourBinding)ViewDataBinding.bind(component, view, R.layout.layout_detail_sleep_hour);
  }
}
