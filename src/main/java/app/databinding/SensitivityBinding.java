/*
 * Typed holder for the activity_setting_activity_sensitivity layout: a toolbar, a radio group and
 * three radio buttons. Static inflate and bind overloads all pass that layout id to the data
 * binding library, and the ones without a component argument use the default component from
 * DataBindingUtil.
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
import com.brirotro.vitalscout.R;

public abstract class SensitivityBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton rbOption1;

  @NonNull
  public final RadioButton rbOption2;

  @NonNull
  public final RadioButton rbOption3;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final CustomToolbar titleBar;

  /**
   * Arguments come as the three buttons, then the group, then the toolbar. Subclasses must keep
   * this order, which differs from the slot numbering that SensitivityBindingImpl uses.
   */
  public SensitivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton rbOption1, RadioButton rbOption2, RadioButton rbOption3, RadioGroup optionGroup,
      CustomToolbar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbOption1 = rbOption1;
    this.rbOption2 = rbOption2;
    this.rbOption3 = rbOption3;
    this.optionGroup = optionGroup;
    this.titleBar = titleBar;
  }

  @NonNull
  public static SensitivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root, while false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static SensitivityBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SensitivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (SensitivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting_activity_sensitivity, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SensitivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SensitivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates detached, matching the four-argument form with a null root and attachToRoot false.
    return (SensitivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting_activity_sensitivity, null, false, bindingComponent);
  }

  @Deprecated
  public static SensitivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view came from the sensitivity layout.
    return (SensitivityBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_setting_activity_sensitivity);
  }
}
