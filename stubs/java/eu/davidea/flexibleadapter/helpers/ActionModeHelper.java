// Stand-in for FlexibleAdapter's ActionModeHelper: holds the adapter, the contextual menu and the default
// selection mode; starts no action mode.
package eu.davidea.flexibleadapter.helpers;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class ActionModeHelper {

    private final FlexibleAdapter mAdapter;
    private final int mCabMenu;
    private int mDefaultMode;

    public ActionModeHelper(FlexibleAdapter adapter, int cabMenu) {
        mAdapter = adapter;
        mCabMenu = cabMenu;
    }

    public ActionModeHelper withDefaultMode(int defaultMode) {
        mDefaultMode = defaultMode;
        return this;
    }

    public int getDefaultMode() {
        return mDefaultMode;
    }
}
