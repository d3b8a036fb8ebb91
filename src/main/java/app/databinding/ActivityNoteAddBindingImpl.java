/*
 * Fills the note-adding binding's fields from the inflated view tree and uses a bit mask to track
 * whether a rebind is pending. The static tables tell mapBindings which array slot each view goes
 * into: slot 0 is the root, slot 1 is the included bottom_button layout, and slots 2 to 6 are
 * views found by id. A binding pass has no variables of its own to apply. It clears the mask and
 * then passes the work to the nested bottom-button binding. A change reported by that child sets
 * bit 0x1, and invalidateAll sets bit 0x2.
 */
package app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;

public class ActivityNoteAddBindingImpl extends ActivityNoteAddBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears the mask.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final RelativeLayout rootLayout;

    // ++++++++++++++++++++
    // static block
    // ++++++++++++++++++++
    static {
        // Seven slots: the root, one include and five views found by id. This must equal the 7
        // passed to mapBindings in the constructor below.
        sIncludes = new IncludedLayouts(7);
        // The bottom_button include is placed in slot 1 and lives directly inside the view in slot
        // 0, the root.
        sIncludes.setIncludes(0, new String[]{"bottom_button"}, new int[]{1}, new int[]{R.layout.bottom_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 2);
        sViewsWithIds.put(R.id.tvDate, 3);
        sViewsWithIds.put(R.id.tvTime, 4);
        sViewsWithIds.put(R.id.etInput, 5);
        sViewsWithIds.put(R.id.tvText, 6);
    }

    public ActivityNoteAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    // ++++++++++++++++++++
    // init constructor
    // ++++++++++++++++++++
    public ActivityNoteAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the single observed child, the bottom-button binding,
        // which onFieldChange receives as local field 0. Each cast reads the slot set in the
        // static table. For example, etInput comes from slot 5 because R.id.etInput was put at 5.
        super(bindingComponent, root, 1
                , (EditText) bindings[5]
                , (BottomButtonBinding) bindings[1]
                , (CustomToolbar) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the mask and schedules the first binding pass, so the views are bound even if
        // nothing changes.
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

        // The only binding work belongs to the nested layout, so the pass is handed down to it
        // after the mask is cleared.
        executeBindingsOn(this.bottomButton);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        // Invalidates the child as well, so it also has pending work when the next executeBindings
        // reaches it.
        this.bottomButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial all-ones value. Otherwise the
            // answer depends on the child.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return (this.bottomButton.hasPendingBindings());
    }

    // --------------------
    // setLifecycleOwner()
    // --------------------
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.bottomButton.setLifecycleOwner(lifecycleOwner);
    }

    // --------------------
    // onFieldChange
    // --------------------
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only local field 0, the bottom-button binding, is observed. Any other id falls
                // through, returns false and leaves the mask unchanged.
                return onChangeBottomButton((BottomButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomButton(BottomButtonBinding BottomButton, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true. Any other field id of the child is
        // ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
