/*
 * Exposes the title and message text views of the item_about layout, along with its inflate and
 * bind factories. Overloads without a component use DataBindingUtil's default component and
 * forward to the overloads that take one. Those pass R.layout.item_about to ViewDataBinding and
 * cast the result to this type.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotro.vitalscout.R;

public abstract class ItemAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTtitle;

  /**
   * The parameter order is message first, then title. ItemAboutBindingImpl passes slot 2 and then
   * slot 1 to match it.
   */
  public ItemAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvMessage, TextView tvTtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMessage = tvMessage;
    this.tvTtitle = tvTtitle;
  }

  @NonNull
  public static ItemAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the component from android.databinding.DataBindingUtil.getDefaultComponent() as the default.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ItemAboutBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates under root when attachToRoot is true; otherwise root only supplies layout
    // parameters. Returns the binding for the new views.
    return (ItemAboutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_about, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemAboutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_about, null, false, component);
  }

  @Deprecated
  public static ItemAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds views already inflated from item_about instead of inflating new ones.
    return (ItemAboutBinding)ViewDataBinding.bind(component, view, R.layout.item_about);
  }
}
