/*
 * Holds the views of the activity_export_data layout as final fields and offers static factories
 * that inflate or bind that layout. The factories without a component argument fetch the default
 * component and forward to a deprecated overload. That overload calls inflateInternal or bind with
 * R.layout.activity_export_data and casts the result. A subclass sets every field once, in the
 * constructor, from views already found in the layout, so the references never change afterwards.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirotro.baselibrary.view.CustomToolbar;

/**
 * Abstract because the constructor takes every view ready-made, so a subclass must find the views
 * first. The fields have no setters.
 */
public abstract class ActivityExportDataBinding extends ViewDataBinding {
  @NonNull
  public final Button btShare;

  @NonNull
  public final CustomToolbar titleBar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvEndTitle;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStartTitle;

  /**
   * Arguments after _localFieldCount are assigned to fields by position, so a subclass must pass
   * the views in exactly this order. _localFieldCount tells the base class how many observed
   * fields to track.
   */
  public ActivityExportDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btShare, CustomToolbar titleBar, TextView tv1, TextView tv2, TextView tvEnd,
      TextView tvEndTitle, TextView tvStart, TextView tvStartTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btShare = btShare;
    this.titleBar = titleBar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvEnd = tvEnd;
    this.tvEndTitle = tvEndTitle;
    this.tvStart = tvStart;
    this.tvStartTitle = tvStartTitle;
  }

  @NonNull
  public static ActivityExportDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from android.databinding.DataBindingUtil.getDefaultComponent(); the deprecated overloads take an explicit one.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityExportDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that was inflated elsewhere instead of inflating a new one.
   */
  public static ActivityExportDataBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityExportDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the inflated tree is added to root; with false, root (when given)
    // only supplies layout params.
    return (ActivityExportDataBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.activity_export_data, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivityExportDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent and attachToRoot false leave the new view detached, and it gets no layout
    // params from a parent.
    return (ActivityExportDataBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.activity_export_data, null, false, bindingComponent);
  }

  @Deprecated
  public static ActivityExportDataBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The library bind takes the component first, then the view and the layout id, which is not
    // this method's own parameter order.
    return (ActivityExportDataBinding)bind(bindingComponent, view, com.brirotro.vitalscout.R.layout.activity_export_data);
  }
}
