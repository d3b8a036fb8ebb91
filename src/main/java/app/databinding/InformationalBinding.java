/*
 * Typed holder for the back image and list of the activity_informational layout. It is created
 * through static inflate and bind overloads that all pass that layout id to the data binding
 * library, and the shorter ones supply the default binding component from DataBindingUtil.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirotro.vitalscout.R;

public abstract class InformationalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvList;

  /**
   * The back image comes before the list; a subclass must pass them in this order.
   */
  public InformationalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, RecyclerView rvList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.rvList = rvList;
  }

  @NonNull
  public static InformationalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new view to root, while false keeps root only as the source of
    // layout parameters.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static InformationalBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InformationalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (InformationalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_informational, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static InformationalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InformationalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with attachToRoot false leaves the inflated view detached for the caller to
    // place.
    return (InformationalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_informational, null, false, bindingComponent);
  }

  @Deprecated
  public static InformationalBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from activity_informational.
    return (InformationalBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_informational);
  }
}
