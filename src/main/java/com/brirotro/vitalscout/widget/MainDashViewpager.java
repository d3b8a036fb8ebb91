/*
 * Decides, while a child chart is being dragged, whether the pager should take over a horizontal
 * gesture, by asking a SwipeListener whether the child can still swipe that way. On a down event
 * the listener reports whether a child drag starts. Later move events compare horizontal and
 * vertical travel, and the pager intercepts only when the listener refuses that direction. Other
 * actions use the normal ViewPager interception. The listener must be set through
 * setDashChartScroolLinstener before touches arrive.
 */
package com.brirotro.vitalscout.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.callback.SwipeListener;

public class MainDashViewpager extends ViewPager {

    public SwipeListener scrollListener;

    public static final int INVALID_POINTER_ID = -1;

    public boolean dragging = false;// Flag indicate child view is dragged
    public int touchSlop;// Paging touch slop of the device
    public int activePointerId = INVALID_POINTER_ID;// Id of the pointer that started the gesture
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;

    public MainDashViewpager(Context context) {
        super(context);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledPagingTouchSlop();
    }

    public MainDashViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                lastY = downY;
                activePointerId = event.getPointerId(0);
                // The listener's answer decides whether later move events are examined at all.
                dragging = scrollListener.onTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging || activePointerId == INVALID_POINTER_ID) {
                    break;
                }
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    break;
                }
                float x = event.getX(pointerIndex);
                // Horizontal travel is measured from the previous event, but vertical travel is
                // measured from the down point.
                float dx = x - lastX;
                float absDX = Math.abs(dx);
                float y = event.getY(pointerIndex);
                float absDY = Math.abs(y - downY);

                lastX = x;
                lastY = y;

                // E.g. dx = -10 and absDY = 3: 5 > 3, so LEFT is checked, and if onSwipe(LEFT)
                // returns false the pager intercepts.
                if (absDX * .5f > absDY) {
                    // Return whether cannot scroll left or right
                    return (dx < 0) ? !scrollListener.onSwipe(SwipeListener.SwipeDirection.LEFT) :
                            !scrollListener.onSwipe(SwipeListener.SwipeDirection.RIGHT);
                }
                // Moves that are mostly vertical stay with the child.
                return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setDashChartScroolLinstener(SwipeListener scrollListener){
        this.scrollListener = scrollListener;
    }

}
