/*
 * Binds the profile form layout, whose root includes a bottom button layout as a nested binding,
 * to its parent binding type. Static tables put the root in slot 0, the nested binding in slot 1
 * and ten views in slots 2 to 11, and the constructor casts them into the parent in its own
 * argument order. Two dirty bits are used: 0x2 for a full rebind and 0x1 for a change reported by
 * the nested binding. Invalidation, pending checks, lifecycle and execution each pass to the
 * nested binding after this binding's own step.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.widget.UIInputView;
import com.brirotro.vitalscout.widget.UIMenuView;

public class UserInfoBindingImpl extends ActivitySetProfileBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIds;
    static {
        includes = new ViewDataBinding.IncludedLayouts(12);
        // The include sits directly in the root view in slot 0, and its binding goes to slot 1
        // under the tag name bottom_button.
        includes.setIncludes(0, new String[] {"bottom_button"},
            new int[] {1},
            new int[] { R.layout.bottom_button});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.titleBar, 2);
        viewIds.put(R.id.name1, 3);
        viewIds.put(R.id.name2, 4);
        viewIds.put(R.id.birthday, 5);
        viewIds.put(R.id.height, 6);
        viewIds.put(R.id.weight, 7);
        viewIds.put(R.id.rg, 8);
        viewIds.put(R.id.rbMale, 9);
        viewIds.put(R.id.rbFemale, 10);
        viewIds.put(R.id.rbOther, 11);
    }
    @NonNull
    public final RelativeLayout rootLayout;

    public UserInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIds));
    }
    public UserInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are not in slot order: for example the birthday and height menus from slots 5
        // and 6 come first, and the weight menu from slot 7 comes last.
        super(bindingComponent, root, 1
            , (UIMenuView) bindings[5]
            , (UIMenuView) bindings[6]
            , (BottomButtonBinding) bindings[1]
            , (UIInputView) bindings[3]
            , (UIInputView) bindings[4]
            , (RadioButton) bindings[10]
            , (RadioButton) bindings[9]
            , (RadioButton) bindings[11]
            , (RadioGroup) bindings[8]
            , (CustomToolbar) bindings[2]
            , (UIMenuView) bindings[7]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        // The nested binding is invalidated too, so its own views are rebound on the next pass.
        bottomButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A dirty nested binding counts as pending here even when this binding's own flags are
        // clear.
        if (bottomButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        bottomButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onBottomButtonChanged((BottomButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onBottomButtonChanged(BottomButtonBinding BottomButton, int fieldId) {
        switch (fieldId) {
            // Example: invalidateAll sets 0x2; a field 0 change then ORs in 0x1 for 0x3, and
            // executeBindings clears both.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.bottomButton);
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
