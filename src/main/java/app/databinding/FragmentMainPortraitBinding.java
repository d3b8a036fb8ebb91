/*
 * Holds the three views of the fragment_main_portrait layout, a FrameLayout, a plain View and a
 * BottomNavigationView, and offers static ways to build the binding. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_main_portrait;
 * the non-deprecated ones first fetch the default binding component. There are no included
 * bindings, so the constructor only stores the references.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirotro.vitalscout.R;

public abstract class FragmentMainPortraitBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flMainPortrait;

  @NonNull
  public final View line;

  @NonNull
  public final BottomNavigationView navigation;

  public FragmentMainPortraitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flMainPortrait, View line, BottomNavigationView navigation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flMainPortrait = flMainPortrait;
    this.line = line;
    this.navigation = navigation;
  }

  @NonNull
  public static FragmentMainPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root with attachToRoot false yields a detached tree; with a parent and true, the
    // inflated layout is added to it as well.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMainPortraitBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} 
   */
  @Deprecated
  @NonNull
  public static FragmentMainPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main_portrait, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} 
   */
  @Deprecated
  @NonNull
  public static FragmentMainPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main_portrait, null, false, component);
  }

  /**
   * @deprecated use {@link #bind(View)} 
   */
  @Deprecated
  public static FragmentMainPortraitBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the runtime pick the binding class that matches this view; the result is
    // cast to this type.
    return (FragmentMainPortraitBinding)ViewDataBinding.bind(component, view, R.layout.fragment_main_portrait);
  }
}
