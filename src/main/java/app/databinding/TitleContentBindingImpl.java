/*
 * Binds a tree holding a CustomToolbar and a TextView to a PrivacyPolicyBinding. mapBindings fills
 * three slots from the id table, and the second constructor passes the toolbar and text view to
 * the parent and keeps the root LinearLayout. The constructor then marks everything dirty. With no
 * bound variables, executeBindings only clears the flags.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.brirotro.vitalscout.R;

public class TitleContentBindingImpl extends PrivacyPolicyBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * titleBar goes to slot 1 and tvContent to slot 2, and slot 0 is taken by the root.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.tvContent, 2);
    }

    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    // dirty flag
    public  long dirtyFlags = -1L;
    /**
     * Instantiates the binding for the given root view.
     *
     * @param bindingComponent DataBindingComponent
     * @param root Root view.
     */
    public TitleContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes the array to hold slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }
    public TitleContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.brirotro.baselibrary.view.CustomToolbar) bindings[1], (android.widget.TextView) bindings[2]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 marks a rebind as owed until executeBindings resets it.
                dirtyFlags = 0x1L;
        }
        // requestRebind runs after the lock is released and leads to executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
