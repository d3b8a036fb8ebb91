/*
 * Exposes the views of the activity_set_profile layout, including the nested bottom_button
 * binding, together with the static factories that inflate or bind it. The constructor assigns
 * each argument to a final field and registers the included binding as a child of this one. The
 * factories without a component argument fetch the default component and delegate to deprecated
 * overloads. Those overloads pass R.layout.activity_set_profile to inflateInternal or bind and
 * cast the result.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.widget.UIInputView;
import com.brirotro.vitalscout.widget.UIMenuView;

public abstract class ActivitySetProfileBinding extends ViewDataBinding {
  @NonNull
  public final UIMenuView menuTop;

  @NonNull
  public final UIMenuView menuBottom;

  /**
   * This field is not a view but the nested binding of an included layout; that layout's views are
   * reached through it.
   */
  @NonNull
  public final BottomButtonBinding bottomButton;

  @NonNull
  public final UIInputView inputMin;

  @NonNull
  public final UIInputView inputMax;

  @NonNull
  public final RadioButton radioFirst;

  @NonNull
  public final RadioButton radioSecond;

  @NonNull
  public final RadioButton radioThird;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final CustomToolbar toolbar;

  @NonNull
  public final UIMenuView menuExtra;

  /**
   * Parameters map to fields by position, and several share a type, for example menuTop,
   * menuBottom and menuExtra are all UIMenuView. A subclass that passed two of them in swapped
   * order would still compile but fill the wrong fields.
   */
  public ActivitySetProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UIMenuView menuTop, UIMenuView menuBottom, BottomButtonBinding bottomButton,
      UIInputView inputMin, UIInputView inputMax, RadioButton radioFirst, RadioButton radioSecond,
      RadioButton radioThird, RadioGroup radioGroup, CustomToolbar toolbar, UIMenuView menuExtra) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuTop = menuTop;
    this.menuBottom = menuBottom;
    this.bottomButton = bottomButton;
    // Registers the included binding as a child of this one. It follows the assignment so that the
    // field passed in is already set.
    setContainedBinding(this.bottomButton);
    this.inputMin = inputMin;
    this.inputMax = inputMax;
    this.radioFirst = radioFirst;
    this.radioSecond = radioSecond;
    this.radioThird = radioThird;
    this.radioGroup = radioGroup;
    this.toolbar = toolbar;
    this.menuExtra = menuExtra;
  }

  @NonNull
  public static ActivitySetProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component from android.databinding.DataBindingUtil.getDefaultComponent() is passed to the deprecated overload.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySetProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing view rather than inflating one.
   */
  public static ActivitySetProfileBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySetProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root may be null; with attachToRoot true the inflated tree is added to it.
    return (ActivitySetProfileBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.activity_set_profile, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivitySetProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Detached inflation: with a null root and false, no parent layout params are applied.
    return (ActivitySetProfileBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.activity_set_profile, null, false, bindingComponent);
  }

  @Deprecated
  public static ActivitySetProfileBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The library bind takes the component first, then the view and the layout id.
    return (ActivitySetProfileBinding)bind(bindingComponent, view, com.brirotro.vitalscout.R.layout.activity_set_profile);
  }
}
