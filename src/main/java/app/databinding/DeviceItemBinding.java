/*
 * Holds the deviceName text of the item_device layout and makes this binding either by inflating
 * that layout or by binding a view already inflated from it. The short overloads hand
 * DataBindingUtil's default component to the deprecated overloads, which inflate or bind through
 * ViewDataBinding with R.layout.item_device.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotro.vitalscout.R;

/**
 * Base binding for the item_device layout, a single text with the device name.
 */
public abstract class DeviceItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceName;

  /**
   * The single view is stored once in a final field; _localFieldCount goes to the base class
   * unchanged.
   */
  public DeviceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceName = deviceName;
  }

  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static DeviceItemBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout parameters.
    return (DeviceItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_device, root, attachToRoot, component);
  }

  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places the returned root view itself.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (DeviceItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_device, null, false, component);
  }

  @Deprecated
  public static DeviceItemBinding bind(@NonNull View view, @Nullable Object component) {
    // view has to come from an item_device layout, the layout id passed here.
    return (DeviceItemBinding)ViewDataBinding.bind(component, view, R.layout.item_device);
  }
}
