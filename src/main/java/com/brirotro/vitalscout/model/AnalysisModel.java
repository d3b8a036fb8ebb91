/*
 * Accumulates running statistics for one metric in two ways. add(double, long) sums values and
 * counts them for getAverage, and tracks the largest and smallest value with the time each
 * occurred. add(Double, Double, long) takes a per-record max and min pair, tracks the extremes the
 * same way, and also tracks the widest and narrowest spread with its bounds and time. The second
 * form never touches value or count. Every field is public and also has a getter and setter, so
 * callers can read or restore a stored state. reset returns the object to its constructed state.
 */
package com.brirotro.vitalscout.model;

public class AnalysisModel {
    public Double maxValue;
    public Double minValue;
    public Double value;
    public Long minDateTime;
    public Long maxDateTime;
    public int count;
    public Double maxRangeValue, minRangeValue;
    public Double maxRangeMax, maxRangeMin;
    public Long maxRangeDatetime;
    public Double minRangeMax, minRangeMin;
    public Long minRangeDatetime;

    /**
     * value starts at 0.0 rather than null so add can use += at once; every other Double and Long
     * field stays null until the first add, meaning no reading yet.
     */
    public AnalysisModel() {
        value = 0.0;
    }

    /**
     * Comparisons are strict, so a tie keeps the earlier time: adding 5 at t1 and then 5 at t2
     * leaves maxDateTime at t1.
     */
    public void add(double value, long readTime) {
        this.value += value;
        count++;

        if (maxValue == null || value > maxValue) {
            maxValue = value;
            maxDateTime = readTime;
        }
        if (minValue == null || value < minValue) {
            minValue = value;
            minDateTime = readTime;
        }
    }

    /**
     * Max and min are compared on their own, so the kept maxValue and minValue can come from
     * different records. For example, pairs (120, 60) at t1 and (100, 70) at t2 give a widest
     * spread of 60 at t1 and a narrowest spread of 30 at t2.
     */
    public void add(Double maxValue, Double minValue, long readTime) {


        if (this.maxValue == null || maxValue > this.maxValue) {
            this.maxValue = maxValue;
            maxDateTime = readTime;
        }
        if (this.minValue == null || minValue < this.minValue) {
            this.minValue = minValue;
            minDateTime = readTime;
        }

        // Both spread fields start null, so the first call sets the widest and narrowest spread to
        // the same pair.
        if (maxRangeValue == null || (maxValue - minValue) > maxRangeValue) {
            maxRangeValue = maxValue - minValue;
            maxRangeMax = maxValue;
            maxRangeMin = minValue;
            maxRangeDatetime = readTime;
        }

        if (minRangeValue == null || (maxValue - minValue) < minRangeValue) {
            minRangeValue = maxValue - minValue;
            minRangeMax = maxValue;
            minRangeMin = minValue;
            minRangeDatetime = readTime;
        }


    }

    /**
     * Returns null until the single-value add has run at least once; a value of 30.0 over a count
     * of 3 gives 10.0.
     */
    public Double getAverage() {
        if (count == 0) return null;
        return value / count;
    }

    public int getCount() {
        return count;
    }

    public Long getMaxDateTime() {
        return maxDateTime;
    }

    public Long getMaxRangeDatetime() {
        return maxRangeDatetime;
    }

    public Double getMaxRangeMax() {
        return maxRangeMax;
    }

    public Double getMaxRangeMin() {
        return maxRangeMin;
    }

    public Double getMaxRangeValue() {
        return maxRangeValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public Long getMinDateTime() {
        return minDateTime;
    }

    public Long getMinRangeDatetime() {
        return minRangeDatetime;
    }

    public Double getMinRangeMax() {
        return minRangeMax;
    }

    public Double getMinRangeMin() {
        return minRangeMin;
    }

    public Double getMinRangeValue() {
        return minRangeValue;
    }

    public Double getMinValue() {
        return minValue;
    }

    public Double getValue() {
        return value;
    }


    /**
     * value returns to 0.0, not null, to match the constructor, so add keeps working after a
     * reset.
     */
    public void reset() {
        value = 0.0;
        count = 0;
        maxValue = null;
        minValue = null;

        maxRangeValue = null;
        minRangeValue = null;
        maxRangeMax = null;
        maxRangeMin = null;
        maxRangeDatetime = null;

        minRangeMax = null;
        minRangeMin = null;
        minRangeDatetime = null;

        minDateTime = null;
        maxDateTime = null;
    }

    /**
     * The setters write fields directly and recompute nothing; setting count alone changes what
     * getAverage returns.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setMaxDateTime(Long maxDateTime) {
        this.maxDateTime = maxDateTime;
    }

    public void setMaxRangeDatetime(Long maxRangeDatetime) {
        this.maxRangeDatetime = maxRangeDatetime;
    }

    public void setMaxRangeMax(Double maxRangeMax) {
        this.maxRangeMax = maxRangeMax;
    }

    public void setMaxRangeMin(Double maxRangeMin) {
        this.maxRangeMin = maxRangeMin;
    }

    public void setMaxRangeValue(Double maxRangeValue) {
        this.maxRangeValue = maxRangeValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinDateTime(Long minDateTime) {
        this.minDateTime = minDateTime;
    }

    public void setMinRangeDatetime(Long minRangeDatetime) {
        this.minRangeDatetime = minRangeDatetime;
    }

    public void setMinRangeMax(Double minRangeMax) {
        this.minRangeMax = minRangeMax;
    }

    public void setMinRangeMin(Double minRangeMin) {
        this.minRangeMin = minRangeMin;
    }

    public void setMinRangeValue(Double minRangeValue) {
        this.minRangeValue = minRangeValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
