/*
 * Binding for a sign-up view tree, filling the fields of ActivityCreateAccountBinding. It nests a
 * layout_top_icon binding inside an inner LinearLayout. Static tables place the include and ten
 * id-mapped views in a thirteen-slot array, and the constructor hands them to the parent while
 * keeping the root and inner layouts. Invalidation, pending checks, lifecycle owner and execution
 * are also passed on to the parent's bottomBar. mDirtyFlags, locked on this, uses 0x2 for a full
 * rebind and 0x1 for a reported field change.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.widget.UIInputAccountView;
import com.brirotro.vitalscout.widget.UIInputView;

public class RegisterActivityBinding extends ActivityCreateAccountBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The size is 13: root, inner layout, the included binding and ten mapped views.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The include lives in the view at slot 1, which is innerLayout, and its binding fills
        // slot 2.
        sIncludes.setIncludes(
            1
            , new String[] {"layout_top_icon"}
            , new int[] {2}
            , new int[] {R.layout.layout_top_icon});
        // The ids start at slot 3, because slots 0 to 2 already hold the root, the inner layout
        // and the included binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 3);
        sViewsWithIds.put(R.id.civAccount, 4);
        sViewsWithIds.put(R.id.llCode, 5);
        sViewsWithIds.put(R.id.civCode, 6);
        sViewsWithIds.put(R.id.tvSms, 7);
        sViewsWithIds.put(R.id.civPw, 8);
        sViewsWithIds.put(R.id.civComfirmPw, 9);
        sViewsWithIds.put(R.id.btCreat, 10);
        sViewsWithIds.put(R.id.privacy_tv, 11);
        sViewsWithIds.put(R.id.terms_tv, 12);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout innerLayout;

    public RegisterActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 13 must match the size given to IncludedLayouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public RegisterActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one local field, seen as localFieldId 0 in onFieldChange. Slot 2 is
        // passed as the LayoutTopIconBinding argument, and the rest are reordered to fit the
        // parent's parameters.
        super(bindingComponent, root, 1
            , (Button) bindings[10]
            , (UIInputAccountView) bindings[4]
            , (UIInputView) bindings[6]
            , (UIInputView) bindings[9]
            , (UIInputView) bindings[8]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (CustomToolbar) bindings[3]
            , (LayoutTopIconBinding) bindings[2]
            , (TextView) bindings[7]
            );
        // Slots 0 and 1 have no id entries, so both layouts are kept here and their tags are
        // cleared.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.innerLayout = (LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-invalidation flag.
                mDirtyFlags = 0x2L;
        }
        // Invalidates bottomBar as well, so that it rebinds along with this binding.
        bottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when bottomBar has any, even if this binding's flags are 0.
        if (bottomBar.hasPendingBindings()){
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
        // Gives bottomBar the same owner as this binding.
        bottomBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The only case is localFieldId 0, matching the count of 1, and any other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeTopIcon((LayoutTopIconBinding) object, fieldId);
        }
        return false;
    }
    /**
     * For example, fieldId 0 sets bit 0x1 and returns true, while any other fieldId leaves the
     * flags unchanged and returns false.
     */
    private boolean onChangeTopIcon(LayoutTopIconBinding TopIcon, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 maps to bottomBar in the flag table.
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
        // Runs bottomBar's pending bindings after this binding's flags are cleared.
        ViewDataBinding.executeBindingsOn(bottomBar);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomBar
        flag 1 (0x2L): null
    flag mapping end*/
}
