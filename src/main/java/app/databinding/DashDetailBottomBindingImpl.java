/*
 * Concrete binding for the bottom layout: it maps the root LinearLayout and three text views,
 * passes the text views to the parent and tracks one dirty bit. There are no variables or observed
 * fields, so invalidateAll, hasPendingBindings and executeBindings just set, test and clear
 * mDirtyFlags under the instance lock.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class DashDetailBottomBindingImpl extends DashDetailBottomBinding  {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots: title 1, bpm 2, time 3; slot 0 is the root.
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.tvTitle, 1);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.tvBpm, 2);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.tvTime, 3);
  }
  // bits of pending rebinds
  public long mDirtyFlags = -1L;
  // views
  @NonNull
  public final android.widget.LinearLayout rootLayout;

  public DashDetailBottomBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the root plus the three mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public DashDetailBottomBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 is passed first because the parent expects tvBpm first.
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[1]
      );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the flag to 0x1 in place of the initial -1 and schedules the first pass.
    invalidateAll();
  }

  /**
   * The portrait info binding calls this from its own invalidateAll, so one invalidation of that
   * parent also marks this child dirty.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * The portrait info binding queries this from its own hasPendingBindings, so a dirty child keeps
   * that parent reporting pending work.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * No observed fields exist, so any id returns false.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    return variableSet;
  }

  /**
   * Only clears the flags, since there are no expressions to apply.
   */
  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

}
