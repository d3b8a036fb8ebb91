/*
 * Gives typed access to the views of the fragment_dash_detail_portraint layout, including
 * datetimeLayout, which is the binding of a nested layout. It also provides static factories that
 * inflate or bind that layout. Overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to the ones that take it. Those call ViewDataBinding with
 * R.layout.fragment_dash_detail_portraint and cast the result. A subclass supplies the resolved
 * views through the constructor.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.databinding.DataBindingUtil;
import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;

public abstract class FragmentDashDetailPortraitBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView dayText;
    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final LayoutDatetimeBinding datetimeLayout;
    @NonNull
    public final TextView hourText;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final CustomToolbar titleBar;
    @NonNull
    public final TextView weekText;

    /**
     * The order of the parameters is fixed, and several of them are TextViews. Swapping two of
     * them compiles but wires the wrong text view to a field, so subclasses must follow this order
     * exactly.
     */
    public FragmentDashDetailPortraitBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout bottomContainer
        , LayoutDatetimeBinding datetimeLayout
        , CustomToolbar titleBar
        , TextView dayText
        , TextView hourText
        , TextView leftText
        , TextView contentText
        , TextView weekText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomContainer = bottomContainer;
        this.datetimeLayout = datetimeLayout;
        // Makes datetimeLayout a child of this binding, so its rebinds run through this one. The
        // field has to be set first.
        setContainedBinding(this.datetimeLayout);
        this.titleBar = titleBar;
        this.dayText = dayText;
        this.hourText = hourText;
        this.leftText = leftText;
        this.contentText = contentText;
        this.weekText = weekText;
    }

    @NonNull
    public static FragmentDashDetailPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with the default component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds to a tree already inflated from fragment_dash_detail_portraint, with the default
     * component.
     */
    public static FragmentDashDetailPortraitBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentDashDetailPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Looks the binding up by layout id, which is why the resource name here must match the
        // layout actually inflated.
        return (FragmentDashDetailPortraitBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dash_detail_portraint, parent, attachToParent, component);
    }
    @NonNull
    public static FragmentDashDetailPortraitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentDashDetailPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the returned root still needs to be
        // added to a view hierarchy.
        return (FragmentDashDetailPortraitBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dash_detail_portraint, null, false, component);
    }
    @Deprecated
    public static FragmentDashDetailPortraitBinding bind(@NonNull View root, @Nullable Object component) {
        // Works only on a root inflated from fragment_dash_detail_portraint, since the layout id
        // selects the binding built.
        return (FragmentDashDetailPortraitBinding) ViewDataBinding.bind(component, root, R.layout.fragment_dash_detail_portraint);
    }
}
