/*
 * Binds a screen with a top and a bottom LinearLayout, three status icons, a custom view pager and
 * two included copies of layout_dash_item_data1, wiring them into its DashViewPagerBinding base.
 * The two included bindings are observed as local fields 0 and 1, and a whole-object change on
 * either sets its own dirty bit. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each handle this binding's own state and then pass through to itemLeft and
 * itemRight. Three dirty bits exist: 0x1 and 0x2 for the included bindings and 0x4 for invalidate
 * all.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.widget.MainDashViewpager;

public class DashMainBinding extends DashViewPagerBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP;
    static {
        // Slot count 8 must match the array size passed to mapBindings(...) in the constructor, or lookups
        // past the end fail.
        INCLUDES = new ViewDataBinding.IncludedLayouts(8);
        // The includes sit inside the view in slot 1, the bottom layout. The two copies of the
        // same layout get separate slots, 2 and 3, so each one has its own binding.
        INCLUDES.setIncludes(1, 
            new String[] {"layout_dash_item_data1", "layout_dash_item_data1"},
            new int[] {2, 3},
            new int[] {R.layout.layout_dash_item_data1, R.layout.layout_dash_item_data1});
        VIEW_ID_MAP = new SparseIntArray();
        // Plain views take slots 4 to 7; slots 0 and 1 are the top and bottom layouts, and 2 and 3
        // are the includes.
        VIEW_ID_MAP.put(R.id.ivConnectStatus, 4);
        VIEW_ID_MAP.put(R.id.ivBattery, 5);
        VIEW_ID_MAP.put(R.id.ivUpload, 6);
        VIEW_ID_MAP.put(R.id.viewpager, 7);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout topLayout;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;

    public DashMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_ID_MAP));
    }
    public DashMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves observer slots for the two included bindings. Arguments
        // follow the base constructor's parameter order, which is why the includes come first and
        // slot 5 comes before slot 4.
        super(bindingComponent, root, 2
            , (DashItemDataBinding) bindings[2]
            , (DashItemDataBinding) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (MainDashViewpager) bindings[7]
            );
        this.topLayout = (android.widget.LinearLayout) bindings[0];
        this.topLayout.setTag(null);
        // bottomLayout comes from slot 1, the slot the includes are declared under, so it is the
        // parent view of both item bindings.
        this.bottomLayout = (android.widget.LinearLayout) bindings[1];
        this.bottomLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x4 and then invalidates both included bindings so they
                // rebind along with this one.
                mDirtyFlags = 0x4L;
        }
        itemLeft.invalidateAll();
        itemRight.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding makes this one pending too, even when its own
        // flags are 0.
        if (itemLeft.hasPendingBindings()) {
            return true;
        }
        if (itemRight.hasPendingBindings()) {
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
        // Passes the owner down so the included bindings use the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        itemLeft.setLifecycleOwner(lifecycleOwner);
        itemRight.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observer slot: 0 routes to onChangeData1 and 1 to onChangeData2; any
        // other id records nothing and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeData1((DashItemDataBinding) object, fieldId);
            case 1 :
                return onChangeData2((DashItemDataBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData1(DashItemDataBinding Data1, int fieldId) {
        // Only fieldId 0 marks bit 0x1; any other field id returns false and leaves the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeData2(DashItemDataBinding Data2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Follows the same rule for the second include with bit 0x2; for example, from
                    // 0x4 after construction, a change here gives 0x6 until executeBindings.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes run, so a change raised while they execute
            // sets a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        // Runs each included binding's pending work as part of this pass rather than leaving it
        // for a separate rebind.
        executeBindingsOn(itemLeft);
        executeBindingsOn(itemRight);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): included binding 0 changed
        flag 1 (0x2L): included binding 1 changed
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
