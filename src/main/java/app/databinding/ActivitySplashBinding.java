/*
 * Holds the views of the activity_splash layout, an included top-icon binding and the version
 * TextView, and provides static inflate and bind entry points. The overloads without a component
 * fetch the default binding component and delegate to deprecated overloads that call the data
 * binding runtime with R.layout.activity_splash. The constructor registers the include as a child
 * binding, so its rebinds run through this one.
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

public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final LayoutTopIconBinding topIcon;

  @NonNull
  public final TextView tvVersion;

  public ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutTopIconBinding topIcon, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topIcon = topIcon;
    setContainedBinding(this.topIcon);
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; a null root with attachToRoot false returns a view tree
    // that is not attached anywhere.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySplashBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} 
   */
  @Deprecated
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, the same as the three-argument form called with null and
    // false.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} 
   */
  @Deprecated
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_splash, null, false, component);
  }

  /**
   * @deprecated use {@link #bind(View)} 
   */
  @Deprecated
  public static ActivitySplashBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySplashBinding)ViewDataBinding.bind(component, view, R.layout.activity_splash);
  }
}
