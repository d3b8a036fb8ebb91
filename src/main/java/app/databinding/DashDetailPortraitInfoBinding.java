/*
 * Exposes the portrait info layout: a bar chart, one plain View, two result text views and three
 * copies of the dash detail bottom binding. The constructor stores each piece and registers each
 * nested binding as a child right after assigning it. The factories without a component take the
 * default one and delegate to deprecated overloads. Those overloads inflate or bind
 * R.layout.fragment_dash_detail_portrait_info and cast the result.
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

public abstract class DashDetailPortraitInfoBinding extends ViewDataBinding {
  /**
   * This is a nested binding, not a view; the same binding type is reused for bottomSecond and
   * bottomThird.
   */
  @NonNull
  public final DashDetailBottomBinding bottomFirst;

  @NonNull
  public final BaseBarChart chart;

  /**
   * Typed as a plain View, so only View methods are available on it.
   */
  @NonNull
  public final View line;

  @NonNull
  public final DashDetailBottomBinding bottomSecond;

  @NonNull
  public final DashDetailBottomBinding bottomThird;

  @NonNull
  public final TextView tvResultsTitle;

  @NonNull
  public final TextView tvResultsValue;

  /**
   * The three DashDetailBottomBinding parameters share a type, so only their positions decide
   * which field each one fills.
   */
  public DashDetailPortraitInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DashDetailBottomBinding bottomFirst, BaseBarChart chart, View line,
      DashDetailBottomBinding bottomSecond, DashDetailBottomBinding bottomThird,
      TextView tvResultsTitle, TextView tvResultsValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomFirst = bottomFirst;
    // Each setContainedBinding call comes right after its own assignment, so the object registered
    // is the field just set.
    setContainedBinding(this.bottomFirst);
    this.chart = chart;
    this.line = line;
    this.bottomSecond = bottomSecond;
    setContainedBinding(this.bottomSecond);
    this.bottomThird = bottomThird;
    setContainedBinding(this.bottomThird);
    this.tvResultsTitle = tvResultsTitle;
    this.tvResultsValue = tvResultsValue;
  }

  @NonNull
  public static DashDetailPortraitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form passes the default binding component from android.databinding.DataBindingUtil.getDefaultComponent() to the
    // deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with the default component, no parent and no attachment.
   */
  @NonNull
  public static DashDetailPortraitInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing view rather than inflating one.
   */
  public static DashDetailPortraitInfoBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashDetailPortraitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the tree is added to root; otherwise root only supplies layout
    // params.
    return (DashDetailPortraitInfoBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.fragment_dash_detail_portrait_info, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static DashDetailPortraitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root and false keep the new view detached.
    return (DashDetailPortraitInfoBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.fragment_dash_detail_portrait_info, null, false, bindingComponent);
  }

  @Deprecated
  public static DashDetailPortraitInfoBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The library bind takes the component first, then the view and the layout id.
    return (DashDetailPortraitInfoBinding)bind(bindingComponent, view, com.brirotro.vitalscout.R.layout.fragment_dash_detail_portrait_info);
  }
}
