/*
 * Binds a chart results layout that has no variables. A static table maps six view ids to slots 1
 * to 6 of a seven-slot array, and the constructor casts each slot to its widget and hands them to
 * the parent. The rest of the code tracks a single dirty bit. invalidateAll sets that bit and
 * schedules a rebind, and executeBindings then clears it and forwards binding work into whichever
 * of the two view stubs has been inflated.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.widget.chart.BaseBarChart;

public class ChartResultsBindingImpl extends DashDetailPortraitInfoSleepBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIds;
    static {
        includes = null;
        // Slot 0 is reserved for the root view, so the numbered ids start at 1 and the array size
        // passed to mapBindings is 7.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.customChart, 1);
        viewIds.put(R.id.tvResultsTitle, 2);
        viewIds.put(R.id.tvResultsValue, 3);
        viewIds.put(R.id.line, 4);
        viewIds.put(R.id.vsAva, 5);
        viewIds.put(R.id.vsHour, 6);
    }
    @NonNull
    public final LinearLayout rootLayout;

    public ChartResultsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree and fills an Object array indexed by the slots
        // above, which the three-argument constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIds));
    }
    public ChartResultsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (BaseBarChart) bindings[1]
            , (View) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , new android.databinding.ViewStubProxy((ViewStub) bindings[5])
            , new android.databinding.ViewStubProxy((ViewStub) bindings[6])
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomFirst.setContainingBinding(this);
        this.bottomSecond.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag this binding uses; any nonzero value means work is pending.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
        // the stubs only hold a binding once they have been inflated
        if (this.bottomFirst.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.bottomFirst.getBinding());
        }
        if (this.bottomSecond.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.bottomSecond.getBinding());
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
