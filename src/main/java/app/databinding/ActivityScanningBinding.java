/*
 * Exposes the cancel button, list, toolbar and troubleshoot text of the activity_scanning layout
 * as final fields, and offers static factories that inflate or bind that layout. The overloads
 * without a component use DataBindingUtil.getDefaultComponent() and forward to the overloads that
 * take one. Those pass R.layout.activity_scanning to ViewDataBinding and cast its result to this
 * type, so the layout id chosen here decides which concrete binding comes back.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import android.databinding.DataBindingUtil;
import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;

public abstract class ActivityScanningBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final CustomToolbar titleBar;
    @NonNull
    public final TextView troubleshootText;

    /**
     * The four views arrive already resolved from the subclass's mapped array. The order of the
     * parameters, not their names, decides which view lands in which field.
     */
    public ActivityScanningBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button cancelButton
        , RecyclerView recyclerView
        , CustomToolbar titleBar
        , TextView troubleshootText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.troubleshootText = troubleshootText;
    }

    @NonNull
    public static ActivityScanningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the default component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds a tree already inflated from activity_scanning, with the default component.
     */
    public static ActivityScanningBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityScanningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Whether the root is attached to parent follows attachToParent; parent may be null.
        return (ActivityScanningBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_scanning, parent, attachToParent, component);
    }
    @NonNull
    public static ActivityScanningBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityScanningBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached, with a null parent and no attach, so the caller owns adding the root
        // to a hierarchy.
        return (ActivityScanningBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_scanning, null, false, component);
    }
    @Deprecated
    public static ActivityScanningBinding bind(@NonNull View root, @Nullable Object component) {
        // ViewDataBinding looks up the binding by the activity_scanning layout id, so root has to
        // be a tree of that layout.
        return (ActivityScanningBinding) ViewDataBinding.bind(component, root, R.layout.activity_scanning);
    }
}
