// Stand-in for FlexibleAdapter's SmoothScrollLinearLayoutManager: a vertical LinearLayoutManager.
package eu.davidea.flexibleadapter.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * smoothScrollToPosition here is LinearLayoutManager's own, not the library's overriding scroller.
 */
public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

    public SmoothScrollLinearLayoutManager(Context context) {
        super(context);
    }
}
