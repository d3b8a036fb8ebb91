/*
 * Serializable start and end time pair carrying a list of sleep ranges. Serialization succeeds
 * only if the list and its SleepRangeData elements are serializable too.
 */
package app.model;

import com.brirotro.appsdk.model.SleepRangeData;

import java.io.Serializable;
import java.util.List;

public class SleepSegment implements Serializable {

    public long startTime;
    public long endTime;
    public List<SleepRangeData> sleepRanges;

    /**
     * Keeps the given list itself, so later changes to that list show here.
     */
    public SleepSegment(long start, long end, List<SleepRangeData> sleepRanges) {
        this.startTime = start;
        this.endTime = end;
        this.sleepRanges = sleepRanges;
    }
}
