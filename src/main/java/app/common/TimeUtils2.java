package app.common;

/**
 * Current time in milliseconds, under the names the callers use.
 */
public class TimeUtils2 {
    /**
     * All four return the same wall-clock value, which jumps when the device clock is changed.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
