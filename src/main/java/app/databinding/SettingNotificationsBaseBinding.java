/*
 * Holds the views of the activity_setting_notifications layout: a toolbar, an enable switch, a
 * stress level seek bar and five text views. Static factories either inflate that layout or bind
 * to a view built from it. The short forms supply DataBindingUtil's default component, and the
 * deprecated forms pass the layout id to ViewDataBinding's inflateInternal or bind and cast the
 * result. The concrete subclass for the layout locates the views and passes them to the
 * constructor in its parameter order.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import android.databinding.DataBindingUtil;
import com.brirotro.baselibrary.view.CustomToolbar;
import com.xw.repo.BubbleSeekBar;

public abstract class SettingNotificationsBaseBinding extends ViewDataBinding {
  @NonNull
  public final BubbleSeekBar seekBarStress;

  @NonNull
  public final Switch enableSwitch;

  @NonNull
  public final CustomToolbar toolbar;

  @NonNull
  public final TextView tvEnable;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final TextView tvStressLevel;

  @NonNull
  public final TextView tvTimeNumber;

  @NonNull
  public final TextView tvTimeUnit;

  /**
   * Stores each passed view in its final field; subclasses must follow this parameter order, which
   * starts with the seek bar and then the switch.
   */
  public SettingNotificationsBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BubbleSeekBar seekBarStress, Switch enableSwitch,
      CustomToolbar toolbar, TextView tvEnable, TextView tvMinutes, TextView tvStressLevel,
      TextView tvTimeNumber, TextView tvTimeUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBarStress = seekBarStress;
    this.enableSwitch = enableSwitch;
    this.toolbar = toolbar;
    this.tvEnable = tvEnable;
    this.tvMinutes = tvMinutes;
    this.tvStressLevel = tvStressLevel;
    this.tvTimeNumber = tvTimeNumber;
    this.tvTimeUnit = tvTimeUnit;
  }

  /**
   * Uses the default component from DataBindingUtil.getDefaultComponent(); the overloads that take a component are deprecated.
   */
  @NonNull
  public static SettingNotificationsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view inflated earlier from activity_setting_notifications, using the default
   * component.
   */
  public static SettingNotificationsBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingNotificationsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Both root and attachToRoot go to inflateInternal unchanged; with root null, no parent layout
    // params are applied.
    return (SettingNotificationsBaseBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.activity_setting_notifications, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SettingNotificationsBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent through the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingNotificationsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Uses the same layout id as the other inflate but always returns a detached view.
    return (SettingNotificationsBaseBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.activity_setting_notifications, null, false, bindingComponent);
  }

  @Deprecated
  public static SettingNotificationsBaseBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Returns the binding for an existing view, cast to this base type.
    return (SettingNotificationsBaseBinding)bind(bindingComponent, view, com.brirotro.vitalscout.R.layout.activity_setting_notifications);
  }
}
