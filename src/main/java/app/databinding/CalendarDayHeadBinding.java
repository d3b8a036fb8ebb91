/*
 * Wraps the single TextView of the item_calendar_day_head layout. Its factory methods either
 * inflate that layout or bind a view tree already inflated from it. Convenience overloads fetch
 * DataBindingUtil's default component and defer to the deprecated Object-component overloads,
 * which call inflateInternal or bind with the layout id.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotro.vitalscout.R;

public abstract class CalendarDayHeadBinding extends ViewDataBinding {
  @NonNull
  public final TextView tv;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the TextView comes from the subclass
   * that located it in the inflated tree.
   */
  public CalendarDayHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tv = tv;
  }

  @NonNull
  public static CalendarDayHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static CalendarDayHeadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the binding component as type Object.
   */
  @NonNull
  @Deprecated
  public static CalendarDayHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_calendar_day_head, root, attachToRoot, component);
  }

  @NonNull
  public static CalendarDayHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the binding component as type Object.
   */
  @NonNull
  @Deprecated
  public static CalendarDayHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the root view is returned detached and the
    // caller must add it to a hierarchy itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_calendar_day_head, null, false, component);
  }

  /**
   * This method receives the binding component as type Object.
   */
  @Deprecated
  public static CalendarDayHeadBinding bind(@NonNull View view, @Nullable Object component) {
    // If a binding of another class is returned for this layout id, this cast throws
    // ClassCastException.
    return (CalendarDayHeadBinding)bind(component, view, R.layout.item_calendar_day_head);
  }
}
