/*
 * Builds the concrete TutorialBinding for an inflated content_tutorial tree. mapBindings fills six
 * slots by id, and the second constructor passes five of them to the parent in its parameter
 * order. It keeps slot 0 as the root RelativeLayout, then marks the binding dirty. No variables or
 * expressions are bound, so a rebind only resets dirtyFlags.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.brirotro.vitalscout.R;

public class TutorialBindingImpl extends TutorialBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots are vp 1, ivPre 2, tvIndex 3, ivNext 4 and btFinish 5; slot 0 holds the root.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.vp, 1);
        sViewsWithIds.put(R.id.ivPre, 2);
        sViewsWithIds.put(R.id.tvIndex, 3);
        sViewsWithIds.put(R.id.ivNext, 4);
        sViewsWithIds.put(R.id.btFinish, 5);
    }

    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    // dirty flag
    public  long dirtyFlags = -1L;
    /**
     * Instantiates the binding for the given root view.
     *
     * @param bindingComponent DataBindingComponent
     * @param root Root view.
     */
    public TutorialBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
    }
    public TutorialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices follow TutorialBinding's parameter order rather than slot order: btFinish is
        // bindings[5], ivNext [4], ivPre [2], tvIndex [3] and vp [1].
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5], (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[3]
            , (android.support.v4.view.ViewPager) bindings[1]);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // There is nothing to evaluate, so resetting the flags is the whole rebind, and
        // hasPendingBindings then returns false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
