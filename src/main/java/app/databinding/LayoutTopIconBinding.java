/*
 * Holds the two logo images of the layout_top_icon layout and makes this binding either by
 * inflating that layout or by binding a view already inflated from it. The inflate and bind
 * overloads without a component pass DataBindingUtil's default component on to the deprecated
 * overloads, which call ViewDataBinding with R.layout.layout_top_icon.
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

/**
 * Base binding for the layout_top_icon layout, the two logo images shown above the sign-in,
 * splash, sign-up and reset forms.
 */
public abstract class LayoutTopIconBinding extends ViewDataBinding {
  @NonNull
  public final ImageView signInScoutIcon;

  @NonNull
  public final ImageView signInVitalIcon;

  /**
   * Both arguments are ImageViews, so swapping them would still compile; the order
   * signInScoutIcon, signInVitalIcon decides which field gets which view.
   */
  public LayoutTopIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView signInScoutIcon, ImageView signInVitalIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.signInScoutIcon = signInScoutIcon;
    this.signInVitalIcon = signInVitalIcon;
  }

  @NonNull
  public static LayoutTopIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload below with the default binding component.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static LayoutTopIconBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTopIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutTopIconBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_top_icon, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTopIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller has to add the returned root
    // itself.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTopIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutTopIconBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_top_icon, null, false, component);
  }

  @Deprecated
  public static LayoutTopIconBinding bind(@NonNull View view, @Nullable Object component) {
    // view has to have been inflated from layout_top_icon, the layout id passed here; the result
    // is cast to this type.
    return (LayoutTopIconBinding)ViewDataBinding.bind(component, view, R.layout.layout_top_icon);
  }
}
