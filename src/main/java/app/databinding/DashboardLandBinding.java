/*
 * Finds the views of the fragment_dashboard_land layout, including the binding of its included
 * date-time layout, and hands them to DashboardLandBaseBinding, keeping the RelativeLayout root as
 * rootLayout. The included binding is the only observed local field: a whole-object change on it
 * sets bit 0x1, while invalidateAll sets bit 0x2. Pending checks, lifecycle owners, invalidation
 * and execution are each passed on to layoutDatetime, so the two bindings update together.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBindingComponent;
import com.brirotro.vitalscout.R;

public class DashboardLandBinding extends DashboardLandBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP;
    static {
        // Ten slots: the root, the include and eight id-mapped views; mapBindings below must be
        // given the same count.
        INCLUDES = new ViewDataBinding.IncludedLayouts(10);
        // The date-time layout is included directly under the root in slot 0, and its binding is
        // stored in slot 1.
        INCLUDES.setIncludes(0, 
            new String[] {"layout_datetime"},
            new int[] {1},
            new int[] {R.layout.layout_datetime});
        VIEW_ID_MAP = new SparseIntArray();
        // Ids take slots 2 to 9. The view with id cbStree lands in slot 6, which the constructor
        // passes up as cbStress, and llbottom becomes llBottom.
        VIEW_ID_MAP.put(R.id.customChart, 2);
        VIEW_ID_MAP.put(R.id.cbHR, 3);
        VIEW_ID_MAP.put(R.id.cbRR, 4);
        VIEW_ID_MAP.put(R.id.llbottom, 5);
        VIEW_ID_MAP.put(R.id.cbStree, 6);
        VIEW_ID_MAP.put(R.id.cbRecovery, 7);
        VIEW_ID_MAP.put(R.id.cbActivity, 8);
        VIEW_ID_MAP.put(R.id.cbSleep, 9);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public DashboardLandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_ID_MAP));
    }
    public DashboardLandBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves an observer slot for layoutDatetime. Slots are passed in
        // the base's parameter order, so for example slot 8 goes first as cbActivity and slot 1
        // goes in as the included binding.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[6]
            , (com.brirotro.vitalscout.widget.chart.LandCombinedChart) bindings[2]
            , (LayoutDatetimeBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2; the include is invalidated next, so both rebind on
                // the next pass.
                mDirtyFlags = 0x2L;
        }
        layoutDatetime.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // An include that is still waiting makes this binding pending as well, even with its own
        // flags at 0.
        if (layoutDatetime.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutDatetime.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the date-time binding, is observed; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutDatetime((LayoutDatetimeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutDatetime(LayoutDatetimeBinding LayoutDatetime, int fieldId) {
        // Only fieldId 0 sets bit 0x1; any other field id returns false and leaves the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    // For example, from 0x2 after construction, a whole-object change on the
                    // include gives 0x3 until executeBindings.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before the include runs, so a change raised during that run sets a new bit
            // rather than being lost.
            mDirtyFlags = 0;
        }
        // Runs the include's pending work inside this pass.
        executeBindingsOn(layoutDatetime);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutDatetime changed
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
