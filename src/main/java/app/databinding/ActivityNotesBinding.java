/*
 * Gives typed access to the notes screen layout, whose only exposed view is a FrameLayout
 * container, and creates the binding by inflating activity_notes or by attaching to a view that
 * already exists. The overloads that take no component use DataBindingUtil's default component and
 * forward to the deprecated ones. Those call ViewDataBinding and cast the result to this type.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirotro.vitalscout.R;

public abstract class ActivityNotesBinding extends ViewDataBinding {
  /**
   * The container view from the layout. No other view in the layout is reachable through this
   * binding.
   */
  @NonNull
  public final FrameLayout container;

  public ActivityNotesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  @NonNull
  public static ActivityNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityNotesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityNotesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_notes, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot set to false, the inflated root is not attached
    // anywhere, so the caller must add it to a parent.
    return (ActivityNotesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_notes, null, false, component);
  }

  @Deprecated
  public static ActivityNotesBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an already inflated view. ViewDataBinding resolves the binding for the
    // activity_notes layout id, and the cast fails if that layout maps to another binding type.
    return (ActivityNotesBinding)bind(component, view, R.layout.activity_notes);
  }
}
