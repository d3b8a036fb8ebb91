/*
 * Binds the forgot-account layout, which has no variables but includes a top icon layout as a
 * nested binding. Static tables place the root and content layouts in slots 0 and 1, the nested
 * binding in slot 2 and seven views in slots 3 to 9, and the constructor unpacks these into the
 * parent. Two dirty bits are kept: 0x2 for a full rebind and 0x1 for a change reported by the
 * nested binding. Invalidation, pending checks, lifecycle and execution each pass to the nested
 * binding after this binding's own step.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.widget.UIInputAccountView;
import com.brirotro.vitalscout.widget.UIInputView;

public class ForgotAccountBindingImpl extends ForgotAccountBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIds;
    static {
        includes = new ViewDataBinding.IncludedLayouts(10);
        // The include sits inside the view in slot 1, and its binding is stored in slot 2 under
        // the tag name layout_top_icon.
        includes.setIncludes(1, new String[] {"layout_top_icon"},
            new int[] {2},
            new int[] { R.layout.layout_top_icon});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.titleBar, 3);
        viewIds.put(R.id.civAccount, 4);
        viewIds.put(R.id.llCode, 5);
        viewIds.put(R.id.civCode, 6);
        viewIds.put(R.id.tvSms, 7);
        viewIds.put(R.id.civPw, 8);
        viewIds.put(R.id.btResett, 9);
    }
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout contentLayout;

    public ForgotAccountBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIds));
    }
    public ForgotAccountBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field id 0, which onFieldChange routes to the top
        // icon.
        super(bindingComponent, root, 1
            , (Button) bindings[9]
            , (UIInputAccountView) bindings[4]
            , (UIInputView) bindings[6]
            , (UIInputView) bindings[8]
            , (LinearLayout) bindings[5]
            , (CustomToolbar) bindings[3]
            , (LayoutTopIconBinding) bindings[2]
            , (TextView) bindings[7]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        // The nested binding is invalidated before the rebind request, so both are dirty when the
        // pass runs.
        topIcon.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (topIcon.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        topIcon.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTopIconChanged((LayoutTopIconBinding) object, fieldId);
        }
        return false;
    }
    private boolean onTopIconChanged(LayoutTopIconBinding TopIcon, int fieldId) {
        switch (fieldId) {
            // Example: after invalidateAll the flags are 0x2; a field 0 change ORs in 0x1 to give
            // 0x3, and executeBindings resets both to 0.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
        // executeBindingsOn runs the nested binding's pending work within this pass.
        ViewDataBinding.executeBindingsOn(this.topIcon);
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
