/*
 * Holds the ImageView of the layout_introduce_image layout. Static factories either inflate the
 * layout or attach a binding to an already inflated tree. The short overloads pass
 * DataBindingUtil's default component to deprecated overloads, which call
 * ViewDataBinding.inflateInternal or bind with layout_introduce_image.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirotro.vitalscout.R;

public abstract class IntroduceImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iv;

  /**
   * The subclass locates the ImageView and hands it in; this constructor forwards the first three
   * arguments to ViewDataBinding and stores iv.
   */
  public IntroduceImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv = iv;
  }

  @NonNull
  public static IntroduceImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static IntroduceImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the binding component as type Object.
   */
  @NonNull
  @Deprecated
  public static IntroduceImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_introduce_image, root, attachToRoot, component);
  }

  /**
   * Behaves like the two-argument overload below with the default component, so the result is not
   * attached to any parent.
   */
  @NonNull
  public static IntroduceImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the binding component as type Object.
   */
  @NonNull
  @Deprecated
  public static IntroduceImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_introduce_image, null, false, component);
  }

  /**
   * This method receives the binding component as type Object.
   */
  @Deprecated
  public static IntroduceImageBinding bind(@NonNull View view, @Nullable Object component) {
    // If the binding made for layout_introduce_image is of another class, this cast throws
    // ClassCastException.
    return (IntroduceImageBinding)bind(component, view, R.layout.layout_introduce_image);
  }
}
