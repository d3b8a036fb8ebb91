/*
 * Holds the views of the fragment_dashboard_land layout: six check boxes, a combined chart, a
 * bottom linear layout and the binding of an included date-time layout. The static factories
 * inflate that layout or bind an existing view, adding DataBindingUtil's default component when
 * none is given. They rely on the concrete subclass to locate the views and call the constructor
 * here. Because one field is itself a binding, the constructor links it to this one as its
 * container.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import android.databinding.DataBindingUtil;
import com.brirotro.vitalscout.widget.chart.LandCombinedChart;

public abstract class DashboardLandBaseBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbActivity;

  @NonNull
  public final CheckBox cbHR;

  @NonNull
  public final CheckBox cbRR;

  @NonNull
  public final CheckBox cbRecovery;

  @NonNull
  public final CheckBox cbSleep;

  @NonNull
  public final CheckBox cbStress;

  @NonNull
  public final LandCombinedChart customChart;

  @NonNull
  public final LayoutDatetimeBinding layoutDatetime;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * Each argument is stored as given in a final field; subclasses must pass their mapped slots in
   * exactly this parameter order.
   */
  public DashboardLandBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbActivity, CheckBox cbHR, CheckBox cbRR, CheckBox cbRecovery, CheckBox cbSleep,
      CheckBox cbStress, LandCombinedChart customChart, LayoutDatetimeBinding layoutDatetime,
      LinearLayout llBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbActivity = cbActivity;
    this.cbHR = cbHR;
    this.cbRR = cbRR;
    this.cbRecovery = cbRecovery;
    this.cbSleep = cbSleep;
    this.cbStress = cbStress;
    this.customChart = customChart;
    this.layoutDatetime = layoutDatetime;
    // Makes this binding the container of the included date-time binding, so rebind requests from
    // that binding are routed through this one.
    setContainedBinding(this.layoutDatetime);
    this.llBottom = llBottom;
  }

  @NonNull
  public static DashboardLandBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches to a view already inflated from fragment_dashboard_land, using the default component.
   */
  public static DashboardLandBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardLandBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout and returns its binding, which is cast here;
    // attachToRoot decides whether the new view is added to root.
    return (DashboardLandBaseBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.fragment_dashboard_land, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DashboardLandBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardLandBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false gives a detached view, and layout params declared on
    // its root are not applied until the caller adds it somewhere.
    return (DashboardLandBaseBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.fragment_dashboard_land, null, false, bindingComponent);
  }

  @Deprecated
  public static DashboardLandBaseBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Casts the binding returned for the fragment_dashboard_land id to this base type.
    return (DashboardLandBaseBinding)bind(bindingComponent, view, com.brirotro.vitalscout.R.layout.fragment_dashboard_land);
  }
}
