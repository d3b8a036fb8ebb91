/*
 * Holds typed references to the views of the activity_pari_patch layout and offers static entry
 * points that either inflate that layout or bind an existing view tree to it. Each inflate or bind
 * without a component argument looks up the default binding component and forwards to the
 * deprecated overload, which calls the data binding runtime with R.layout.activity_pari_patch. The
 * constructor stores four views and the included bottom-button binding handed over by a concrete
 * subclass. It registers that include as a child, so the two bindings are refreshed together.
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

import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;

public abstract class ActivityPariPatchBinding extends ViewDataBinding {
  @NonNull
  public final TextView device;

  @NonNull
  public final BottomButtonBinding bottomButton;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final CustomToolbar titleBar;

  @NonNull
  public final TextView tvContent;

  public ActivityPariPatchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView device, BottomButtonBinding bottomButton, ImageView iv, CustomToolbar titleBar,
      TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.device = device;
    this.bottomButton = bottomButton;
    // Links the included binding to this one as its parent, so a rebind requested by the include
    // is routed through this binding instead of running on its own.
    setContainedBinding(this.bottomButton);
    this.iv = iv;
    this.titleBar = titleBar;
    this.tvContent = tvContent;
  }

  @NonNull
  public static ActivityPariPatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root with attachToRoot false returns a detached view tree; with a parent and true,
    // the inflated layout is also added to that parent.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPariPatchBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} 
   */
  @Deprecated
  @NonNull
  public static ActivityPariPatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_pari_patch, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPariPatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} 
   */
  @Deprecated
  @NonNull
  public static ActivityPariPatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_pari_patch, null, false, component);
  }

  /**
   * @deprecated use {@link #bind(View)} 
   */
  @Deprecated
  public static ActivityPariPatchBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPariPatchBinding)ViewDataBinding.bind(component, view, R.layout.activity_pari_patch);
  }
}
