/*
 * Maps the splash layout's views into a binding array, passes the include and version text to the
 * parent class, and tracks pending work in a bitmask. Executing bindings writes nothing to views
 * itself; it clears the mask and lets the top-icon include run its own bindings. invalidateAll
 * sets bit 1 and cascades to the include, while a change reported by the include sets bit 0.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotro.vitalscout.R;

public class ActivitySplashBindingImpl extends ActivitySplashBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Three slots: 0 for the root layout that holds the include, 1 for the top-icon binding, 2 for
    // the view with id tvVersion.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(
            0, 
            new String[] {"layout_top_icon"},
            new int[] {1},
            new int[] {R.layout.layout_top_icon});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvVersion, 2);
  }
  
  // views
  @NonNull
  public final RelativeLayout rootLayout;

  // flags: bit 0 = included top icon changed, bit 1 = full rebind requested
  public long mDirtyFlags = -1L;

  
  public ActivitySplashBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public ActivitySplashBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (LayoutTopIconBinding) bindings[1]
        , (TextView) bindings[2]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwards the owner so the include observes the same lifecycle as this binding.
    topIcon.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0L;
    }
    ViewDataBinding.executeBindingsOn(topIcon);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    topIcon.invalidateAll();
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    // Own bits are checked under the lock and the include is asked afterwards, so pending work on
    // either side makes this return true.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (topIcon.hasPendingBindings()) {
        return true;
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
    switch (localFieldId) {
        case 0 :
            return onChangeTopIcon((LayoutTopIconBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTopIcon(LayoutTopIconBinding ViewModel, int fieldId) {
    // Only field id 0 counts as a change here; returning true lets the runtime schedule a rebind,
    // and any other id is ignored.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
}
