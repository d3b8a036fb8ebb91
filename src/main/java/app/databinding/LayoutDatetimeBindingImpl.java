/*
 * Concrete binding for layout_datetime that finds the root LinearLayout and three id-tagged
 * children, passes the children on, and tracks pending work in a one-bit mask. No values are bound
 * and no fields are observed, so the mask only reflects calls to invalidateAll and
 * executeBindings.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotro.vitalscout.R;

public class LayoutDatetimeBindingImpl extends LayoutDatetimeBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivPre, 1);
    sViewsWithIds.put(R.id.tvDatetime, 2);
    sViewsWithIds.put(R.id.ivNext, 3);
  }
  
  // views
  @NonNull
  public final LinearLayout rootLayout;

  // flags
  public long mDirtyFlags = -1L;

  
  public LayoutDatetimeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root at 0, then ivPre, tvDatetime and ivNext at 1, 2 and 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public LayoutDatetimeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passed out of slot order to match the parent: slot 3 (ivNext), slot 1 (ivPre), slot 2
    // (tvDatetime).
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0L;
    }
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Called from the constructor, this replaces the initial all-ones mask with bit 0 and
        // requests the first pass.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
    
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
