/*
 * Exposes the Button of the layout_introduce_bottom layout through a binding object. Static
 * methods either inflate that layout or bind an existing view of it. Each overload that omits the
 * component supplies DataBindingUtil's default one and forwards to a deprecated overload that
 * names the layout id.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brirotro.vitalscout.R;

public abstract class IntroduceBottomBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  /**
   * Stores the Button that the subclass found, and passes the component, root and local field
   * count to the base constructor unchanged.
   */
  public IntroduceBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  /**
   * When attachToRoot is true and root is non-null, the inflated layout is added to root; with a
   * null root, attachToRoot has no effect, as with LayoutInflater.
   */
  @NonNull
  public static IntroduceBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static IntroduceBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the binding component as type Object.
   */
  @NonNull
  @Deprecated
  public static IntroduceBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_introduce_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static IntroduceBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the binding component as type Object.
   */
  @NonNull
  @Deprecated
  public static IntroduceBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_introduce_bottom, null, false, component);
  }

  /**
   * This method receives the binding component as type Object.
   */
  @Deprecated
  public static IntroduceBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws ClassCastException if the binding produced for layout_introduce_bottom is not an
    // IntroduceBottomBinding.
    return (IntroduceBottomBinding)bind(component, view, R.layout.layout_introduce_bottom);
  }
}
