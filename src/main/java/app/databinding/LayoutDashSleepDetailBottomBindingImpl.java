/*
 * Fills the sleep detail bottom binding's fields from the inflated view tree. It has no included
 * layouts, no variables and no observed fields. The static id table puts the four text views in
 * slots 1 to 4, with the root in slot 0. The dirty mask uses a single bit, 0x1, which
 * invalidateAll sets and executeBindings clears. A binding pass therefore only resets that flag.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotro.vitalscout.R;

public class LayoutDashSleepDetailBottomBindingImpl extends LayoutDashSleepDetailBottomBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set at first, so hasPendingBindings is true until the first pass clears the
     * mask.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final LinearLayout rootLayout;

    // ++++++++++++++++++++
    // static block
    // ++++++++++++++++++++
    static {
        // Null because the layout has no includes. mapBindings then fills only the root and the
        // id-mapped slots.
        sIncludes = null;
        // Maps each view id to its slot. These numbers must agree with the casts in the
        // constructor and with the slot count of 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.tvValue, 2);
        sViewsWithIds.put(R.id.tvSleepTime, 3);
        sViewsWithIds.put(R.id.tvTime, 4);
    }

    public LayoutDashSleepDetailBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    // ++++++++++++++++++++
    // init constructor
    // ++++++++++++++++++++
    public LayoutDashSleepDetailBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, so onFieldChange is never expected
        // to mark work. The argument order follows the super constructor: tvSleepTime comes from
        // slot 3, tvTime from 4, tvTitle from 1 and tvValue from 2.
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the only dirty bit and schedules one pass, which just clears it.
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
            // There are no variables or children to bind, so clearing the mask is the whole pass.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses, because it has no per-field bits to sit below
            // it.
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // There are no children to consult, so only the mask decides the result.
        return false;
    }

    // --------------------
    // onFieldChange
    // --------------------
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so every change report is declined and the mask is left
        // untouched.
        return false;
    }
}
