/*
 * Pairs a nullable Double value with a long read time for one point; both can be changed later
 * through setters.
 */
package com.brirotro.vitalscout.model;

public class ChartDataModel {
    public Double value;
    public long readTime;

    public ChartDataModel(Double value, long readTime) {
        this.value = value;
        this.readTime = readTime;
    }

    public long getReadTime() {
        return readTime;
    }

    public Double getValue() {
        return value;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
