/*
 * Holds the views of activity_set_goals, including topIcon, which is the binding of a nested
 * layout rather than a plain view, and offers static factories that inflate or bind that layout.
 * The factories without a component forward DataBindingUtil.getDefaultComponent() to the component
 * overloads. Those pass R.layout.activity_set_goals to ViewDataBinding and cast its result to this
 * type.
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
import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.widget.UIMenuView;

public abstract class ActivitySetGoalsBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView actionText;
    @NonNull
    public final UIMenuView firstMenu;
    @NonNull
    public final BottomButtonBinding topIcon;
    @NonNull
    public final UIMenuView secondMenu;
    @NonNull
    public final CustomToolbar titleBar;

    /**
     * The parameter order differs from the field declaration order, so subclasses must pass views
     * in this parameter order.
     */
    public ActivitySetGoalsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , UIMenuView firstMenu
        , BottomButtonBinding topIcon
        , UIMenuView secondMenu
        , CustomToolbar titleBar
        , TextView actionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstMenu = firstMenu;
        this.topIcon = topIcon;
        // Registers topIcon as a child of this binding, so that its rebind requests are routed
        // through this one. It must run after the field is assigned.
        setContainedBinding(this.topIcon);
        this.secondMenu = secondMenu;
        this.titleBar = titleBar;
        this.actionText = actionText;
    }

    @NonNull
    public static ActivitySetGoalsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the default component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySetGoalsBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivitySetGoalsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The layout id passed here decides which concrete binding ViewDataBinding builds, and the
        // cast assumes it is a subclass of this type.
        return (ActivitySetGoalsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_set_goals, parent, attachToParent, component);
    }
    @NonNull
    public static ActivitySetGoalsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivitySetGoalsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The null parent and false flag leave the inflated root unattached.
        return (ActivitySetGoalsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_set_goals, null, false, component);
    }
    @Deprecated
    public static ActivitySetGoalsBinding bind(@NonNull View root, @Nullable Object component) {
        // root must have been inflated from activity_set_goals for the lookup by layout id to
        // yield this type.
        return (ActivitySetGoalsBinding) ViewDataBinding.bind(component, root, R.layout.activity_set_goals);
    }
}
