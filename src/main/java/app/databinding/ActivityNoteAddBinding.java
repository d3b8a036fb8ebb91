/*
 * Gives typed access to the views of the note-adding screen layout, and creates that binding
 * either by inflating activity_note_add or by attaching to a view that is already inflated. The
 * inflate and bind overloads that take no component fetch DataBindingUtil's default component and
 * pass it on to the deprecated overloads. Those overloads hand the layout id to ViewDataBinding
 * and cast what it returns. The included bottom button is held as its own binding and registered
 * as a child of this one.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;

public abstract class ActivityNoteAddBinding extends ViewDataBinding {
  @NonNull
  public final EditText etInput;
  /**
   * Binding of the included bottom-button layout rather than a plain view, so its state can be
   * rebound together with this screen.
   */
  @NonNull
  public final BottomButtonBinding bottomButton;
  @NonNull
  public final CustomToolbar titleBar;
  @NonNull
  public final TextView tvDate;
  @NonNull
  public final TextView tvText;
  @NonNull
  public final TextView tvTime;

  public ActivityNoteAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etInput, BottomButtonBinding bottomButton, CustomToolbar titleBar, TextView tvDate,
      TextView tvText, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etInput = etInput;
    this.bottomButton = bottomButton;
    // Registers the included binding as a child of this one, so it is handled as part of this
    // layout and not as a separate root.
    setContainedBinding(this.bottomButton);
    this.titleBar = titleBar;
    this.tvDate = tvDate;
    this.tvText = tvText;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ActivityNoteAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Two hops: this overload adds the default component, and the deprecated four-argument
    // overload below does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityNoteAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNoteAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while R.layout.activity_note_add resolves to a binding of this type; any
    // other type makes it throw ClassCastException.
    return (ActivityNoteAddBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_note_add, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNoteAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNoteAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityNoteAddBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_note_add, null, false, component);
  }

  @Deprecated
  public static ActivityNoteAddBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNoteAddBinding)bind(component, view, R.layout.activity_note_add);
  }
}
