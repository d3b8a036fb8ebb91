// Stand-in for BubbleSeekBar (com.xw.repo): a horizontal seek bar over 0..100 that reports progress changes
// (set by code or dragged) to its listener; draws a track and a thumb, no bubble.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The range is fixed at 0..100 in this stub, and the AttributeSet is only passed on to View;
     * the library reads its min, max and starting progress from its bsb_ attributes.
     */
    private final float mMin = 0f;
    private final float mMax = 100f;
    private float mProgress;
    private OnProgressChangedListener mListener;

    public BubbleSeekBar(Context context) {
        super(context);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    public void setProgress(float progress) {
        mProgress = Math.max(mMin, Math.min(mMax, progress));
        if (mListener != null) {
            mListener.onProgressChanged(this, getProgress(), mProgress, false);
            mListener.getProgressOnFinally(this, getProgress(), mProgress, false);
        }
        invalidate();
    }

    public int getProgress() {
        return Math.round(mProgress);
    }

    public float getProgressFloat() {
        return mProgress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float fraction = width <= 0 ? 0f : (event.getX() - getPaddingLeft()) / width;
        float progress = mMin + Math.max(0f, Math.min(1f, fraction)) * (mMax - mMin);
        switch (event.getActionMasked()) {
            // In this stub, any press on the track moves the thumb to that spot. The library does
            // this for a press away from the thumb only when touch-to-seek is enabled.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mProgress = progress;
                if (mListener != null) mListener.onProgressChanged(this, getProgress(), mProgress, true);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mProgress = progress;
                if (mListener != null) {
                    mListener.getProgressOnActionUp(this, getProgress(), mProgress);
                    mListener.getProgressOnFinally(this, getProgress(), mProgress, true);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        mPaint.setStrokeWidth(y / 4f);
        canvas.drawLine(left, y, right, y, mPaint);
        float x = left + (right - left) * (mProgress - mMin) / (mMax - mMin);
        canvas.drawCircle(x, y, y / 2f, mPaint);
    }
}
