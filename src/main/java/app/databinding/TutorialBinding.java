/*
 * Exposes the content_tutorial layout's views: the vp ViewPager, the ivPre and ivNext ImageViews,
 * the tvIndex TextView and the btFinish Button. Static methods either inflate the layout or bind
 * an existing tree of it. Overloads without a component fetch DataBindingUtil's default component
 * and hand off to deprecated overloads that name content_tutorial.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirotro.vitalscout.R;

public abstract class TutorialBinding extends ViewDataBinding {
  @NonNull
  public final Button btFinish;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPre;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final ViewPager vp;

  /**
   * Parameters are in name order. ivNext and ivPre share a type, so a subclass that swaps them
   * still compiles, and each field would then hold the other's view.
   */
  public TutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btFinish, ImageView ivNext, ImageView ivPre, TextView tvIndex, ViewPager vp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btFinish = btFinish;
    this.ivNext = ivNext;
    this.ivPre = ivPre;
    this.tvIndex = tvIndex;
    this.vp = vp;
  }

  @NonNull
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view should be the root of a content_tutorial tree; the default component is supplied before
   * delegating.
   */
  public static TutorialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the binding component as type Object.
   */
  @NonNull
  @Deprecated
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.content_tutorial, root, attachToRoot, component);
  }

  @NonNull
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the binding component as type Object.
   */
  @NonNull
  @Deprecated
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root view is returned unattached and without layout params from a
    // parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.content_tutorial, null, false, component);
  }

  /**
   * This method receives the binding component as type Object.
   */
  @Deprecated
  public static TutorialBinding bind(@NonNull View view, @Nullable Object component) {
    // If a binding of another class is returned for content_tutorial, this cast throws
    // ClassCastException.
    return (TutorialBinding)bind(component, view, R.layout.content_tutorial);
  }
}
