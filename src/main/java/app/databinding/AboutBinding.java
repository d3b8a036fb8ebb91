/*
 * Holds the views of the activity_about layout and makes this binding in one of two ways: by
 * inflating the layout, or by binding a view already inflated from it. The short inflate and bind
 * overloads pass DataBindingUtil's default component on to the deprecated overloads, which do the
 * real work through ViewDataBinding using R.layout.activity_about.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;

import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;

/**
 * Base binding for the activity_about layout: a title bar over the list of about entries.
 */
public abstract class AboutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final CustomToolbar titleBar;

  /**
   * Views arrive in the order rv then titleBar and, being final, stay fixed for the binding's
   * life; _localFieldCount goes to the base class unchanged.
   */
  public AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv, CustomToolbar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.titleBar = titleBar;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static AboutBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot keep their usual LayoutInflater meaning: with attachToRoot true the
    // inflated view is added to root.
    return (AboutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, component);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller has to add the returned root
    // view itself.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AboutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_about, null, false, component);
  }

  @Deprecated
  public static AboutBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to have been inflated from activity_about, the layout id passed here.
    return (AboutBinding)ViewDataBinding.bind(component, view, R.layout.activity_about);
  }
}
