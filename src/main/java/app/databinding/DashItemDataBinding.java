/*
 * Wraps a HeartImageView and two text views from layout_dash_item_data1 and provides static
 * factories to inflate or bind that layout. The factories without a component fetch the default
 * one and forward to deprecated overloads. Those overloads pass R.layout.layout_dash_item_data1 to
 * inflateInternal or bind and cast the result.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotro.vitalscout.widget.HeartImageView;

public abstract class DashItemDataBinding extends ViewDataBinding {
  @NonNull
  public final HeartImageView heartImage;

  @NonNull
  public final TextView tvBpm;

  @NonNull
  public final TextView tvTime;

  /**
   * The views arrive already found and are stored by position. tvBpm and tvTime share a type, so
   * passing them swapped would still compile but fill the wrong fields.
   */
  public DashItemDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeartImageView heartImage, TextView tvBpm, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.heartImage = heartImage;
    this.tvBpm = tvBpm;
    this.tvTime = tvTime;
  }

  @NonNull
  public static DashItemDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from android.databinding.DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with the default component, no parent and no attachment.
   */
  @NonNull
  public static DashItemDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that already exists instead of inflating.
   */
  public static DashItemDataBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashItemDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the tree is added to root; otherwise root only supplies layout
    // params.
    return (DashItemDataBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.layout_dash_item_data1, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static DashItemDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root and false keep the new view detached.
    return (DashItemDataBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.layout_dash_item_data1, null, false, bindingComponent);
  }

  @Deprecated
  public static DashItemDataBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The library bind takes the component first, then the view and the layout id.
    return (DashItemDataBinding)bind(bindingComponent, view, com.brirotro.vitalscout.R.layout.layout_dash_item_data1);
  }
}
