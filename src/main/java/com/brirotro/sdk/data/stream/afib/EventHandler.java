/*
 * Turns a stream of SampleData into pause and afib events. Each sample goes to an RriWindow. Once
 * pushSample returns a non-empty RRI array, the window's samples and RRIs are checked first for a
 * pause by the native BrirotroLibrary and then for afib by AfibEventJudge, and after that the
 * window's buffers are cleared. A pause event is only published to the listener, while the afib
 * result is returned to the caller. The static initialiser copies the bundled model assets into
 * app storage and initialises both native detectors at class load, so VitalClient must already
 * have an app context.
 */
package com.brirotro.sdk.data.stream.afib;

import android.content.Context;

import app.intercept.afib.AfibEventJudge;
import app.intercept.afib.RriWindow;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.common.utils.FileUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.common.utils.log.VitalLog;
import com.brirotro.sdk.core.BrirotroLibrary;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Event;
import com.brirotro.sdk.model.SampleData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventHandler {
    public RriWindow rriQueueFactory;
    /**
     * Passed to the window and the judge at construction and stamped on pause events; the
     * no-argument constructor leaves it false.
     */
    public boolean flash;
    /**
     * Gates only the file copy in log; messages always go to VitalLog.
     */
    public static boolean sLoggable = false;
    public static String logFilePath = "/sdcard/Brirotro/vSDK/afib/log.txt";
    public static String logFilePathFlash = "/sdcard/Brirotro/vSDK/afib/log_flash.txt";
    public static String afib_ranger_out = "afib/ranger_out.forest";
    public static String afib_small_data = "afib/ranger_data_small.txt";
    public static String pause_ranger_out = "pause/ranger_out.forest";
    public static String pause_small_data = "pause/pause_ranger_data_small.txt";
    public AfibEventJudge eventFactory;

    public EventHandler(boolean flash) {
        this.flash = flash;
        rriQueueFactory = new RriWindow(this.flash);
        eventFactory = new AfibEventJudge(this.flash);
    }

    public EventHandler() {
        rriQueueFactory = new RriWindow(this.flash);
        eventFactory = new AfibEventJudge(this.flash);
    }

    /**
     * 目前处理是一条条处理
     *
     * @param device   设备
     * @param dataList sampleData数据
     */
    @Deprecated
    public List<Event> addDataList(Device device, ArrayList<com.brirotro.sdk.model.SampleData> dataList) {
        List<Event> eventList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            com.brirotro.sdk.model.SampleData sampleData = dataList.get(i);
            // A null listener means pause events found here are not published, so only afib events
            // end up in the returned list.
            Event event = addEventData(device, sampleData, null);
            if (event != null) {
                eventList.add(event);
            }
        }
        return eventList;
    }

    /**
     * 添加数据
     *
     * @param sampleData  添加sampleData
     * @param device      设备
     * @param receiveData 回调
     */
    public Event addEventData(Device device, SampleData sampleData, DataReceiveListener receiveData) {
        if (sampleData == null) {
            return null;
        }
        double[] rris = rriQueueFactory.pushSample(sampleData);
        if (rris != null && rris.length > 0) {
            // Pause is checked before afib on the same samples and RRIs, and the buffers are
            // cleared only after both checks have used them.
            ArrayList<com.brirotro.sdk.model.SampleData> sampleDataList = rriQueueFactory.getSamples();
            //处理paus
            handlePauseEvent(device, receiveData, sampleDataList, rris, flash);
            //处理afib
            Event event = eventFactory.detectEvent(device, receiveData, sampleDataList, rris);
            //clear
            rriQueueFactory.clearBuffers();
            return event;
        }
        return null;
    }

    public static void publishEvent(Device device, DataReceiveListener receiveData, Event event) {
        if (receiveData != null && event != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("event", event);
            receiveData.onReceiveData(device, data);
        }
    }

    public static Event getEvent(Device device, Event.EventType eventType, ArrayList<SampleData> sampleDataList, boolean flash) {
        if (sampleDataList.size() > 0) {
            Event event = new Event();
            event.eventType = eventType;
            event.device = device;
            // Start and end times come from the first and last samples' "time" values, which must
            // be Long; an empty list yields null instead of an event.
            event.startTime = (Long) sampleDataList.get(0).getData("time");
            event.flash = flash;
            event.endTime = (Long) sampleDataList.get(sampleDataList.size() - 1).getData("time");
            // The shallow clone gives the event its own list, so later changes to the window's
            // list do not alter the event.
            event.dataList = (ArrayList<SampleData>) sampleDataList.clone();
            return event;
        }
        return null;
    }

    public static int[] detectAfib(int[] rri) {
        List<Double> data = new ArrayList<>();
        for (int i = 0; i < rri.length; i++) {
            // Non-positive intervals are dropped before the native call, e.g. {800, 0, -1, 760}
            // becomes {800.0, 760.0}.
            if (rri[i] > 0) {
                double x = (double) rri[i];
                data.add(1.0 * x);
            }
        }
        double[] rri_arrays = new double[data.size()];
        for (int j = 0; j < data.size(); j++) {
            rri_arrays[j] = (double) data.get(j);
        }
        return BrirotroLibrary.detectAfib(rri_arrays);
    }

    public static void setLoggable(boolean loggable) {
        sLoggable = loggable;
    }

    public static void log(String msg, boolean flash) {
        String m = "SystemTime:" + System.currentTimeMillis() + ", " + msg + "\n";
        VitalLog.printD(m);
        if (sLoggable) {
            if (flash) {
                FileUtils.writeFile(logFilePathFlash, m);
            } else {
                FileUtils.writeFile(logFilePath, m);
            }
        }
    }

    /**
     * 设置启动的condition
     *
     * @param interval        条件间隔
     * @param thresholdPeriod 条件weiyu合理范围的有效rri
     */
    public static void setStartCondition(int interval, int thresholdPeriod) {
        // A static call on AfibEventJudge, not tied to any one handler instance.
        AfibEventJudge.setThresholds(interval, thresholdPeriod);
    }

    static {
        // the native detectors are initialised from copies of the bundled asset files
        BrirotroLibrary.afib_init(copy(afib_ranger_out), copy(afib_small_data));
        // Each init receives the path returned by copy, which is returned even when the asset copy
        // failed.
        BrirotroLibrary.pause_init(copy(pause_ranger_out), copy(pause_small_data));
    }

    public static Event handlePauseEvent(Device device, DataReceiveListener receiveData, ArrayList<SampleData> sampleDataList, double[] rris, boolean flash) {
        int result = BrirotroLibrary.pause_predict(rris);
        Event event = null;
        // A result of 1 reports a pause, a negative code is logged as an error, and any other
        // value yields no event.
        if (result == 1) {
            if (isPauseValid(sampleDataList)) {
                event = getEvent(device, Event.EventType.Pause, sampleDataList, flash);
                if (event != null) {
                    // The event id is its start time.
                    event.eventId = event.getStartTime();
                }
            }
        } else if (result < 0) {
            LogUtils.e("pause detect on error: code = " + result);
        }
        if (event != null) {
            publishEvent(device, receiveData, event);
        }
        return event;
    }

    public static boolean isPauseValid(List<SampleData> dataList) {
        int start = 0;
        int end = 0;
        // end finishes as the index of the last sample with a positive rri, or stays 0 if no
        // sample has one.
        for (int i = 0; i < dataList.size(); i++) {
            com.brirotro.sdk.model.SampleData sampleData = dataList.get(i);
            int[] rris = (int[]) sampleData.getData("rri");
            boolean isEmpty = true;
            for (int i1 = 0; i1 < rris.length; i1++) {
                if (rris[i1] > 0) {
                    isEmpty = false;
                }
            }
            // remember the last sample that holds a positive rri
            if (!isEmpty) end = i;
        }
        // the pause is valid only if that sample and its neighbours report no activity
        Map<Integer, SampleData> map = new HashMap<>();
        // Checks end-1, end and end+1 clamped to the list, and the map keys drop duplicates at
        // either edge, e.g. with 5 samples and end 4 only indices 3 and 4 are checked. Each
        // checked sample must hold activity false; a missing or true value rejects the pause. The
        // list must be non-empty.
        map.put(Math.max(start, end - 1), dataList.get(Math.max(start, end - 1)));
        map.put(end, dataList.get(end));
        map.put(Math.min(end + 1, dataList.size() - 1), dataList.get(Math.min(end + 1, dataList.size() - 1)));
        for (Map.Entry<Integer, com.brirotro.sdk.model.SampleData> entry : map.entrySet()) {
            Boolean activity = ((Boolean) entry.getValue().getData("activity"));
            if (activity != null && !activity) {

            } else {
                return false;
            }
        }
        return true;
    }

    public static String copy(String path) {
        Context context = VitalClient.getInstance().getAppContext();
        String targetPath = context.getFilesDir() + "/android_assets/" + path;

        try {

            FileUtils.copy(context.getAssets().open(path), targetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The target sits under the app files dir with the asset's relative path, and it is
        // returned whether or not the copy succeeded.
        return targetPath;
    }
}
