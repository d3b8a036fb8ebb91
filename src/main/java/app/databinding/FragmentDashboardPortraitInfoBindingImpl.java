/*
 * Fills the portrait information panel's fields from the inflated view tree and uses a bit mask to
 * track pending rebinds for the panel and its five included layouts. The static tables place the
 * root in slot 0 and the two row layouts in slots 1 and 2. The included layouts take slots 3 to 7,
 * and the two views found by id take slots 8 and 9. Each child has its own observed field and
 * dirty bit, from 0x1 to 0x10, and invalidateAll uses 0x20. Every binding pass, invalidation,
 * pending check and lifecycle change is applied to all five children.
 */
package app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.widget.chart.MainCombinedChart;

public class FragmentDashboardPortraitInfoBindingImpl extends FragmentDashboardPortraitInfoBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts as all ones, so the panel reports pending bindings until its first executeBindings.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * The first row layout. It holds both item-data-2 includes.
     */
    @NonNull
    public final LinearLayout layoutRow1;
    /**
     * The second row layout. It holds both item-data-3 includes.
     */
    @NonNull
    public final LinearLayout layoutRow2;

    // ++++++++++++++++++++
    // static block
    // ++++++++++++++++++++
    static {
        // Ten slots: the root, two rows, five includes and two views found by id. This must match
        // the 10 passed to mapBindings.
        sIncludes = new IncludedLayouts(10);
        // setIncludes takes the slot of the parent view. Here layout_datetime sits inside slot 0,
        // the root, and is placed in slot 3.
        sIncludes.setIncludes(0, new String[]{"layout_datetime"}, new int[]{3}, new int[]{R.layout.layout_datetime});
        // Both item-data-2 includes sit inside slot 1, the first row, and go into slots 4 and 5.
        // An include layout name may appear twice because each copy gets its own slot.
        sIncludes.setIncludes(1, new String[]{"layout_dash_item_data2", "layout_dash_item_data2"}, new int[]{4, 5}, new int[]{R.layout.layout_dash_item_data2, R.layout.layout_dash_item_data2});
        // Both item-data-3 includes sit inside slot 2, the second row, and go into slots 6 and 7.
        sIncludes.setIncludes(2, new String[]{"layout_dash_item_data3", "layout_dash_item_data3"}, new int[]{6, 7}, new int[]{R.layout.layout_dash_item_data3, R.layout.layout_dash_item_data3});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvUpdateTime, 8);
        sViewsWithIds.put(R.id.customChart, 9);
    }

    public FragmentDashboardPortraitInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    // ++++++++++++++++++++
    // init constructor
    // ++++++++++++++++++++
    public FragmentDashboardPortraitInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are not in field order. layoutItemData2Second is read from slot 4 and
        // layoutItemData2 from slot 5, while layoutItemData3 takes slot 6 and
        // layoutItemData3Second takes slot 7. The chart comes from slot 9 and the update-time text
        // from slot 8. A local field count of 5 gives one observed field per nested binding.
        super(bindingComponent, root, 5
                , (DashItemData3BaseBinding) bindings[6]
                , (MainCombinedChart) bindings[9]
                , (LayoutDatetimeBinding) bindings[3]
                , (DashItemData2Binding) bindings[5]
                , (DashItemData3BaseBinding) bindings[7]
                , (DashItemData2Binding) bindings[4]
                , (TextView) bindings[8]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutRow1 = (LinearLayout) bindings[1];
        this.layoutRow1.setTag(null);
        this.layoutRow2 = (LinearLayout) bindings[2];
        this.layoutRow2.setTag(null);
        setRootTag(root);
        // Sets every dirty bit on this binding and its children, and schedules the first pass.
        invalidateAll();
    }

    // --------------------
    // variable id and setter
    // --------------------
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    // --------------------
    // executeBindings() and invalidateAll()
    // --------------------
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }

        // The panel itself has no variables, so each nested binding is run in turn after the mask
        // is cleared. The order matches the local field ids 0 to 4.
        executeBindingsOn(this.layoutDatetime);
        executeBindingsOn(this.layoutItemData2Second);
        executeBindingsOn(this.layoutItemData2);
        executeBindingsOn(this.layoutItemData3);
        executeBindingsOn(this.layoutItemData3Second);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the bit just above the five per-child bits 0x1 to 0x10, so a full
            // invalidation never looks like a single child's change.
            this.mDirtyFlags = 0x20L;
        }
        // Each child is invalidated as well, so all five have pending work when the next pass
        // reaches them.
        this.layoutDatetime.invalidateAll();
        this.layoutItemData2Second.invalidateAll();
        this.layoutItemData2.invalidateAll();
        this.layoutItemData3.invalidateAll();
        this.layoutItemData3Second.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Short-circuits on the first child that reports pending work. With a zero mask and no
        // pending child it returns false.
        return (this.layoutDatetime.hasPendingBindings()) ||
                (this.layoutItemData2Second.hasPendingBindings()) ||
                (this.layoutItemData2.hasPendingBindings()) ||
                (this.layoutItemData3.hasPendingBindings()) ||
                (this.layoutItemData3Second.hasPendingBindings());
    }

    // --------------------
    // setLifecycleOwner()
    // --------------------
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner to every nested binding, so that they observe under the same
        // lifecycle as the panel.
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutDatetime.setLifecycleOwner(lifecycleOwner);
        this.layoutItemData2Second.setLifecycleOwner(lifecycleOwner);
        this.layoutItemData2.setLifecycleOwner(lifecycleOwner);
        this.layoutItemData3.setLifecycleOwner(lifecycleOwner);
        this.layoutItemData3Second.setLifecycleOwner(lifecycleOwner);
    }

    // --------------------
    // onFieldChange
    // --------------------
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids follow the order in which the children are visited: 0 date-time, 1
        // item-data-2 second, 2 item-data-2, 3 item-data-3 and 4 item-data-3 second. Any other id
        // returns false.
        switch (localFieldId) {
            case 0:
                return onChangeDatetime((LayoutDatetimeBinding) object, fieldId);
            case 1:
                return onChangeItemData2Second((DashItemData2Binding) object, fieldId);
            case 2:
                return onChangeItemData2((DashItemData2Binding) object, fieldId);
            case 3:
                return onChangeItemData3((DashItemData3BaseBinding) object, fieldId);
            case 4:
                return onChangeItemData3Second((DashItemData3BaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDatetime(LayoutDatetimeBinding Datetime, int fieldId) {
        // Field id 0 from the date-time child sets bit 0x1. For example, a mask of 0x4 becomes
        // 0x5, and hasPendingBindings then reports true.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemData2Second(DashItemData2Binding ItemData2Second, int fieldId) {
        // Field id 0 from the second item-data-2 child sets bit 0x2. Other field ids return false
        // and leave the mask alone.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemData2(DashItemData2Binding ItemData2, int fieldId) {
        // Field id 0 from the item-data-2 child sets bit 0x4.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemData3(DashItemData3BaseBinding ItemData3, int fieldId) {
        // Field id 0 from the item-data-3 child sets bit 0x8.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemData3Second(DashItemData3BaseBinding ItemData3Second, int fieldId) {
        // Field id 0 from the second item-data-3 child sets bit 0x10, the highest per-child bit,
        // just below the 0x20 used by invalidateAll.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
}
