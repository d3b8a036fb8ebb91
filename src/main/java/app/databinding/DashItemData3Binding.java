/*
 * Locates the views of layout_dash_item_data3, passes four of them to its base class and keeps the
 * root card as its own field. The binding declares no variables or observed fields, so its
 * dirty-flag state is a single invalidate-all bit. Construction and invalidateAll set that bit and
 * request a rebind, hasPendingBindings reports it, and executeBindings only clears it because
 * there is nothing to write into the views.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBindingComponent;
import com.brirotro.vitalscout.R;

public class DashItemData3Binding extends DashItemData3BaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP;
    static {
        INCLUDES = null;
        // Maps each child view id to its slot in the bindings array; slot 0 is the root card,
        // which has no entry here.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.tvValue, 1);
        VIEW_ID_MAP.put(R.id.pbValue, 2);
        VIEW_ID_MAP.put(R.id.tvTag, 3);
        VIEW_ID_MAP.put(R.id.ivIco, 4);
    }
    // views
    @NonNull
    public final android.support.v7.widget.CardView cardView;

    public DashItemData3Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four mapped ids; a smaller count would leave a mapped
        // index outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_ID_MAP));
    }
    public DashItemData3Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in its own parameter order (icon, progress bar,
        // tag, value), so the slots go up as 4, 2, 3, 1 rather than in index order; 0 observed
        // local fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        // Clearing the root card's tag frees it for other code once mapping is done.
        this.cardView.setTag(null);
        // Stores this binding on the root view so a later lookup or bind on that view finds this
        // instance.
        setRootTag(root);
        // Runs after the field initialiser has set mDirtyFlags to all ones, so construction ends
        // with only bit 0x1 set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending; the flags start all ones, become 0x1 after
            // construction and drop to 0 in executeBindings.
            if (mDirtyFlags != 0) {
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
