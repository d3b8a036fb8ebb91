/*
 * Wraps the three text views of layout_dash_detail_bottom, a small layout that the portrait info
 * binding includes three times. The factories without a component use the default one and forward
 * to deprecated overloads. Those overloads call inflateInternal or bind with
 * R.layout.layout_dash_detail_bottom and cast the result.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class DashDetailBottomBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvBpm;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order is tvBpm, tvTime, tvTitle, while the id slots put the title first. The
   * subclass therefore reorders its bindings array when calling this constructor.
   */
  public DashDetailBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvBpm, TextView tvTime, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBpm = tvBpm;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DashDetailBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use the default from android.databinding.DataBindingUtil.getDefaultComponent(), so all entry points share
    // one component.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Single-argument form: it uses the default component and inflates without a parent.
   */
  @NonNull
  public static DashDetailBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that already exists instead of inflating.
   */
  public static DashDetailBottomBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashDetailBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot decides whether the inflated tree is added to root or only sized by it.
    return (DashDetailBottomBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.layout_dash_detail_bottom, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static DashDetailBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Null root and false: the view stays detached and gets no parent layout params.
    return (DashDetailBottomBinding)inflateInternal(inflater, com.brirotro.vitalscout.R.layout.layout_dash_detail_bottom, null, false, bindingComponent);
  }

  @Deprecated
  public static DashDetailBottomBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast expects the view to belong to layout_dash_detail_bottom.
    return (DashDetailBottomBinding)bind(bindingComponent, view, com.brirotro.vitalscout.R.layout.layout_dash_detail_bottom);
  }
}
