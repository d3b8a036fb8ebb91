/*
 * Exposes the title, time and bpm text views of layout_dash_detail_bottom2 as final fields, with
 * static factories to inflate or bind that layout. The factories without a component forward
 * DataBindingUtil.getDefaultComponent() to the component overloads. Those pass
 * R.layout.layout_dash_detail_bottom2 to ViewDataBinding and cast what it returns, so the layout
 * id decides the concrete class.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.databinding.DataBindingUtil;
import com.brirotro.vitalscout.R;

public abstract class LayoutDashDetailBottom2Binding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView bpmText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView titleText;

    /**
     * All three arguments are TextViews, so only their position decides which becomes bpmText,
     * timeText or titleText. Callers must keep this order.
     */
    public LayoutDashDetailBottom2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView bpmText
        , TextView timeText
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bpmText = bpmText;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    @NonNull
    public static LayoutDashDetailBottom2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the default component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds an existing tree of layout_dash_detail_bottom2 with the default component.
     */
    public static LayoutDashDetailBottom2Binding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutDashDetailBottom2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The root is attached to parent only when attachToParent is true, and parent may be null.
        return (LayoutDashDetailBottom2Binding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_dash_detail_bottom2, parent, attachToParent, component);
    }
    @NonNull
    public static LayoutDashDetailBottom2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutDashDetailBottom2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Returns a detached root, because parent is null and attachToParent is false.
        return (LayoutDashDetailBottom2Binding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_dash_detail_bottom2, null, false, component);
    }
    @Deprecated
    public static LayoutDashDetailBottom2Binding bind(@NonNull View root, @Nullable Object component) {
        // The layout id picks which binding is built, so root must be a tree of
        // layout_dash_detail_bottom2.
        return (LayoutDashDetailBottom2Binding) ViewDataBinding.bind(component, root, R.layout.layout_dash_detail_bottom2);
    }
}
