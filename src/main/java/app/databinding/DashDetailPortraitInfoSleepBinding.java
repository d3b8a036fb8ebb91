/*
 * Holds the views of the sleep variant of the portrait info layout: a bar chart, one plain View,
 * two result text views and two ViewStubProxy holders for the bottom areas. The factories without
 * a component use the default one and forward to deprecated overloads. Those overloads inflate or
 * bind R.layout.fragment_dash_detail_portrait_info_sleep and cast the result.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotro.vitalscout.widget.chart.BaseBarChart;

/**
 * Base binding for the sleep portrait layout; the two bottom fields have type android.databinding.ViewStubProxy rather than
 * the bpm bottom binding.
 */
public abstract class DashDetailPortraitInfoSleepBinding extends ViewDataBinding {
  /**
   * A ViewStubProxy wraps a ViewStub, whose layout joins the hierarchy only once the stub is
   * inflated.
   */
  @NonNull
  public final android.databinding.ViewStubProxy bottomFirst;

  @NonNull
  public final BaseBarChart chart;

  @NonNull
  public final android.databinding.ViewStubProxy bottomSecond;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvResultsTitle;

  @NonNull
  public final TextView tvResultsValue;

  /**
   * Parameter order differs from field order: the four views come first and the two proxies last,
   * so a subclass must pass them in that order.
   */
  public DashDetailPortraitInfoSleepBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BaseBarChart chart, View line, TextView tvResultsTitle,
      TextView tvResultsValue, android.databinding.ViewStubProxy bottomFirst, android.databinding.ViewStubProxy bottomSecond) {
    // Unlike the other bindings with included layouts, neither android.databinding.ViewStubProxy field is passed to
    // setContainedBinding here.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomFirst = bottomFirst;
    this.chart = chart;
    this.bottomSecond = bottomSecond;
    this.line = line;
    this.tvResultsTitle = tvResultsTitle;
    this.tvResultsValue = tvResultsValue;
  }

  @NonNull
  public static DashDetailPortraitInfoSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from android.databinding.DataBindingUtil.getDefaultComponent(), like every other binding here.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with the default component, no parent and no attachment.
   */
  @NonNull
  public static DashDetailPortraitInfoSleepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing view rather than inflating one.
   */
  public static DashDetailPortraitInfoSleepBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashDetailPortraitInfoSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot decides whether the tree is added to root or only sized by it.
    return (DashDetailPortraitInfoSleepBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.fragment_dash_detail_portrait_info_sleep, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static DashDetailPortraitInfoSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root and false leave the view detached, with no parent layout params.
    return (DashDetailPortraitInfoSleepBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.fragment_dash_detail_portrait_info_sleep, null, false, bindingComponent);
  }

  @Deprecated
  public static DashDetailPortraitInfoSleepBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The library bind takes the component first, then the view and the layout id.
    return (DashDetailPortraitInfoSleepBinding)bind(bindingComponent, view, com.brirotro.vitalscout.R.layout.fragment_dash_detail_portrait_info_sleep);
  }
}
