/*
 * Binds a layout whose RelativeLayout root holds a RecyclerView and a close icon, passing those
 * two views to the InformationalBinding base and keeping the root as rootLayout. The view id map
 * assigns slots 1 and 2, and the root takes slot 0, giving the three-slot array built in the first
 * constructor. Rebinding is tracked by one invalidate-all bit that construction sets and
 * executeBindings clears; no data is written to the views.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBindingComponent;
import com.brirotro.vitalscout.R;

public class DashListBinding extends InformationalBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP;
    static {
        INCLUDES = null;
        VIEW_ID_MAP = new SparseIntArray();
        // rv goes to slot 1 and ivClose to slot 2; the constructor reads them back by these
        // numbers.
        VIEW_ID_MAP.put(R.id.rv, 1);
        VIEW_ID_MAP.put(R.id.ivClose, 2);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public DashListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_ID_MAP));
    }
    public DashListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base expects the close icon before the list, so slot 2 is passed ahead of slot 1; 0
        // observed local fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With only bit 0x1 in use, this is true from construction or invalidateAll until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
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
            // Resetting the flags to 0 is the whole update, so afterwards hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
