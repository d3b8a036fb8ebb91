/*
 * Holds the views of the fragment_setting layout, fifteen TextViews and a CustomToolbar, and
 * exposes static factories that inflate the layout or bind an existing view tree to it. The
 * constructor takes these sixteen views in a fixed parameter order and stores each in the field of
 * the same name. The toolbar comes between the tenth and eleventh item, so a subclass must pass
 * arguments in exactly that order. The factories without a component argument use the default
 * binding component and delegate to deprecated overloads that call the data binding runtime.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;

public abstract class FragmentSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView settingItem1;

  @NonNull
  public final TextView settingItem2;

  @NonNull
  public final TextView settingItem3;

  @NonNull
  public final TextView settingItem4;

  @NonNull
  public final TextView settingItem5;

  @NonNull
  public final TextView settingItem6;

  @NonNull
  public final TextView settingItem7;

  @NonNull
  public final TextView settingItem8;

  @NonNull
  public final TextView settingItem9;

  @NonNull
  public final TextView settingItem10;

  @NonNull
  public final CustomToolbar titleBar;

  @NonNull
  public final TextView settingItem11;

  @NonNull
  public final TextView settingItem12;

  @NonNull
  public final TextView settingItem13;

  @NonNull
  public final TextView settingItem14;

  @NonNull
  public final TextView settingItem15;

  /**
   * _localFieldCount goes to the base class unchanged; this class registers no included bindings.
   */
  public FragmentSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView settingItem1, TextView settingItem2, TextView settingItem3, TextView settingItem4,
      TextView settingItem5, TextView settingItem6, TextView settingItem7, TextView settingItem8,
      TextView settingItem9, TextView settingItem10, CustomToolbar titleBar, TextView settingItem11,
      TextView settingItem12, TextView settingItem13, TextView settingItem14,
      TextView settingItem15) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingItem1 = settingItem1;
    this.settingItem2 = settingItem2;
    this.settingItem3 = settingItem3;
    this.settingItem4 = settingItem4;
    this.settingItem5 = settingItem5;
    this.settingItem6 = settingItem6;
    this.settingItem7 = settingItem7;
    this.settingItem8 = settingItem8;
    this.settingItem9 = settingItem9;
    this.settingItem10 = settingItem10;
    // titleBar is the eleventh argument; the five items after it continue the numbering from 11.
    this.titleBar = titleBar;
    this.settingItem11 = settingItem11;
    this.settingItem12 = settingItem12;
    this.settingItem13 = settingItem13;
    this.settingItem14 = settingItem14;
    this.settingItem15 = settingItem15;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of a fragment_setting tree; the default component is supplied before
   * delegating.
   */
  public static FragmentSettingBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} 
   */
  @Deprecated
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} 
   */
  @Deprecated
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attachment mean the returned root has no parent view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_setting, null, false, component);
  }

  /**
   * @deprecated use {@link #bind(View)} 
   */
  @Deprecated
  public static FragmentSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the runtime which binding class to create for the view.
    return (FragmentSettingBinding)ViewDataBinding.bind(component, view, R.layout.fragment_setting);
  }
}
