/*
 * Holds one serializable event recorded for a device: its type, Start/Append/End tag, id, time
 * span, flash flag, optional extras and the SampleData collected for it. Samples are added one by
 * one with addData, and getAvgHeartRate averages their "HR" values. toString prints the list's
 * size rather than its contents, and prints extras only when they are non-empty.
 */
package com.brirotro.sdk.model;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Event implements Serializable {

    public enum EventType {
        Unknown,
        Unclassified,
        Normal,
        Activity,
        Pause,
        AFib

    }

    public enum Tag {
        Start,
        Append,
        End
    }

    public Device device;

    public EventType eventType;

    public Tag eventTag;

    public long eventId;

    public long startTime;

    public long endTime;

    public boolean flash;

    public ArrayList<SampleData> dataList = new ArrayList<>();

    public String extras;

    public Event() {
    }

    public void addData(SampleData data) {
        dataList.add(data);
    }

    public double getAvgHeartRate() {
        int sum = 0;
        for (int i = 0; i < dataList.size(); i++) {
            SampleData data = dataList.get(i);
            // Each sample must hold an Integer under "HR"; a missing value unboxes null and throws
            // NullPointerException.
            int hr = (Integer) data.getData("HR");
            sum += hr;
        }
        // Multiplying by 1.0 forces floating division, so a sum of 215 over 3 samples gives about
        // 71.67 instead of 71; an empty list gives 0 / 0.0, which is NaN.
        return sum / (dataList.size() * 1.0);
    }

    public ArrayList<SampleData> getDataList() {
        // Returns the event's own list, so changes made by the caller change the event.
        return dataList;
    }

    public Device getDevice() {
        return device;
    }

    /**
     * The long fields are boxed to Long on return.
     */
    public Long getEndTime() {
        return endTime;
    }

    public long getEventId() {
        return eventId;
    }

    public Tag getEventTag() {
        return eventTag;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setEventTag(Tag eventTag) {
        this.eventTag = eventTag;
    }


    @Override
    public String toString() {
        return "Event{" +
                "device=" + device +
                ", eventType=" + eventType +
                ", eventTag=" + eventTag +
                ", eventId=" + eventId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", flash=" + flash +
                (StringUtils.isEmpty(extras)? "" : ", extras=" + extras) +
                ", dataList.size=" + dataList.size() +
                '}';
    }
}
