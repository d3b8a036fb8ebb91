/*
 * Finds the views of the activity_setting_notifications layout and passes them to
 * SettingNotificationsBaseBinding, keeping the RelativeLayout root as rootLayout. Eight ids map to
 * slots 1 to 8 and the root occupies slot 0, giving the nine-slot array the first constructor
 * requests. The binding has no variables or observed fields, so its state is a single
 * invalidate-all bit that construction and invalidateAll set and executeBindings clears.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBindingComponent;
import com.brirotro.vitalscout.R;

public class SettingNotificationsBinding extends SettingNotificationsBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP;
    static {
        INCLUDES = null;
        // Some ids differ from the field names they end up in: titleBar becomes toolbar,
        // switchEnable becomes enableSwitch and sbStressLevel becomes seekBarStress, matched by
        // slot in the constructor.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.titleBar, 1);
        VIEW_ID_MAP.put(R.id.tvEnable, 2);
        VIEW_ID_MAP.put(R.id.switchEnable, 3);
        VIEW_ID_MAP.put(R.id.tvStressLevel, 4);
        VIEW_ID_MAP.put(R.id.sbStressLevel, 5);
        VIEW_ID_MAP.put(R.id.tvMinutes, 6);
        VIEW_ID_MAP.put(R.id.tvTimeNumber, 7);
        VIEW_ID_MAP.put(R.id.tvTimeUnit, 8);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public SettingNotificationsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, the root plus eight mapped ids; another id would need slot 9 and a count of
        // 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_ID_MAP));
    }
    public SettingNotificationsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base's parameter order: slot 5, the sbStressLevel view, goes first
        // as seekBarStress, and slot 1 goes third as toolbar; 0 observed local fields.
        super(bindingComponent, root, 0
            , (com.xw.repo.BubbleSeekBar) bindings[5]
            , (android.widget.Switch) bindings[3]
            , (com.brirotro.baselibrary.view.CustomToolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after the field initialiser has set every bit, so construction ends with only 0x1
        // pending.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored; every id reports true.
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
            // Clearing to 0 is the whole update; no view values are written here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
