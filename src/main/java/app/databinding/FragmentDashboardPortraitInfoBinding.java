/*
 * Gives typed access to the portrait information panel: a combined chart view, an update-time text
 * and five included layouts. The includes are a date-time layout, two item-data-2 layouts and two
 * item-data-3 layouts, each held as its own nested binding. The constructor stores each one and
 * registers it as a child, so this binding can drive them. The inflate and bind overloads that
 * take no component add DataBindingUtil's default component and forward to the deprecated ones,
 * which call ViewDataBinding with fragment_dashboard_portrait_info and cast the result.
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
import com.brirotro.vitalscout.widget.chart.MainCombinedChart;

public abstract class FragmentDashboardPortraitInfoBinding extends ViewDataBinding {
  /**
   * Nested binding for the first item-data-3 include. Its twin is held in layoutItemData3Second.
   */
  @NonNull
  public final DashItemData3BaseBinding layoutItemData3;
  /**
   * The chart is a plain view reference, so changes to it never pass through the binding's dirty
   * mask.
   */
  @NonNull
  public final MainCombinedChart customChart;
  @NonNull
  public final LayoutDatetimeBinding layoutDatetime;
  @NonNull
  public final DashItemData2Binding layoutItemData2;
  @NonNull
  public final DashItemData3BaseBinding layoutItemData3Second;
  /**
   * Second item-data-2 nested binding. Together with layoutItemData2 it gives two copies of the
   * same include.
   */
  @NonNull
  public final DashItemData2Binding layoutItemData2Second;
  @NonNull
  public final TextView tvUpdateTime;

  public FragmentDashboardPortraitInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DashItemData3BaseBinding layoutItemData3, MainCombinedChart customChart,
      LayoutDatetimeBinding layoutDatetime, DashItemData2Binding layoutItemData2,
      DashItemData3BaseBinding layoutItemData3Second,
      DashItemData2Binding layoutItemData2Second, TextView tvUpdateTime) {
    // The local field count tells ViewDataBinding how many children to observe. The subclass
    // passes 5, one for each nested binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutItemData3 = layoutItemData3;
    // Each nested binding is registered as a child right after it is stored. The chart and the
    // text view need no such call because they are plain views.
    setContainedBinding(this.layoutItemData3);
    this.customChart = customChart;
    this.layoutDatetime = layoutDatetime;
    setContainedBinding(this.layoutDatetime);
    this.layoutItemData2 = layoutItemData2;
    setContainedBinding(this.layoutItemData2);
    this.layoutItemData3Second = layoutItemData3Second;
    setContainedBinding(this.layoutItemData3Second);
    this.layoutItemData2Second = layoutItemData2Second;
    setContainedBinding(this.layoutItemData2Second);
    this.tvUpdateTime = tvUpdateTime;
  }

  @NonNull
  public static FragmentDashboardPortraitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Used by most callers. The default component is fetched here and passed to the deprecated
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDashboardPortraitInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDashboardPortraitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while R.layout.fragment_dashboard_portrait_info maps to this binding
    // type.
    return (FragmentDashboardPortraitInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dashboard_portrait_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDashboardPortraitInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDashboardPortraitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and does not attach, so the caller must add the root to a
    // parent.
    return (FragmentDashboardPortraitInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dashboard_portrait_info, null, false, component);
  }

  @Deprecated
  public static FragmentDashboardPortraitInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to an already inflated view and casts the binding that ViewDataBinding resolves for
    // the layout id.
    return (FragmentDashboardPortraitInfoBinding)bind(component, view, R.layout.fragment_dashboard_portrait_info);
  }
}
