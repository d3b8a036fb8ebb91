/*
 * Concrete binding for fragment_main_portrait: it locates the root RelativeLayout and three
 * id-tagged children, passes the children to the parent class and keeps a dirty mask. Nothing is
 * bound to the views, so the mask only records whether invalidateAll has run since the last
 * executeBindings.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brirotro.vitalscout.R;

public class FragmentMainPortraitBindingImpl extends FragmentMainPortraitBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.flMainPortrait, 1);
    sViewsWithIds.put(R.id.line, 2);
    sViewsWithIds.put(R.id.navigation, 3);
  }
  
  // views
  @NonNull
  public final RelativeLayout rootLayout;

  // flags
  public long mDirtyFlags = -1L;

  
  public FragmentMainPortraitBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: 0 for the root layout, then flMainPortrait, line and navigation at 1 to 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public FragmentMainPortraitBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[1]
        , (View) bindings[2]
        , (BottomNavigationView) bindings[3]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the root layout's tag, which the runtime reads while mapping, before setRootTag
    // attaches this binding to the root view.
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
        // Bit 0 is the only flag; hasPendingBindings returns true until executeBindings resets the
        // mask to 0.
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
