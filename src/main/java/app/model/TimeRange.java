/*
 * Serializable start and end time pair held in public, mutable fields.
 */
package app.model;

import java.io.Serializable;

public class TimeRange implements Serializable {

    public long startTime;
    public long endTime;

    /**
     * Stores both values as given, without checking their order.
     */
    public TimeRange(long start, long end) {
        this.startTime = start;
        this.endTime = end;
    }
}
