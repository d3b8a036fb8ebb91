/*
 * Value holder for one discontinuity report: device, flash flag, the timestamps preTime and
 * curTime and a message, plus a process-wide switch sOpenEvent that openEvent and closeEvent set.
 */
package com.brirotro.sdk.data.stream.packagelost;

import com.brirotro.sdk.model.Device;

public class DisContinuousEvent {

    /**
     * volatile, so a change made on one thread is seen by readers on others.
     */
    public static volatile boolean sOpenEvent = false;

    public Device device;
    public boolean flash;
    public long preTime;
    public long curTime;
    public String msg;

    public DisContinuousEvent(Device device, boolean flash, long preTime, long curTime, String msg) {
        this.device = device;
        this.flash = flash;
        this.preTime = preTime;
        this.curTime = curTime;
        this.msg = msg;
    }

    public static void closeEvent() {
        sOpenEvent = false;
    }

    public static void openEvent() {
        sOpenEvent = true;
    }
}
