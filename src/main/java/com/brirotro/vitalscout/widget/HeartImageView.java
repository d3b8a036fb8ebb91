package com.brirotro.vitalscout.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Pulses between MIN_SCALE and MAX_SCALE on a background thread, posting each new scale to the UI
 * thread.
 */
public class HeartImageView extends ImageView {

    // Value and interval
    public int frequency = 60;// Heart beating frequency (/min)
    public float beatInterval;// Heart beating interval (ms)
    public float stepCount;// Step count of a beat

    // Config drawing
    public static final float MIN_SCALE = 0.8f;// The minimum scale of ImageView
    public static final float MAX_SCALE = 1.0f;// The maxmum scale of ImageView
    public static final float SCALE_STEP = 0.01f; // The scale step for every animation frame

    // Variables for animation
    public float scale = 1.0f;
    public boolean growing = true;

    // Thread variables
    public boolean running = false;
    public Thread animationThread = null;

    // Applies the current scale on the UI thread
    public Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            setScaleX(scale);
            setScaleY(scale);
            invalidate();
        }
    };

    public HeartImageView(Context context) {
        super(context);
        initialize();
    }

    public HeartImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public HeartImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HeartImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    @Override
    public void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
        this.stepCount = 40.0f;// Scale steps down and back up within one beat
        // At the default 60 bpm this gives 1000 ms per beat, so each frame sleeps 1000 / 40 = 25
        // ms. A frequency of 0 gives an infinite interval.
        beatInterval = 60 * 1000f / this.frequency;
    }

    private void initialize() {
        setFrequency(frequency);
    }

    /**
     * Safe to call when not running. Resets scale to 1.0 and posts it so the view does not stay
     * mid-pulse.
     */
    public void stopAnimation() {
        if (!running) {
            return;
        }
        running = false;
        // Interrupt wakes the thread from sleep so it sees running == false without waiting out
        // the frame delay.
        animationThread.interrupt();
        animationThread = null;
        scale = 1.0f;
        growing = true;
        post(updateTask);
    }

    public void startAnimation() {
        if (running) {
            return;
        }
        // Set before the thread starts so the loop condition holds on its first check.
        running = true;
        animationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One full pulse takes 20 steps down and 20 back up (0.2 range at 0.01 per step),
                // which matches stepCount of 40.
                while (running) {
                    // Update scale value
                    if (growing) {
                        scale += SCALE_STEP;
                    } else {
                        scale -= SCALE_STEP;
                    }

                    // Update growing flag
                    if (scale <= MIN_SCALE) {
                        growing = true;
                    } else if (scale >= MAX_SCALE) {
                        growing = false;
                    }

                    // Update View
                    post(updateTask);

                    // Sleep
                    try {
                        // The cast truncates, so 1000 / 40 = 25 ms exactly but fractional
                        // intervals round down. An interrupt lands here and the loop then exits on
                        // running.
                        Thread.sleep((long) (beatInterval / stepCount)); // Dealing with frame rate
                    } catch (Exception e) {
                        // Ignore
                    }
                }
            }
        });
        animationThread.start();
    }
}
