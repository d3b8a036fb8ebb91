/*
 * Concrete binding for layout_detail_sleep_hour that looks up six views by id and has no variables
 * or observed fields. mapBindings returns a seven-slot array with the root in slot 0. The
 * constructor casts slots 1 to 6 to the expected view types, passes them to the parent and then
 * invalidates so a rebind is scheduled. executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.brirotro.vitalscout.R;

public class LayoutDetailSleepHourBindingImpl extends LayoutDetailSleepHourBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The ids in this table decide which views fill the parent fields. For example,
        // R.id.tvEndtTime goes to slot 3, which the constructor passes as tvEndTime.
        sViewsWithIds.put(R.id.tvSleeptTime, 1);
        sViewsWithIds.put(R.id.tvStartTime, 2);
        sViewsWithIds.put(R.id.tvEndtTime, 3);
        sViewsWithIds.put(R.id.cpSleep, 4);
        sViewsWithIds.put(R.id.tvPending, 5);
        sViewsWithIds.put(R.id.ivTip, 6);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public LayoutDetailSleepHourBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public LayoutDetailSleepHourBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast throws ClassCastException if the view in that slot has another type, for
        // example if slot 4 did not hold a CircleProgressBar.
        super(bindingComponent, root, 0
            , (com.dinuscxj.progressbar.CircleProgressBar) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // Nonzero means pending, which is true from construction until the first executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public long mDirtyFlags = -1L;

}
