/*
 * Exposes the single FrameLayout of the activity_main layout and provides the static inflate and
 * bind factories for it. The short factories supply DataBindingUtil's default component and
 * forward to overloads that give the layout id to ViewDataBinding's inflateInternal or bind and
 * cast the result. The subclass for that layout performs the view lookup and calls the
 * constructor.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.databinding.DataBindingUtil;

public abstract class MainActivityBaseBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootFrame;

  /**
   * _localFieldCount goes straight to ViewDataBinding; rootFrame is stored as the binding's single
   * view reference.
   */
  public MainActivityBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout rootFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootFrame = rootFrame;
  }

  /**
   * Uses the default component from DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static MainActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view already inflated from activity_main instead of inflating a new one.
   */
  public static MainActivityBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the inflated view is added to root; with false, root, if given, only
    // supplies layout params.
    return (MainActivityBaseBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.activity_main, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MainActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with no attach returns a detached view for the caller to place.
    return (MainActivityBaseBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.activity_main, null, false, bindingComponent);
  }

  @Deprecated
  public static MainActivityBaseBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Casts the binding returned for the activity_main id to this base type.
    return (MainActivityBaseBinding)bind(bindingComponent, view, com.brirotro.vitalscout.R.layout.activity_main);
  }
}
