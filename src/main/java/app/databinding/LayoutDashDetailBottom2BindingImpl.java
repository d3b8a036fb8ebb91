package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import a.b.e_2;
import com.brirotro.vitalscout.R;

/**
 * Concrete bottom2 binding, with three text views and no variables.
 */
public class LayoutDashDetailBottom2BindingImpl extends LayoutDashDetailBottom2Binding {

    @Nullable
    public static final ViewDataBinding.j_2 sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The indexes must match the constructor casts: title at 1, bpm at 2, time at 3.
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.tvBpm, 2);
        sViewsWithIds.put(R.id.tvTime, 3);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public LayoutDashDetailBottom2BindingImpl(@Nullable e_2 bindingComponent, @NonNull View root) {
        // The 4 slots are the root plus three tagged views.
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public LayoutDashDetailBottom2BindingImpl(e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // The tag is cleared so that a later bind does not reuse it.
        this.rootLayout.setTag(null);
        a(root);
        i();
    }

    @Override
    public void i() {
        synchronized(this) {
                // Sets the single flag so the first rebind runs.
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
        // Any variable id is accepted, but nothing is stored.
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
            // Clearing the flags ends the batch.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
