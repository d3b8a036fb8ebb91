/*
 * Fills the sign-in binding's fields from the inflated view tree and uses a bit mask to track
 * pending rebinds. The static tables put the root in slot 0 and the layout_top_icon include in
 * slot 1. Slots 2 to 7 hold the views looked up by id. A binding pass clears the mask and then
 * runs the nested top-icon binding, since this layout has no variables of its own. A change
 * reported by the child sets bit 0x1, and invalidateAll sets bit 0x2.
 */
package app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.widget.UIInputAccountView;
import com.brirotro.vitalscout.widget.UIInputView;

public class ActivitySignInBindingImpl extends ActivitySignInBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set at first, so a binding pass is reported as pending until executeBindings
     * runs.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final LinearLayout rootLayout;

    // ++++++++++++++++++++
    // static block
    // ++++++++++++++++++++
    static {
        // Eight slots: the root, one include and six views found by id. This must match the 8
        // passed to mapBindings.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"layout_top_icon"}, new int[]{1}, new int[]{R.layout.layout_top_icon});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.uivAccount, 2);
        sViewsWithIds.put(R.id.uivPass, 3);
        // The keys are the ids exactly as the layout declares them, R.id.cbRemeber here and
        // R.id.btSinUp below. If either id changes in the layout, the key here must change with
        // it.
        sViewsWithIds.put(R.id.cbRemeber, 4);
        sViewsWithIds.put(R.id.btLogin, 5);
        sViewsWithIds.put(R.id.tvForgot, 6);
        sViewsWithIds.put(R.id.btSinUp, 7);
    }

    public ActivitySignInBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    // ++++++++++++++++++++
    // init constructor
    // ++++++++++++++++++++
    public ActivitySignInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the super constructor's order, not the slot order. For example,
        // btLogin comes from slot 5 and btSignUp from slot 7. A local field count of 1 reserves
        // local field 0 for the top-icon child.
        super(bindingComponent, root, 1
                , (Button) bindings[5]
                , (Button) bindings[7]
                , (CheckBox) bindings[4]
                , (LayoutTopIconBinding) bindings[1]
                , (TextView) bindings[6]
                , (UIInputAccountView) bindings[2]
                , (UIInputView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so the view tree is bound once even
        // with no changes.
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

        // Only the nested top-icon binding has work, so after the mask is cleared the pass is
        // handed to it.
        executeBindingsOn(this.layoutTopIcon);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so it also has pending work when executeBindings reaches
        // it.
        this.layoutTopIcon.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when the mask is zero, so any pending work must then come from the child.
        return (this.layoutTopIcon.hasPendingBindings());
    }

    // --------------------
    // setLifecycleOwner()
    // --------------------
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutTopIcon.setLifecycleOwner(lifecycleOwner);
    }

    // --------------------
    // onFieldChange
    // --------------------
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only local field 0 is observed. Any other id returns false and does not change
                // the mask.
                return onChangeTopIcon((LayoutTopIconBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopIcon(LayoutTopIconBinding TopIcon, int fieldId) {
        // Only field id 0 sets bit 0x1 and asks for a rebind by returning true. Any other field id
        // is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
