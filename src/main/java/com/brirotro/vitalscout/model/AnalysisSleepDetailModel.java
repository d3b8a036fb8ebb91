/*
 * Accumulates per-record sleep percentages and durations and reports integer averages of both. It
 * also records the highest and lowest percentage, with the read time and duration of the record
 * that set each.
 */
package com.brirotro.vitalscout.model;

public class AnalysisSleepDetailModel {
    public int percent;
    public int count;
    /**
     * Stays null until the first add, so getAvaSleepTimes can tell no data from a zero total.
     */
    public Long sleepTime;
    //Max
    public Integer maxPercent;
    public Long maxReadTime;
    public Long maxSleepMinutes;
    //Min
    public Integer minPercent;
    public Long minReadTime;
    public Long minSleepMinutes;

    public void add(int percent, long sleepTime, long readTime) {
        this.percent += percent;
        if (this.sleepTime==null){
            this.sleepTime=sleepTime;
        }else {
            this.sleepTime+=sleepTime;
        }
        count++;
        // Comparisons are strict, so on ties the earliest record keeps its read time and minutes.
        if (maxPercent == null || percent > maxPercent) {
            maxPercent = percent;
            maxReadTime = readTime;
            maxSleepMinutes =sleepTime;
        }
        if (minPercent == null || percent < minPercent) {
            minPercent = percent;
            minReadTime = readTime;
            minSleepMinutes =sleepTime;
        }
    }

    /**
     * Integer division truncates: percents 70 and 75 sum to 145, and 145 over 2 gives 72.
     */
    public Integer getAvaPercent() {
        if (count == 0) return null;
        return percent / count;

    }

    /**
     * Returns null before any add.
     */
    public Long getAvaSleepTimes() {
        if (sleepTime==null||count == 0) return null;
        return sleepTime / count;

    }

    public Integer getMaxPercent() {
        return maxPercent;
    }

    public Long getMaxReadTime() {
        return maxReadTime;
    }

    public Long getMaxSleepMinutes() {
        return maxSleepMinutes;
    }

    public Integer getMinPercent() {
        return minPercent;
    }

    public Long getMinReadTime() {
        return minReadTime;
    }

    public Long getMinSleepMinutes() {
        return minSleepMinutes;
    }

    public void reset() {
        percent=0;
        count=0;
        sleepTime=null;
        maxPercent=null;
        minPercent=null;
        maxReadTime=null;
        minReadTime=null;
        minSleepMinutes=null;
        maxSleepMinutes=null;
    }
}
