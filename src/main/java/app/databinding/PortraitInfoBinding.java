/*
 * Holds the chart, two spaces and five texts of the fragment_dash_detail_activity_portrait_info
 * layout, and makes this binding by inflating that layout or by binding a view already inflated
 * from it. The overloads without a component pass DataBindingUtil's default component on to the
 * deprecated overloads, which do the work through ViewDataBinding with that layout id. The field
 * names do not say what each text shows; the notes in the constructor do.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import com.brirotro.vitalscout.widget.chart.BaseBarChart;
import com.brirotro.vitalscout.R;

/**
 * Base binding for the fragment_dash_detail_activity_portrait_info layout: the activity chart with its
 * results, score and tip texts.
 */
public abstract class PortraitInfoBinding extends ViewDataBinding {
  @NonNull
  public final BaseBarChart chart;

  @NonNull
  public final Space spcae1;

  @NonNull
  public final Space spcae2;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  /**
   * Eight views arrive in a fixed order; five are TextViews and two are Spaces, so only the
   * argument order decides which field gets which view, and swapping two of them would still
   * compile.
   */
  public PortraitInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseBarChart chart, Space spcae1, Space spcae2, TextView titleText, TextView valueText,
      TextView unitText, TextView dateText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chart = chart;
    this.spcae1 = spcae1;
    this.spcae2 = spcae2;
    this.titleText = titleText;  // results title
    this.valueText = valueText;  // hour range of the results
    this.unitText = unitText;  // score
    this.dateText = dateText;  // active time
    this.timeText = timeText;  // tip
  }

  @NonNull
  public static PortraitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload below with the default binding component.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static PortraitInfoBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PortraitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PortraitInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dash_detail_activity_portrait_info, root, attachToRoot, component);
  }

  @NonNull
  public static PortraitInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PortraitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller has to add the returned root view itself.
    return (PortraitInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dash_detail_activity_portrait_info, null, false, component);
  }

  @Deprecated
  public static PortraitInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to have been inflated from fragment_dash_detail_activity_portrait_info; the
    // result is cast to this type.
    return (PortraitInfoBinding)ViewDataBinding.bind(component, view, R.layout.fragment_dash_detail_activity_portrait_info);
  }
}
