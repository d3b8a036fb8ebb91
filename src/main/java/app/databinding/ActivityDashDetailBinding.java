/*
 * Gives typed access to the single FrameLayout of the activity_dash_detail layout, and offers
 * static factories that either inflate that layout or bind to a view tree that is already
 * inflated. Each factory without a component argument passes DataBindingUtil.getDefaultComponent()
 * to the overload that takes one. That overload hands R.layout.activity_dash_detail to
 * ViewDataBinding, which builds the concrete binding, and the result is cast to this type.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.databinding.DataBindingUtil;
import com.brirotro.vitalscout.R;

public abstract class ActivityDashDetailBinding extends ViewDataBinding {

    // views
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Subclasses pass in the view they have already located, and it is kept in a final field so
     * callers can reach it directly.
     */
    public ActivityDashDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static ActivityDashDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with the default component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds a view tree already inflated from activity_dash_detail, using the default component.
     */
    public static ActivityDashDetailBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityDashDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (ActivityDashDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_dash_detail, parent, attachToParent, component);
    }
    @NonNull
    public static ActivityDashDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityDashDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToParent false leaves the new root detached, so the caller must
        // add it to a hierarchy.
        return (ActivityDashDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_dash_detail, null, false, component);
    }
    @Deprecated
    public static ActivityDashDetailBinding bind(@NonNull View root, @Nullable Object component) {
        // The layout id tells ViewDataBinding which binding to build, so root must come from
        // activity_dash_detail for this cast to hold.
        return (ActivityDashDetailBinding) ViewDataBinding.bind(component, root, R.layout.activity_dash_detail);
    }
}
