/*
 * Concrete binding for the portrait info layout. mapBindings fills nine slots: two LinearLayout
 * panels at 0 and 1, the three included bottom bindings at 2 to 4, and four id-mapped views at 5
 * to 8. onFieldChange routes local field 0 to the bottomFirst handler, 1 to bottomSecond and 2 to
 * bottomThird. A change on field 0 of that child sets its bit 0x1, 0x2 or 0x4, and invalidateAll
 * uses 0x8. The four lifecycle methods handle this binding's own state first, then pass the call
 * to the children in the order second, third, first.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class DashDetailPortraitInfoBindingImpl extends DashDetailPortraitInfoBinding  {

  /**
   * 9 matches the slot count handed to mapBindings.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // All three includes live inside the view at slot 1, which becomes rightPanel, and take slots
    // 2, 3 and 4.
    sIncludes.setIncludes(1, 
            new String[] {"layout_dash_detail_bottom", "layout_dash_detail_bottom", "layout_dash_detail_bottom"},
            new int[] {2, 3, 4},
            new int[] {com.brirotro.vitalscout.R.layout.layout_dash_detail_bottom, com.brirotro.vitalscout.R.layout.layout_dash_detail_bottom,
                    com.brirotro.vitalscout.R.layout.layout_dash_detail_bottom});
    // Ids map to slots 5 to 8. For example, R.id.customChart lands in slot 5, which becomes chart.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.customChart, 5);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.tvResultsTitle, 6);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.tvResultsValue, 7);
    sViewsWithIds.put(com.brirotro.vitalscout.R.id.line, 8);
  }
  // bits of pending rebinds
  public long mDirtyFlags = -1L;
  // views
  @NonNull
  public final android.widget.LinearLayout leftPanel;
  @NonNull
  public final android.widget.LinearLayout rightPanel;

  public DashDetailPortraitInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  public DashDetailPortraitInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 observed fields, one per nested binding. Slots are not in field order: bottomFirst is
    // bindings[4] and bottomSecond is bindings[2].
    super(bindingComponent, root, 3
      , (DashDetailBottomBinding) bindings[4]
      , (com.brirotro.vitalscout.widget.chart.BaseBarChart) bindings[5]
      , (android.view.View) bindings[8]
      , (DashDetailBottomBinding) bindings[2]
      , (DashDetailBottomBinding) bindings[3]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[7]
      );
    // Both panels have their tags cleared before setRootTag stores this binding on root.
    this.leftPanel = (android.widget.LinearLayout) bindings[0];
    this.leftPanel.setTag(null);
    this.rightPanel = (android.widget.LinearLayout) bindings[1];
    this.rightPanel.setTag(null);
    setRootTag(root);
    // Replaces the initial -1 with 0x8 and invalidates all three children.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    // Every include is invalidated before requestRebind() so the next pass rebinds all three.
    bottomSecond.invalidateAll();
    bottomThird.invalidateAll();
    bottomFirst.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Children are checked only when this binding's own bits are all 0, and the first dirty child
    // ends the search.
    if (bottomSecond.hasPendingBindings()) {
        return true;
    }
    if (bottomThird.hasPendingBindings()) {
        return true;
    }
    if (bottomFirst.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
    // The super call comes first, then each child in the same second, third, first order.
    super.setLifecycleOwner(lifecycleOwner);
    bottomSecond.setLifecycleOwner(lifecycleOwner);
    bottomThird.setLifecycleOwner(lifecycleOwner);
    bottomFirst.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onBottomFirstChanged((DashDetailBottomBinding) object, fieldId);
      case 1 :
        return onBottomSecondChanged((DashDetailBottomBinding) object, fieldId);
      case 2 :
        return onBottomThirdChanged((DashDetailBottomBinding) object, fieldId);
    }
    return false;
  }
  private boolean onBottomFirstChanged(DashDetailBottomBinding BottomFirst, int fieldId) {
    // Only fieldId 0 sets the bit; any other id returns false and leaves the flags unchanged.
    if (fieldId == 0) {
      synchronized(this) {
              // Example: changes to first and third leave mDirtyFlags at 0x1 | 0x4 = 0x5 until executeBindings()
              // clears it.
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onBottomSecondChanged(DashDetailBottomBinding BottomSecond, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              // bottomSecond's bit 0x2 is separate from the 0x8 used by invalidateAll.
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onBottomThirdChanged(DashDetailBottomBinding BottomThird, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              // With 0x4 the per-child bits cover 0x7; adding 0x8 gives the full range 0xF.
              mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  /**
   * There are no variables; any variableId returns true and nothing is stored.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void executeBindings() {
    // Every bit, including 0x8, drops to 0 before the children execute.
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // executeBindingsOn runs each nested binding's own pass, in the order second, third, first.
    executeBindingsOn(bottomSecond);
    executeBindingsOn(bottomThird);
    executeBindingsOn(bottomFirst);
  }

}
