/*
 * Holds three included bindings of the same type, LayoutDashSleepDetailBottomBinding, for the
 * layout_detail_sleep_ava layout, and offers static inflate and bind factories. The constructor
 * stores each include and registers it as a child, so rebinds requested by any of the three are
 * routed through this binding. The non-deprecated factories fetch the default binding component
 * and forward to deprecated overloads, which call the data binding runtime with
 * R.layout.layout_detail_sleep_ava.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotro.vitalscout.R;

public abstract class LayoutDetailSleepAvaBinding extends ViewDataBinding {
  @NonNull
  public final LayoutDashSleepDetailBottomBinding sleepItemFirst;

  @NonNull
  public final LayoutDashSleepDetailBottomBinding sleepItemSecond;

  @NonNull
  public final LayoutDashSleepDetailBottomBinding sleepItemThird;

  public LayoutDetailSleepAvaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutDashSleepDetailBottomBinding sleepItemFirst,
      LayoutDashSleepDetailBottomBinding sleepItemSecond,
      LayoutDashSleepDetailBottomBinding sleepItemThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sleepItemFirst = sleepItemFirst;
    // Each include is registered right after its field is set; all three share this binding as
    // their parent.
    setContainedBinding(this.sleepItemFirst);
    this.sleepItemSecond = sleepItemSecond;
    setContainedBinding(this.sleepItemSecond);
    this.sleepItemThird = sleepItemThird;
    setContainedBinding(this.sleepItemThird);
  }

  @NonNull
  public static LayoutDetailSleepAvaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static LayoutDetailSleepAvaBinding bind(@NonNull View view) {
    // The view must be the root of this layout; the default component is supplied before
    // delegating.
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} 
   */
  @Deprecated
  @NonNull
  public static LayoutDetailSleepAvaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_detail_sleep_ava, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDetailSleepAvaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} 
   */
  @Deprecated
  @NonNull
  public static LayoutDetailSleepAvaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false returns a root view without a parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_detail_sleep_ava, null, false, component);
  }

  /**
   * @deprecated use {@link #bind(View)} 
   */
  @Deprecated
  public static LayoutDetailSleepAvaBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutDetailSleepAvaBinding)ViewDataBinding.bind(component, view, R.layout.layout_detail_sleep_ava);
  }
}
