/*
 * Binds a card layout holding an icon and two text views to its DashItemData2Binding base, keeping
 * the root card itself as cardView. Construction maps the views into a four-slot array and passes
 * three of them up. It then clears the root's tag, registers the binding on the root and marks
 * everything dirty. With no variables or observed fields only bit 0x1 is used: invalidateAll sets
 * it and requests a rebind, hasPendingBindings checks it under the instance lock, and
 * executeBindings clears it without touching any view.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBindingComponent;
import com.brirotro.vitalscout.R;

public class DashItemDataBinding2 extends DashItemData2Binding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP;
    static {
        INCLUDES = null;
        VIEW_ID_MAP = new SparseIntArray();
        // Ids map to slots 1 to 3 and slot 0 holds the root card, so another child id would need
        // slot 4 and a larger count in the constructor below.
        VIEW_ID_MAP.put(R.id.ivIco, 1);
        VIEW_ID_MAP.put(R.id.tvValue, 2);
        VIEW_ID_MAP.put(R.id.tvTag, 3);
    }
    // views
    @NonNull
    public final android.support.v7.widget.CardView cardView;

    public DashItemDataBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 covers the root and the three mapped ids; a slot whose view is not found
        // stays null, and the casts below pass that null on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_ID_MAP));
    }
    public DashItemDataBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The text views are passed as slot 2 then slot 3 because the parent expects the value
        // (tvValue) before the tag (its tvUnit).
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Read from slot 0 here instead of being passed up, so only this class exposes the card.
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The write is done under the same monitor that hasPendingBindings and executeBindings use
        // to read and clear the flags.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored; true is returned for every id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered (the count is 0 in the constructor), so there is never
        // a change to record.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
