/*
 * Creates the concrete IntroduceBottomBinding for a layout_introduce_bottom tree whose only
 * collected view is the Button. A one-slot array from mapBindings feeds the parent constructor,
 * and then the binding is marked dirty. There are no variables or expressions, so executeBindings
 * only resets dirtyFlags.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class IntroduceBottomBindingImpl extends IntroduceBottomBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No id table is needed, because the single slot, 0, holds the Button and no other view is
     * looked up.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;

    // dirty flag
    public  long dirtyFlags = -1L;
    /**
     * Instantiates the binding for the given root view.
     *
     * @param bindingComponent DataBindingComponent
     * @param root Root view.
     */
    public IntroduceBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, sViewsWithIds));
    }
    public IntroduceBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[0]);
        // Clears the Button's tag first, then setRootTag stores this binding on root.
        this.button.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings has run, since invalidateAll
            // leaves the flags at 1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
