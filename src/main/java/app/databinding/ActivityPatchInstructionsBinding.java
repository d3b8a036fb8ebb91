/*
 * Declares the five view handles of the activity_patch_instructions layout and the static entry
 * points that produce a binding for it. The overloads without a component forward to the ones that
 * take a component, which give the layout id to ViewDataBinding and cast the result to this type.
 * ActivityPatchInstructionsBindingImpl fills the final view fields once, through the constructor,
 * so they stay fixed for the life of the binding.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirotro.baselibrary.view.CirclePageIndicator;
import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;

public abstract class ActivityPatchInstructionsBinding extends ViewDataBinding {
  @NonNull
  public final Button btNext;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final CustomToolbar titleBar;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Each view argument is stored as given. _localFieldCount goes to the base class so it can size
   * its tracking of observed fields, and ActivityPatchInstructionsBindingImpl passes 0 because it
   * observes nothing.
   */
  public ActivityPatchInstructionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btNext, CirclePageIndicator indicator, CustomToolbar titleBar,
      TextView tvTip, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btNext = btNext;
    this.indicator = indicator;
    this.titleBar = titleBar;
    this.tvTip = tvTip;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityPatchInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The one-argument helper android.databinding.DataBindingUtil.getDefaultComponent() supplies the default component for every shortcut
    // overload.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPatchInstructionsBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPatchInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Casts the result of inflateInternal, which inflates R.layout.activity_patch_instructions
    // under root and returns the binding created for it. The views join root only when
    // attachToRoot is true.
    return (ActivityPatchInstructionsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_patch_instructions, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPatchInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPatchInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and no attachment, so no layout parameters
    // come from a parent.
    return (ActivityPatchInstructionsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_patch_instructions, null, false, component);
  }

  @Deprecated
  public static ActivityPatchInstructionsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (ActivityPatchInstructionsBinding)ViewDataBinding.bind(component, view, R.layout.activity_patch_instructions);
  }
}
