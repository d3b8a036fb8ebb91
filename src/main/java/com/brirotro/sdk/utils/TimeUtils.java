package com.brirotro.sdk.utils;

/**
 * Patch time: seconds since the epoch as 4 big-endian bytes.
 */
public class TimeUtils {

    public static long bytes2Time(byte[] bytes) {
        long time = 0;
        for (byte b : bytes) {
            time = (time << 8) | (b & 0xFF);
        }
        return time;
    }

    public static byte[] time2Bytes(int seconds) {
        return new byte[]{(byte) (seconds >>> 24), (byte) (seconds >>> 16), (byte) (seconds >>> 8), (byte) seconds};
    }
}
