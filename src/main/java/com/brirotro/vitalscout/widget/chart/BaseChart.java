/*
 * Abstract chart container whose constructors have a subclass inflate and bind an MPAndroidChart
 * chart, then make this view the chart's gesture listener. Every gesture callback is forwarded to
 * the registered gestureListeners, and scale, translate and fling also reposition a slide icon
 * while the current time lies in the configured window. The icon points toward the current time's
 * x position, which is derived from startTime and timeScale. A range listener hears the first and
 * last visible x-axis label values: continuously while dragging, and once through rangeUpdater 500
 * ms after a fling, gesture end or slide click. Helpers add dashed styling and limit lines to the
 * left axis and place a weekday tag under today's x-axis label.
 */
package com.brirotro.vitalscout.widget.chart;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.TimeUtils2;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.model.DataType;

import java.util.Calendar;
import java.util.Vector;

public abstract class BaseChart extends RelativeLayout implements OnChartGestureListener {

    /**
     * Divisor from time units to x-axis units. With 1, x equals the time elapsed since startTime.
     * Set by setTimeRangeWithScale.
     */
    public long timeScale = 1;

    public ImageView slideIcon;


    /**
     * Bounds of the displayed time window. Every check below treats them as inclusive when
     * compared with TimeUtils2.now().
     */
    public long startTime;
    public long endTime;
    /**
     * X value of the current time, refreshed only while inRange. updateSlideVisibility compares it
     * with the visible label range.
     */
    public float currentPosition;
    /**
     * True only after setTimeRangeWithScale finds the current time inside the window. While false,
     * the gesture callbacks and updateSlideVisibility leave slideIcon untouched.
     */
    public boolean inRange = false;
    public boolean needsRefresh = true;
    public TextView weekDayView;
    public OnChartGestureListener gestureListener;
    public RangeChangeListener rangeListener;

    /**
     * Listeners that receive each chart gesture this view gets, called in the order they were
     * added.
     */
    public Vector<OnChartGestureListener> gestureListeners = new Vector<>();

    public BaseChart(Context context) {
        super(context);
        // Each constructor builds the view here, so subclass overrides of createView and bindViews
        // run before the subclass's own constructor body and field initializers.
        initViews();
    }

    public BaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Must inflate the layout into this view and return a root holding tvWeekDay and ivSlide,
     * since initViews looks them up there.
     */
    public abstract View createView();

    /**
     * Receives createView's result. It runs before weekDayView and slideIcon are bound and before
     * this view becomes the chart's gesture listener.
     */
    public abstract void bindViews(View view);

    public abstract Chart getChartView();

    public abstract XAxis getXAxis();

    public abstract YAxis getAxisLeft();

    public abstract Transformer getTransformer();

    public abstract XAxisRenderer getXAxisRenderer();

    public abstract void scrollTo(float x);

    public void setDashedLine(AxisBase axis) {
        // Dash and gap of 10 each with no phase, shared by the grid and the axis line.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10f, 10}, 0f);
        axis.setGridDashedLine(dashPathEffect);
        axis.setAxisLineDashedLine(dashPathEffect);
        axis.setGridColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
        axis.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
    }

    public void requestRefresh() {
        // Makes the next scroll-to-data check in a subclass act again.
        needsRefresh = true;
    }

    public void applyDashedLine() {
        setDashedLine(getAxisLeft());
    }

    public void setOnLeftAndRightChangedListener(final RangeChangeListener listener) {
        // The forwarding listener is created once and then reused. Its callbacks read
        // rangeListener only when they fire, so assigning a new listener redirects reports without
        // another registration.
        if (gestureListener == null) {
            gestureListener = new OnChartGestureListener() {
                @Override
                public void onChartTranslate(MotionEvent me, float lastVisibleXRange, float lastVisibleYRange) {
                    if (rangeListener != null) {
                        AxisBase xAxis = getChartView().getXAxis();
                        // mEntries holds the x-axis label values the library computed, and
                        // mEntryCount says how many are valid. The first and last valid values
                        // bound what is on screen.
                        float[] values = xAxis.mEntries;
                        // The label values need at least two entries, and mEntryCount - 1 must index into
                        // them. Otherwise no range is reported.
                        if (values.length < 2) return;
                        float start = values[0];
                        int end = xAxis.mEntryCount - 1;
                        if (end < 0 || end >= values.length) return;
                        float endValue = values[end];
                        rangeListener.onRangeChanging(start, endValue);
                    }
                }

                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float lastVisibleXRange, float lastVisibleYRange) {
                    // Removing any pending run first collapses rapid flings or gestures into one
                    // onRangeChanged, 500 ms after the last of them.
                    removeCallbacks(rangeUpdater);
                    postDelayed(rangeUpdater, 500);
                }

                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    removeCallbacks(rangeUpdater);
                    postDelayed(rangeUpdater, 500);
                }

                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

                }

                @Override
                public void onChartLongPressed(MotionEvent me) {

                }

                @Override
                public void onChartDoubleTapped(MotionEvent me) {

                }

                @Override
                public void onChartSingleTapped(MotionEvent me) {

                }
            };
        }

        synchronized (gestureListeners) {
            gestureListeners.add(gestureListener);
        }
        rangeListener = listener;
    }


    /**
     * Posted on this view after gestures settle. It reports the same first and last label values
     * as onRangeChanging but through onRangeChanged. It does nothing when there are fewer than two
     * labels or the count does not fit the array.
     */
    public Runnable rangeUpdater = new Runnable() {
        @Override
        public void run() {
            AxisBase xAxis = getChartView().getXAxis();
            float[] values = xAxis.mEntries;
            if (values.length < 2) return;
            float start = values[0];
            int end = xAxis.mEntryCount - 1;
            if (end < 0 || end >= values.length) return;
            float endValue = values[end];

            if (rangeListener != null) {
                rangeListener.onRangeChanged(start, endValue);
            }
        }
    };

    public void addLimitLine(AxisBase axis, LimitLine leftLimitLine) {
        axis.addLimitLine(leftLimitLine);
        getChartView().invalidate();
    }

    public void removeLimitLine(AxisBase axis, LimitLine leftLimitLine) {
        axis.removeLimitLine(leftLimitLine);
        getChartView().invalidate();
    }

    public void removeLeftLimitLine(LimitLine leftLimitLine) {
        removeLimitLine(getAxisLeft(), leftLimitLine);
    }

    public void resetAxisLeft() {
        getAxisLeft().removeAllLimitLines();
        getChartView().invalidate();
    }

    /**
     * Always adds the line to the left axis and redraws. The line is dashed 10/10 in the given
     * color with dark grey text, and a null pos keeps the library default. The line is returned so
     * removeLeftLimitLine can take it off later.
     */
    public LimitLine createLimitLine(float limit, String label, LimitLine.LimitLabelPosition pos, @ColorInt int color) {
        YAxis axis = getAxisLeft();
        LimitLine line = new LimitLine(limit, label);
        line.setLineColor(color);
        line.enableDashedLine(10f, 10f, 0f);
        if(pos!=null) {
            line.setLabelPosition(pos);
        }
        line.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
        addLimitLine(axis, line);
        return line;
    }


    public void setOnSlideClickListener(final SlideClickListener listener) {
        slideIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                long now = TimeUtils2.now();
                // now equal to startTime or endTime still counts as in range.
                if (now < startTime || now > endTime) {
                    listener.onOutOfRange();
                    return;
                }
                // currentPosition is only recomputed when inRange is true. Otherwise the last
                // stored value, 0 at first, becomes the scroll target.
                updateCurrentPosition();
                float position = currentPosition;
                ((BarLineChartTouchListener) getChartView().getOnTouchListener()).stopDeceleration();
                scrollTo(position);
                // Hidden after scrollTo, which may have shown it, and a settled range report is
                // queued for 500 ms later.
                slideIcon.setVisibility(GONE);
                removeCallbacks(rangeUpdater);
                postDelayed(rangeUpdater, 500);
            }
        });
    }

    // Maps the current time onto the x axis
    private void updateCurrentPosition() {
        if (!inRange) {
            return;
        }
        // The cast makes this a float division. Example: startTime 1000, now 7000 and timeScale
        // 2000 give 6000 / 2000 = 3.0.
        currentPosition = (float) (TimeUtils2.now() - startTime) / timeScale;
    }

    /**
     * Only the window and the weekday tag's visibility change here. inRange, timeScale,
     * currentPosition and slideIcon keep their values.
     */
    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        long now = TimeUtils2.now();
        if (now >= startTime && now <= endTime) {
            weekDayView.setVisibility(VISIBLE);
        } else {
            weekDayView.setVisibility(GONE);
        }
    }

    public void setTimeRangeWithScale(long startTime, long endTime, long timeScale) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeScale = timeScale;
        long now = TimeUtils2.now();
        if (now >= startTime && now <= endTime) {
            inRange = true;
            updateCurrentPosition();
            updateSlideVisibility();
        } else {
            // Outside the window the icon is shown unflipped, and updateSlideVisibility leaves it
            // so until a later call finds now in range.
            inRange = false;
            slideIcon.setVisibility(VISIBLE);
            slideIcon.setRotationY(0);
        }
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        // Listeners hear the event first. Then, while now is in the window, the icon is rechecked
        // against the new visible labels, as translate and fling also do.
        synchronized (gestureListeners) {
            for (OnChartGestureListener l : gestureListeners) {
                l.onChartScale(me, scaleX, scaleY);
            }
        }
        if (inRange) {
            updateSlideVisibility();
        }
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        synchronized (gestureListeners) {
            for (OnChartGestureListener l : gestureListeners) {
                l.onChartTranslate(me, dX, dY);
            }
        }
        if (inRange) {
            updateSlideVisibility();
        }
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        for (OnChartGestureListener l : gestureListeners) {
            l.onChartSingleTapped(me);
        }
    }

    @Override
    public void onChartFling(MotionEvent dx, MotionEvent me, float focusX, float focusY) {
        synchronized (gestureListeners) {
            for (OnChartGestureListener l : gestureListeners) {
                l.onChartFling(dx, me, focusX, focusY);
            }
        }
        if (inRange) {
            updateSlideVisibility();
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        synchronized (gestureListeners) {
            for (OnChartGestureListener l : gestureListeners) {
                l.onChartLongPressed(me);
            }
        }
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        synchronized (gestureListeners) {
            for (OnChartGestureListener l : gestureListeners) {
                l.onChartDoubleTapped(me);
            }
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Refreshing at gesture start keeps the icon checks during the gesture tied to the current
        // time.
        updateCurrentPosition();
        synchronized (gestureListeners) {
            for (OnChartGestureListener l : gestureListeners) {
                l.onChartGestureStart(me, lastPerformedGesture);
            }
        }
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        synchronized (gestureListeners) {
            for (OnChartGestureListener l : gestureListeners) {
                l.onChartGestureEnd(me, lastPerformedGesture);
            }
        }
    }

    /**
     * Example: with visible labels 0..6, currentPosition 3 hides the icon, 8 shows it unflipped,
     * and -2 shows it flipped 180 degrees about Y. Fewer than two labels hide it as well.
     */
    public void updateSlideVisibility() {
        if (!inRange) {
            return;
        }
        AxisBase xAxis = getChartView().getXAxis();
        float[] values = xAxis.mEntries;
        if (values.length < 2) {
            slideIcon.setVisibility(GONE);
            return;
        }
        float start = values[0];
        int end = xAxis.mEntryCount - 1;
        if (end < 0 || end >= values.length) return;
        float endValue = values[end];
        if (start <= currentPosition && endValue >= currentPosition) {
            slideIcon.setVisibility(GONE);
        } else if (start> currentPosition){
            slideIcon.setVisibility(VISIBLE);
            slideIcon.setRotationY(180);
        }else if(endValue < currentPosition){
            slideIcon.setVisibility(VISIBLE);
            slideIcon.setRotationY(0);
        }
    }

    private void initViews() {
        // The chart must be bound before getChartView is used. weekDayView and slideIcon are then
        // found in the same root.
        View rootView = createView();
        bindViews(rootView);
        getChartView().setOnChartGestureListener(this);
        weekDayView = rootView.findViewById(R.id.tvWeekDay);
        slideIcon = rootView.findViewById(R.id.ivSlide);
    }

    /**
     * Index 0 is Sunday and 6 is Saturday, both "S". Thursday is the two-letter "TH", and any
     * other value gives an empty string.
     */
    public static String getWeekDayLabel(int weekDay) {
        String weekDayText = "";
        switch (weekDay) {
            case 0:
                weekDayText = "S";
                break;
            case 1:
                weekDayText = "M";
                break;
            case 2:
                weekDayText = "T";
                break;
            case 3:
                weekDayText = "W";
                break;
            case 4:
                weekDayText = "TH";
                break;
            case 5:
                weekDayText = "F";
                break;
            case 6:
                weekDayText = "S";
                break;
        }
        return weekDayText;
    }

    public void setWeekCurDayTag(final DataType dataType) {

        final XAxis xAxis = this.getXAxis();

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // day of week
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0..6. That
        // number serves both as the letter index and as today's x-axis label index. Example:
        // Wednesday is 4, giving "W" and label index 3.
        final String weekDayLabel = getWeekDayLabel(dayOfWeek - 1);
        weekDayView.setText(weekDayLabel);
        // Matches the x-axis label size in pixels.
        weekDayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, xAxis.getTextSize());

        // Data types not listed here keep the tag's current background.
        if (dataType == DataType.HR) {
            weekDayView.setBackgroundResource(R.drawable.shap_week_cur_day_hr);
        } else if (dataType == DataType.RR) {
            weekDayView.setBackgroundResource(R.drawable.shap_week_cur_day_rr);
        } else if (dataType == DataType.STRESS) {
            weekDayView.setBackgroundResource(R.drawable.shap_week_cur_day_stress);
        } else if (dataType == DataType.RECOVERY) {
            weekDayView.setBackgroundResource(R.drawable.shap_week_cur_day_recovery);
        } else if (dataType == DataType.ACTIVITY) {
            weekDayView.setBackgroundResource(R.drawable.shap_week_cur_day_activity);
        } else if (dataType == DataType.SLEEP) {
            weekDayView.setBackgroundResource(R.drawable.shap_week_cur_day_sleep);
        }

        float offset = xAxis.getYOffset();
        final ViewPortHandler l = getChartView().getViewPortHandler();
        final Paint.FontMetrics result = new Paint.FontMetrics();
        final Rect textBound = new Rect();
        final MPPointF mAnchor = MPPointF.getInstance(0f, 0f);
        float y = 0.0f;

        // Every branch uses horizontal anchor 0.5, so the later shift is half the label text width
        // whatever the axis position. Only the vertical values differ between branches.
        if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            mAnchor.x = 0.5f;
            mAnchor.y = 1.0f;
            y = l.contentTop() - offset;

        } else if (xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
            mAnchor.x = 0.5f;
            mAnchor.y = 1.0f;
            y = l.contentTop() + offset + xAxis.mLabelRotatedHeight;

        } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            mAnchor.x = 0.5f;
            mAnchor.y = 0.0f;
            y = l.contentBottom() + offset;

        } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            mAnchor.x = 0.5f;
            mAnchor.y = 0.0f;
            y = l.contentBottom() - offset - xAxis.mLabelRotatedHeight;

        } else {
            mAnchor.x = 0.5f;
            mAnchor.y = 1.0f;
            y = l.contentTop() - offset;

        }


        // Placement waits for a global layout pass, when the tag's width and the chart's
        // transformer are in place. The listener removes itself, so it runs once per call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int tzw = weekDayView.getWidth();
                RelativeLayout.LayoutParams tzlayoutParams = (RelativeLayout.LayoutParams)weekDayView.getLayoutParams();

                XAxisRenderer xAxisRenderer = getXAxisRenderer();
                Transformer trans = xAxisRenderer.getTransformer();
                Paint xAxisLabelPaint = xAxisRenderer.getPaintAxisLabels();
                Paint labelPaint = xAxisRenderer.getPaintAxisLabels();
                labelPaint.getFontMetrics(result);
                xAxisLabelPaint.getTextBounds(weekDayLabel, 0, weekDayLabel.length(), textBound);

                boolean isCenterAxisLabelsEnabled = xAxis.isCenterAxisLabelsEnabled();
                int labelCount = xAxis.mEntryCount;

                // Even slots get the label x values (the centered ones when centering is on) and
                // odd slots stay 0. pointValuesToPixel then converts them to pixels in place.
                float[] positions = new float[labelCount * 2];
                for(int i = 0; i < positions.length; i += 2) {
                    if(isCenterAxisLabelsEnabled) {
                        positions[i] = xAxis.mCenteredEntries[(int)(i / 2)];
                    } else {
                        positions[i] = xAxis.mEntries[(int)(i / 2)];
                    }
                }

                trans.pointValuesToPixel(positions);
                // Returns when the axis has too few labels for today's index. For example,
                // Saturday needs slot 12, so at least 7 labels.
                if((dayOfWeek-1)*2 >= positions.length) return;
                float x = positions[(dayOfWeek-1)*2];

                String label = xAxis.getValueFormatter().getFormattedValue(xAxis.mEntries[(dayOfWeek-1) / 2]);

                // With first/last clipping avoidance on, the tag follows the label shifts. The
                // last label moves left by half its width when needed, and Sunday's first label
                // moves right by half its width.
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    int labelIndex = (dayOfWeek-1);
                    // if centered, add half the width to the position
                    if (labelIndex == xAxis.mEntryCount - 1 && xAxis.mEntryCount > 1) {
                        float width = Utils.calcTextWidth(xAxisLabelPaint, label);

                        if (width > l.offsetRight() * 2 // the label is wider than twice the offset
                                && x + width > l.getChartWidth() // the labels exceed right edge
                                ) {
                            x -= width / 2;
                        }
                    } else if (dayOfWeek == 1) {
                        float width = Utils.calcTextWidth(xAxisLabelPaint, label);
                        x += width / 2f;
                    }
                }

                // Example: a text width of 20 px gives shiftX -10. For a one-letter tag 30 px
                // wide, integer division subtracts another 10, giving -20, so the left margin
                // becomes x - 20 truncated to int.
                float shiftX = 0.0f;
                if (mAnchor.x != 0.0f || mAnchor.y != 0.0f) {
                    float width = textBound.width();
                    shiftX = 0.0f - width * mAnchor.x;
                    float anchorY = mAnchor.y;
                }

                if (weekDayLabel.length() == 1) {
                    shiftX = shiftX - tzw/3;
                }

                tzlayoutParams.setMargins((int)(shiftX+x), 0, 0, (int)-(xAxis.getTextSize()/2));


                weekDayView.setLayoutParams(tzlayoutParams);

                // Returns the pooled anchor point taken from MPPointF.getInstance.
                MPPointF.recycleInstance(mAnchor);
            }
        });
    }


    /**
     * Called when the slide icon is tapped while the current time lies outside startTime..endTime;
     * no scroll happens then.
     */
    public interface SlideClickListener {
        void onOutOfRange();
    }

    /**
     * start and end are the first and last visible x-axis label values. onRangeChanging fires
     * while dragging, and onRangeChanged fires once gestures settle or after a slide click.
     */
    public interface RangeChangeListener {
        void onRangeChanged(float start, float end);

        void onRangeChanging(float start, float end);
    }
}
