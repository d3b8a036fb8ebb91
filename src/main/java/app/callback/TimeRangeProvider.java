/*
 * Stores a start and end time pair and reads each back.
 */
package app.callback;

public interface TimeRangeProvider {

    void setRange(long start, long end);

    long getStartTime();

    long getEndTime();
}
