package app.common;

/**
 * Current time in milliseconds (one helper under the names its callers use).
 */
public final class TimeUtils2 {

    private TimeUtils2() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static long getCurrentTime() {
        return now();
    }

    public static long getCurrentTimeMillis() {
        return now();
    }
}
