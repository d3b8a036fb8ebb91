/*
 * Concrete binding for fragment_dash_detail_portraint, which nests a layout_datetime binding.
 * Static tables tell mapBindings where the include and each id-mapped view go in a nine-slot
 * array. The constructor spreads those slots into the parent's fields. Invalidation, pending
 * checks, lifecycle owner and execution are each passed on to datetimeLayout as well. mDirtyFlags,
 * locked on this, holds bit 0x2 for a full rebind and bit 0x1 for a change reported by
 * datetimeLayout.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;

public class FragmentDashDetailPortraitBindingImpl extends FragmentDashDetailPortraitBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The array size is 9: root, the included binding and seven id-mapped views.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The include sits in the view at slot 0, which is the root, and its binding is placed in
        // slot 1 as layout_datetime.
        sIncludes.setIncludes(
            0
            , new String[] {"layout_datetime"}
            , new int[] {1}
            , new int[] {R.layout.layout_datetime});
        // The slots run from 2 to 8 because slot 0 is the root and slot 1 holds the included
        // binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 2);
        sViewsWithIds.put(R.id.tvHour, 3);
        sViewsWithIds.put(R.id.tvDay, 4);
        sViewsWithIds.put(R.id.tvWeek, 5);
        sViewsWithIds.put(R.id.tvLeft, 6);
        sViewsWithIds.put(R.id.tvText, 7);
        sViewsWithIds.put(R.id.flDashDetailBottom, 8);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public FragmentDashDetailPortraitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 must equal the size given to IncludedLayouts above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public FragmentDashDetailPortraitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one local field, which is tracked as localFieldId 0 in onFieldChange. The
        // slots are reordered to fit the parent: for example, 8 becomes bottomContainer and 4
        // becomes dayText.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[8]
            , (LayoutDatetimeBinding) bindings[1]
            , (CustomToolbar) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            );
        // Slot 0 has no id entry, so the root LinearLayout is held here.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-invalidation flag in the mapping below.
                mDirtyFlags = 0x2L;
        }
        // Without this call, the nested layout would keep stale values after a full invalidation.
        datetimeLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here too, even when this binding's
        // own flags are 0.
        if (datetimeLayout.hasPendingBindings()){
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
        // Passes the same owner to the nested binding, so both observe the same lifecycle.
        datetimeLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only localFieldId 0 is tracked, matching the field count of 1, and any other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeDatetimeLayout((LayoutDatetimeBinding) object, fieldId);
        }
        return false;
    }
    /**
     * For example, onFieldChange(0, binding, 0) reaches here with fieldId 0, sets bit 0x1 and
     * returns true. Any other fieldId changes nothing and returns false.
     */
    private boolean onChangeDatetimeLayout(LayoutDatetimeBinding DatetimeLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // ORing keeps any full-invalidation bit that is already set.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work after this one's flags are cleared.
        ViewDataBinding.executeBindingsOn(datetimeLayout);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): datetimeLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
