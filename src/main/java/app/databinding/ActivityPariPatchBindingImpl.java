/*
 * Concrete binding for activity_pari_patch: it finds the views by their ids and include slot,
 * hands them to the parent class, and keeps a dirty bitmask that decides whether a rebind is
 * pending. No values are written to views; executing bindings only clears the mask and runs the
 * included bottom-button binding. A change reported by that include sets bit 0 and invalidateAll
 * sets bit 1, so hasPendingBindings stays true until executeBindings runs.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;

public class ActivityPariPatchBindingImpl extends ActivityPariPatchBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Size 6 matches the binding array: slot 0 is the root layout, slot 1 the include, and slots 2
    // to 5 the id-tagged views; the include sits inside the view at slot 0 and its binding is
    // stored at slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(
            0, 
            new String[] {"bottom_button"},
            new int[] {1},
            new int[] {R.layout.bottom_button});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleBar, 2);
    sViewsWithIds.put(R.id.tvContent, 3);
    sViewsWithIds.put(R.id.iv, 4);
    sViewsWithIds.put(R.id.device, 5);
  }
  
  // views
  @NonNull
  public final RelativeLayout rootLayout;

  // flags: bit 0 = included bottom button changed, bit 1 = full rebind requested
  public long mDirtyFlags = -1L;

  
  public ActivityPariPatchBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public ActivityPariPatchBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed local fields, the included binding at local field 0;
    // bindings[5], found through the device id, becomes the device TextView.
    super(bindingComponent, root, 1
        , (TextView) bindings[5]
        , (BottomButtonBinding) bindings[1]
        , (ImageView) bindings[4]
        , (CustomToolbar) bindings[2]
        , (TextView) bindings[3]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the initial all-ones mask with bit 1, cascades to the include and asks for the
    // first rebind.
    invalidateAll();
  }
  
  @Override
  public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    bottomButton.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // The mask is cleared before the include runs, so a change that arrives while it executes
        // sets a bit again instead of being lost.
        mDirtyFlags = 0L;
    }
    ViewDataBinding.executeBindingsOn(bottomButton);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    bottomButton.invalidateAll();
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (bottomButton.hasPendingBindings()) {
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
            return onChangeBottomButton((BottomButtonBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBottomButton(BottomButtonBinding ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
}
