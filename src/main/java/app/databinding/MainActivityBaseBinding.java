package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import a.b.f_2;

/**
 * Base binding for the main activity layout; its only view is the root frame.
 */
public abstract class MainActivityBaseBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootFrame;

  /**
   * The root frame is both the layout root and the only held view.
   */
  public MainActivityBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout rootFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootFrame = rootFrame;
  }

  /**
   * Uses the default component from f_2.a().
   */
  @NonNull
  public static MainActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, f_2.a());
  }

  public static MainActivityBaseBinding bind(@NonNull View view) {
    return bind(view, f_2.a());
  }

  @Deprecated
  @NonNull
  public static MainActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates activity_main; the cast relies on that layout producing this binding.
    return (MainActivityBaseBinding)a(inflater, com.brirotro.vitalscout.R.layout.activity_main, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MainActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, f_2.a());
  }

  @Deprecated
  @NonNull
  public static MainActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching.
    return (MainActivityBaseBinding)a(inflater, com.brirotro.vitalscout.R.layout.activity_main, null, false, bindingComponent);
  }

  @Deprecated
  public static MainActivityBaseBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an existing view from activity_main.
    return (MainActivityBaseBinding)a(bindingComponent, view, com.brirotro.vitalscout.R.layout.activity_main);
  }
}
