/*
 * Reports left or right swipes and raw touch events, each returning a boolean.
 */
package app.callback;

import android.view.MotionEvent;

public interface SwipeListener {

    enum SwipeDirection {
        LEFT, RIGHT
    }

    boolean onSwipe(SwipeDirection direction);

    boolean onTouch(MotionEvent event);
}
