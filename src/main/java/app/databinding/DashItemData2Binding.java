/*
 * Typed holder for the icon, value and unit views of the layout_dash_item_data2 layout. Every
 * static inflate and bind overload funnels into the data binding library with that layout id, and
 * the shorter overloads fill in the default binding component from DataBindingUtil.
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

import com.brirotro.vitalscout.R;

public abstract class DashItemData2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  /**
   * Arguments arrive as icon, value, unit, which is not the field order, so a subclass must pass
   * the value view before the unit view.
   */
  public DashItemData2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, TextView tvValue, TextView tvUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvValue = tvValue;
    this.tvUnit = tvUnit;
  }

  @NonNull
  public static DashItemData2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static DashItemData2Binding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashItemData2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (DashItemData2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_dash_item_data2, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DashItemData2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashItemData2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent the view is inflated detached, so callers add it to a container themselves.
    return (DashItemData2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_dash_item_data2, null, false, bindingComponent);
  }

  @Deprecated
  public static DashItemData2Binding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // bind attaches to a view that is already inflated, and the cast assumes that view came from
    // this layout.
    return (DashItemData2Binding)ViewDataBinding.bind(bindingComponent, view, R.layout.layout_dash_item_data2);
  }
}
