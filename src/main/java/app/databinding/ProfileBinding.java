/*
 * Provides typed fields for the activity_profile layout's views: the titleBar CustomToolbar, the
 * ivHead ImageView, four TextViews, a plain View named line and the btSignOut Button. Static
 * factories either inflate the layout or bind an existing tree of it. The default-component
 * overloads delegate to deprecated overloads that name activity_profile and call inflateInternal
 * or bind.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;

public abstract class ProfileBinding extends ViewDataBinding {
  @NonNull
  public final Button btSignOut;

  @NonNull
  public final TextView editGoals;

  @NonNull
  public final TextView editProfile;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final View line;

  @NonNull
  public final CustomToolbar titleBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProfile;

  /**
   * Views arrive in name order. The four TextView parameters share one type, so a subclass that
   * swaps two of them still compiles; the position of each argument must therefore match.
   */
  public ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btSignOut, TextView editGoals, TextView editProfile, ImageView ivHead, View line,
      CustomToolbar titleBar, TextView tvName, TextView tvProfile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btSignOut = btSignOut;
    this.editGoals = editGoals;
    this.editProfile = editProfile;
    this.ivHead = ivHead;
    this.line = line;
    this.titleBar = titleBar;
    this.tvName = tvName;
    this.tvProfile = tvProfile;
  }

  /**
   * A non-null root with attachToRoot true adds the inflated tree to root, while a null root
   * leaves it detached.
   */
  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the binding component as type Object.
   */
  @NonNull
  @Deprecated
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the binding component as type Object.
   */
  @NonNull
  @Deprecated
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_profile, null, false, component);
  }

  /**
   * This method receives the binding component as type Object.
   */
  @Deprecated
  public static ProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the returned binding to ProfileBinding; a binding of another class for
    // activity_profile would throw ClassCastException.
    return (ProfileBinding)bind(component, view, R.layout.activity_profile);
  }
}
