/*
 * Concrete binding for activity_scanning. The static table sViewsWithIds tells mapBindings which
 * array slot each view id fills. The constructor then hands those slots to the parent's fields and
 * keeps the root LinearLayout itself. mDirtyFlags, which is locked on this, is the only state:
 * invalidateAll sets bit 0x1 and requests a rebind, hasPendingBindings tests it, and
 * executeBindings clears it without updating any view.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;

public class ActivityScanningBindingImpl extends ActivityScanningBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. For example, R.id.rv goes to 2,
        // which the constructor passes on as recyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.rv, 2);
        sViewsWithIds.put(R.id.btCancel, 3);
        sViewsWithIds.put(R.id.tvTroubleshoot, 4);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public ActivityScanningBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size is 5, made up of slot 0 for the root plus the four id-mapped views in slots 1
        // to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityScanningBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the parent's parameter list: 3 goes to cancelButton, 2 to
        // recyclerView, 1 to titleBar and 4 to troubleshootText.
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (RecyclerView) bindings[2]
            , (CustomToolbar) bindings[1]
            , (TextView) bindings[4]
            );
        // Slot 0 is the root, which has no id entry, so it is kept here rather than in the parent.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-invalidation bit, the only flag this binding has.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true whatever variableId is given, and stores nothing.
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
            // A zero value means nothing is pending, and hasPendingBindings then reports false.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
