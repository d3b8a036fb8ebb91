/*
 * Holds direct references to the icon, progress bar, tag text and value text views of the
 * layout_dash_item_data3 layout, and offers static factories that either inflate that layout or
 * attach to a view already inflated from it. Each short factory fills in DataBindingUtil's default
 * component and forwards to an overload taking an explicit component. That overload hands the
 * layout id to ViewDataBinding's inflateInternal or bind and casts the result. The concrete
 * subclass for that layout finds the views and passes them into the constructor here.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.databinding.DataBindingUtil;

public abstract class DashItemData3BaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIco;

  @NonNull
  public final ProgressBar pbValue;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvValue;

  /**
   * Subclasses pass the views they located, and each is stored once in a final field;
   * _localFieldCount is the number of observed fields the subclass tracks and goes straight to
   * ViewDataBinding.
   */
  public DashItemData3BaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIco, ProgressBar pbValue, TextView tvTag, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIco = ivIco;
    this.pbValue = pbValue;
    this.tvTag = tvTag;
    this.tvValue = tvValue;
  }

  /**
   * Delegates to the deprecated overload with the default component from DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static DashItemData3BaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches to an existing view instead of inflating a new one; the view is expected to come from
   * layout_dash_item_data3.
   */
  public static DashItemData3BaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashItemData3BaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (DashItemData3BaseBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.layout_dash_item_data3, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DashItemData3BaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashItemData3BaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false returns a detached view, and layout params declared on
    // its root are not applied until the caller adds it somewhere.
    return (DashItemData3BaseBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.layout_dash_item_data3, null, false, bindingComponent);
  }

  @Deprecated
  public static DashItemData3BaseBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (DashItemData3BaseBinding)bind(bindingComponent, view, com.brirotro.vitalscout.R.layout.layout_dash_item_data3);
  }
}
