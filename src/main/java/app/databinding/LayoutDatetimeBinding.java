/*
 * Holds the views of the layout_datetime layout, two ImageViews named ivPre and ivNext and a
 * TextView, and provides static factories for creating the binding. The factories that take no
 * component look up the default binding component and delegate to deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.layout_datetime. The
 * constructor only stores the three references; there are no included bindings.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirotro.vitalscout.R;

public abstract class LayoutDatetimeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPre;

  @NonNull
  public final TextView tvDatetime;

  /**
   * Parameters come in the order ivNext, ivPre, tvDatetime, which a subclass must match when
   * passing views from its binding array.
   */
  public LayoutDatetimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivNext, ImageView ivPre, TextView tvDatetime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNext = ivNext;
    this.ivPre = ivPre;
    this.tvDatetime = tvDatetime;
  }

  @NonNull
  public static LayoutDatetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static LayoutDatetimeBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} 
   */
  @Deprecated
  @NonNull
  public static LayoutDatetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_datetime, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDatetimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} 
   */
  @Deprecated
  @NonNull
  public static LayoutDatetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, equivalent to the three-argument form called with null and false.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_datetime, null, false, component);
  }

  /**
   * @deprecated use {@link #bind(View)} 
   */
  @Deprecated
  public static LayoutDatetimeBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutDatetimeBinding)ViewDataBinding.bind(component, view, R.layout.layout_datetime);
  }
}
