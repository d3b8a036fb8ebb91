/*
 * Concrete binding built on ActivitySetGoalsBinding that maps a RelativeLayout root, one included
 * bottom_button layout and four views by id. It tracks two dirty bits: 0x1, set when the included
 * binding reports a change on field 0, and 0x2, set by invalidateAll. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each handle this binding first and
 * then pass the call to topIcon. That binding is therefore invalidated, queried, given the
 * lifecycle owner and executed together with this one.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class DashDetailMinutesBindingImpl extends ActivitySetGoalsBinding  {

  /**
   * Sized 6 to match the slot count passed to mapBindings.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // The bottom_button include sits inside the view at slot 0 and fills slot 1 with a binding of
    // R.layout.bottom_button.
    sIncludes.setIncludes(0, 
            new String[] {"bottom_button"},
            new int[] {1},
            new int[] {com.brirotro.vitalscout.R.layout.bottom_button});
    // Plain views take slots 2 to 5, after the include.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.titleBar, 2);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.tv, 3);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.minutes, 4);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.calories, 5);
  }
  // bits of pending rebinds
  public long mDirtyFlags = -1L;
  // views
  @NonNull
  public final android.widget.RelativeLayout rootLayout;

  public DashDetailMinutesBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots: the root, the include and four ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public DashDetailMinutesBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the observed-field count; that single field, id 0, is handled in onFieldChange.
    super(bindingComponent, root, 1
      , (com.brirotro.vitalscout.widget.UIMenuView) bindings[5]
      , (BottomButtonBinding) bindings[1]
      , (com.brirotro.vitalscout.widget.UIMenuView) bindings[4]
      , (com.brirotro.baselibrary.view.CustomToolbar) bindings[2]
      , (android.widget.TextView) bindings[3]
      );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the initial -1 with 0x2 and invalidates the child before the rebind is scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // The child is invalidated before requestRebind() so the pass that follows also rebinds the include.
    topIcon.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Reached only when this binding's own flags are 0, so a dirty parent returns before the child
    // is asked.
    if (topIcon.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the child runs under the same lifecycle owner as this binding.
    topIcon.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only localFieldId 0 is handled; any other id returns false.
    switch (localFieldId) {
      case 0 :
        return onBottomButtonChanged((BottomButtonBinding) object, fieldId);
    }
    return false;
  }
  private boolean onBottomButtonChanged(BottomButtonBinding BottomButton, int fieldId) {
    // Only fieldId 0 sets 0x1; any other field id leaves the flags unchanged and returns false.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  /**
   * No variables exist; any variableId returns true and nothing is stored.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // The flags are already cleared when the child runs its own pass.
    executeBindingsOn(topIcon);
  }

}
