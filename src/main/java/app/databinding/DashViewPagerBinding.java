/*
 * Typed holder for the fragment_dash_view_pager layout: two nested item bindings, three image
 * views and a custom view pager. They are reached through static inflate and bind overloads that
 * all resolve to that layout id and use the default binding component when none is given.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.widget.MainDashViewpager;

public abstract class DashViewPagerBinding extends ViewDataBinding {
  @NonNull
  public final DashItemDataBinding itemLeft;

  @NonNull
  public final DashItemDataBinding itemRight;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivMiddle;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final MainDashViewpager viewPager;

  /**
   * Arguments must come in the listed order: both item bindings first, then the image views, and
   * the pager last.
   */
  public DashViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DashItemDataBinding itemLeft, DashItemDataBinding itemRight, ImageView ivLeft,
      ImageView ivMiddle, ImageView ivRight, MainDashViewpager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLeft = itemLeft;
    // Registering each nested binding as contained lets this binding's rebinding and lifecycle
    // owner reach the included item layouts.
    setContainedBinding(this.itemLeft);
    this.itemRight = itemRight;
    setContainedBinding(this.itemRight);
    this.ivLeft = ivLeft;
    this.ivMiddle = ivMiddle;
    this.ivRight = ivRight;
    this.viewPager = viewPager;
  }

  @NonNull
  public static DashViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing attachToRoot true adds the new view to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static DashViewPagerBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (DashViewPagerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dash_view_pager, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DashViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Equivalent to the four-argument form with a null root and attachToRoot false.
    return (DashViewPagerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dash_view_pager, null, false, bindingComponent);
  }

  @Deprecated
  public static DashViewPagerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from fragment_dash_view_pager.
    return (DashViewPagerBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_dash_view_pager);
  }
}
