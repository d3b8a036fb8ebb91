/*
 * Concrete binding for the export layout: it gathers nine views in one pass, hands eight of them
 * to the abstract parent and keeps the root layout itself. The layout declares no variables and no
 * observed fields, so binding is only bookkeeping on mDirtyFlags. invalidateAll sets a dirty bit
 * and requests a rebind, hasPendingBindings reads that bit, and executeBindings clears it. Every
 * read and write of mDirtyFlags happens inside synchronized(this), so all three methods update the
 * flags under one lock.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ActivityExportDataBindingImpl extends ActivityExportDataBinding  {

  /**
   * Null because the layout includes no other binding layouts.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array, starting at 1 because slot 0 holds the
    // root. Example: R.id.btShare maps to 8, so the constructor reads bindings[8] as btShare.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.titleBar, 1);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.tv1, 2);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.tvStartTitle, 3);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.tvStart, 4);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.tvEndTitle, 5);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.tvEnd, 6);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.tv2, 7);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.btShare, 8);
  }
  // bits of pending rebinds
  public long mDirtyFlags = -1L;
  // views
  @NonNull
  public final android.widget.RelativeLayout rootLayout;

  /**
   * 9 is the array size: the root plus the eight mapped views.
   */
  public ActivityExportDataBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  /**
   * The casts follow the parent constructor's parameter order, not the slot numbers. The 0 passed
   * to super means there are no observed fields.
   */
  public ActivityExportDataBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.Button) bindings[8]
      , (com.brirotro.baselibrary.view.CustomToolbar) bindings[1]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[7]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[3]
      );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // The root layout's tag is cleared before setRootTag stores this binding on root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the initial -1, which has every bit set, with the single full-rebind bit and
    // schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The single flag bit means a full rebind is pending; requestRebind() then schedules it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * Reports true while any dirty bit is set; with no child bindings, the flag alone decides.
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
   * With no observed fields the switch has no cases, so any localFieldId returns false and nothing
   * is marked dirty.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  /**
   * The layout has no variables; the method stores nothing and returns true for any variableId.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    return variableSet;
  }

  /**
   * There is nothing to evaluate, so a pass only resets the flags to 0. hasPendingBindings then
   * reports false until the next invalidateAll.
   */
  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

}
