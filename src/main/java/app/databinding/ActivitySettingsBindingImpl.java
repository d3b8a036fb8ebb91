/*
 * Concrete binding for a settings layout with one toolbar and fifteen TextViews, built on
 * FragmentSettingBinding. mapBindings fills a seventeen-slot array: slot 0 is the root
 * LinearLayout, and slots 1 to 16 come from the id table in the static block. The three-argument
 * constructor passes those slots to the parent in the parent's parameter order, stores the root
 * and calls invalidateAll, which sets the dirty flag and requests a rebind. executeBindings later
 * clears the flag without touching any view.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.brirotro.vitalscout.R;

public class ActivitySettingsBindingImpl extends FragmentSettingBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The count given to mapBindings (17) must be larger than the largest slot here (16), or
        // the slot would fall outside the array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.apptutorial, 2);
        sViewsWithIds.put(R.id.applyingThePatch, 3);
        sViewsWithIds.put(R.id.removingThePatch, 4);
        sViewsWithIds.put(R.id.reset_password, 5);
        sViewsWithIds.put(R.id.myProfile, 6);
        sViewsWithIds.put(R.id.tvExportData, 7);
        sViewsWithIds.put(R.id.tvNotifications, 8);
        sViewsWithIds.put(R.id.tvActivitySensitivity, 9);
        sViewsWithIds.put(R.id.tvAbout, 10);
        sViewsWithIds.put(R.id.tvBest, 11);
        sViewsWithIds.put(R.id.glossary, 12);
        sViewsWithIds.put(R.id.privacy_policy, 13);
        sViewsWithIds.put(R.id.terms_conditions, 14);
        sViewsWithIds.put(R.id.software, 15);
        sViewsWithIds.put(R.id.contactSupport, 16);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivitySettingsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public ActivitySettingsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. The first is
        // bindings[3], the applyingThePatch view, and the toolbar in slot 1 comes eleventh.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (com.brirotro.baselibrary.view.CustomToolbar) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding as the root view's tag so a later lookup from that view returns it.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use to write
        // it. Any nonzero value, including the initial -1, counts as pending.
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
        // The reset happens under the lock. A concurrent invalidateAll therefore either runs
        // before it and is cleared, or runs after it and leaves the flag set for the next pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;

}
