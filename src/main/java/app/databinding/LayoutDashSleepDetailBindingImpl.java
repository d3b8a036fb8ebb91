/*
 * Binding for a layout whose root holds three includes of layout_dash_sleep_detail_bottom, each
 * with its own child binding. mapBindings builds those child bindings into slots 1 to 3, and the
 * constructor passes them to the parent, whose sleepItemFirst, sleepItemSecond and sleepItemThird
 * fields are used below. The parent is told of three local fields, numbered 0 to 2. A change
 * reported for one of them, or a full invalidation, sets its own bit in mDirtyFlags. The pending
 * check, the lifecycle owner and binding execution all pass from this binding down to the three
 * children.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.brirotro.vitalscout.R;

public class LayoutDashSleepDetailBindingImpl extends LayoutDetailSleepAvaBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Declares three includes for the view in slot 0 (the root), each tagged with the layout
        // name. They land in slots 1, 2 and 3 as bindings of layout_dash_sleep_detail_bottom.
        sIncludes.setIncludes(0, new String[]{"layout_dash_sleep_detail_bottom", "layout_dash_sleep_detail_bottom", "layout_dash_sleep_detail_bottom"},
            new int[]{1, 2, 3},
            new int[]{R.layout.layout_dash_sleep_detail_bottom,
                R.layout.layout_dash_sleep_detail_bottom,
                R.layout.layout_dash_sleep_detail_bottom});
        sViewsWithIds = null;
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public LayoutDashSleepDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public LayoutDashSleepDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of local fields, matching the three cases in onFieldChange.
        super(bindingComponent, root, 3
            , (LayoutDashSleepDetailBottomBinding) bindings[3]
            , (LayoutDashSleepDetailBottomBinding) bindings[1]
            , (LayoutDashSleepDetailBottomBinding) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        sleepItemFirst.setLifecycleOwner(lifecycleOwner);
        sleepItemSecond.setLifecycleOwner(lifecycleOwner);
        sleepItemThird.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock. A child with its own pending work makes this binding report
        // pending even when its own flag is 0.
        if (sleepItemFirst.hasPendingBindings()) {
            return true;
        }
        if (sleepItemSecond.hasPendingBindings()) {
            return true;
        }
        if (sleepItemThird.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Children are invalidated after the flag is set and outside the lock, so their locks are
        // never taken while this one is held.
        sleepItemFirst.invalidateAll();
        sleepItemSecond.invalidateAll();
        sleepItemThird.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBottom0((LayoutDashSleepDetailBottomBinding) object, fieldId);
            case 1 :
                return onChangeBottom1((LayoutDashSleepDetailBottomBinding) object, fieldId);
            case 2 :
                return onChangeBottom2((LayoutDashSleepDetailBottomBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottom0(LayoutDashSleepDetailBottomBinding Bottom, int fieldId) {
        // Only field id 0 marks this binding dirty. For example, with mDirtyFlags at 0, a call
        // with fieldId 0 leaves 0x1 and returns true, while fieldId 5 returns false and changes
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBottom1(LayoutDashSleepDetailBottomBinding Bottom, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBottom2(LayoutDashSleepDetailBottomBinding Bottom, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared before the children run. A change reported while they execute sets a
        // bit again and is not lost.
        executeBindingsOn(sleepItemFirst);
        executeBindingsOn(sleepItemSecond);
        executeBindingsOn(sleepItemThird);
    }
    // 0x1, 0x2, 0x4: an included bottom layout changed; 0x8: everything invalidated
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
