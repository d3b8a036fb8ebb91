/*
 * Holds the two buttons of the bottom_button layout and provides the inflate and bind entry points
 * for it. The shorter overloads delegate to the ones that take a component. Those call
 * ViewDataBinding with R.layout.bottom_button and cast the result. BottomButtonBindingImpl is what
 * fills bt1 and bt2.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brirotro.vitalscout.R;

public abstract class BottomButtonBinding extends ViewDataBinding {
  @NonNull
  public final Button bt1;

  @NonNull
  public final Button bt2;

  /**
   * Called by BottomButtonBindingImpl with the views that mapBindings found for the ids bt1 and
   * bt2, stored in that order.
   */
  public BottomButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bt1, Button bt2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bt1 = bt1;
    this.bt2 = bt2;
  }

  @NonNull
  public static BottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component from android.databinding.DataBindingUtil.getDefaultComponent() as the default.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static BottomButtonBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the returned binding's root is not added to root, so the caller
    // must add it.
    return (BottomButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bottom_button, root, attachToRoot, component);
  }

  @NonNull
  public static BottomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view has no parent.
    return (BottomButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bottom_button, null, false, component);
  }

  @Deprecated
  public static BottomButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (BottomButtonBinding)ViewDataBinding.bind(component, view, R.layout.bottom_button);
  }
}
