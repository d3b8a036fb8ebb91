/*
 * Holds one calendar cell: its year, month, day of month, a long key and an isTodayMonth flag, all
 * set by the constructor. It also holds a haveData flag that only setHaveData changes. Every field
 * is public and mutable.
 */
package com.brirotro.vitalscout.model;

public class CalendarDay {
    public int year;
    public int month;
    public int dayOfMonth;
    public long key;
    public boolean isTodayMonth;
    /**
     * The constructor does not set this, so it stays false until setHaveData runs.
     */
    public boolean haveData;


    public CalendarDay(int year, int month, int dayOfMonth, long key, boolean isTodayMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        this.key = key;
        this.isTodayMonth = isTodayMonth;

    }


    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public long getKey() {
        return key;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public boolean isHaveData() {
        return haveData;
    }

    public boolean isTodayMonth() {
        return isTodayMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public void setHaveData(boolean haveData) {
        this.haveData = haveData;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setTodayMonth(boolean todayMonth) {
        isTodayMonth = todayMonth;
    }

    public void setYear(int year) {
        this.year = year;
    }


}
