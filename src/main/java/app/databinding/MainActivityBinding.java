package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import a.b.e_2;

/**
 * Binding for the main activity: one slot, the root frame.
 */
public class MainActivityBinding extends MainActivityBaseBinding  {

    @Nullable
    public static final ViewDataBinding.j_2 INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP;
    static {
        // Both maps are null because the layout has no includes and no id-mapped views.
        INCLUDES = null;
        VIEW_ID_MAP = null;
    }

    public MainActivityBinding(@Nullable e_2 bindingComponent, @NonNull View root) {
        // Slot count 1 holds only the root at index 0.
        this(bindingComponent, root, a(bindingComponent, root, 1, INCLUDES, VIEW_ID_MAP));
    }
    public MainActivityBinding(e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        // The root frame is set by the parent constructor, so its tag is cleared only after super
        // returns.
        this.rootFrame.setTag(null);
        a(root);
        i();
    }

    @Override
    public void i() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        j();
    }

    @Override
    public boolean g() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean a(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void b() {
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
