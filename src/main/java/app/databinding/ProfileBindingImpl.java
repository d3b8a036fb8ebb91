/*
 * Turns an inflated activity_profile tree into a ProfileBinding. mapBindings fills a nine-slot
 * array from the id table. The second constructor casts eight slots to the parent's view fields in
 * parameter order and keeps slot 0 as the root RelativeLayout, then marks the binding dirty. No
 * variables or expressions are bound, so executeBindings only clears dirtyFlags.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.brirotro.vitalscout.R;

public class ProfileBindingImpl extends ProfileBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.ivHead, 2);
        sViewsWithIds.put(R.id.tvName, 3);
        sViewsWithIds.put(R.id.line, 4);
        sViewsWithIds.put(R.id.tvProfile, 5);
        sViewsWithIds.put(R.id.editProfile, 6);
        sViewsWithIds.put(R.id.editGoals, 7);
        sViewsWithIds.put(R.id.btSignOut, 8);
    }

    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    // dirty flag
    public  long dirtyFlags = -1L;
    /**
     * Instantiates the binding for the given root view.
     *
     * @param bindingComponent DataBindingComponent
     * @param root Root view.
     */
    public ProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, sViewsWithIds));
    }
    public ProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices follow the parent's parameter order; for example, btSignOut is bindings[8] and
        // ivHead is bindings[2]. A wrong index either throws ClassCastException or, among the
        // TextView slots 3, 5, 6 and 7, swaps fields without any error.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8], (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6], (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[4], (com.brirotro.baselibrary.view.CustomToolbar) bindings[1]
            , (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[5]);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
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
        // localFieldCount is 0, so there is no observed field whose changes this method must
        // handle.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
