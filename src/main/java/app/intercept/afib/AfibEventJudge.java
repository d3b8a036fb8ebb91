/*
 * Turns successive RR-interval windows into AFib episode events. detectEvent classifies one window
 * with the native afib_predict and wraps the result in an Event through EventHandler. judgeEdge
 * collects continuous events, and once totalCount of them have gathered, judgeGroup decides
 * whether enough are AFib and publishes a Start, Append or End event. started and currentEventId
 * persist across groups, so an ongoing episode keeps one id until a non-AFib group closes it.
 * totalCount and validCount are static, so setThresholds affects every instance.
 */
package app.intercept.afib;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.core.BrirotroLibrary;
import com.brirotro.sdk.data.stream.afib.EventHandler;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Event;
import com.brirotro.sdk.model.SampleData;

import java.util.ArrayList;
import java.util.List;

import app.intercept.SampleInterceptor;

public class AfibEventJudge {

    /**
     * Events collected since the last group decision or the last gap. The list is cleared after
     * every judgeGroup and whenever continuity breaks.
     */
    public ArrayList<Event> edgeEvents;
    /**
     * The most recently added event, used to test continuity with the next one.
     */
    public Event lastEvent;
    public static int totalCount = 10;
    public static int validCount = 5;  //检测到的afib队列多长，才算一次full afib
    /**
     * The start time of the open episode's Start event, or -1 when no episode is open.
     */
    public long currentEventId = -1;
    /**
     * True from publishing a Start event until publishing the matching End event. volatile makes
     * changes visible across threads.
     */
    public volatile boolean started = false;

    public boolean debug;

    public AfibEventJudge(boolean debug) {
        edgeEvents = new ArrayList<>();
        this.debug = debug;
    }

    /**
     * Changes apply to every judge and take effect at the next group decision.
     */
    public static void setThresholds(int totalCount, int validCount) {
        AfibEventJudge.totalCount = totalCount;
        AfibEventJudge.validCount = validCount;
    }

    // 判断是否超过一半数据的 activity = TRUE;
    private boolean isMostlyActivity(ArrayList<SampleData> dataList) {
        // Requires a strict majority. With 4 samples, 2 active gives 4 > 4, which is false, while
        // 3 active gives 6 > 4, which is true. A null or empty list counts as not active.
        boolean result = false;
        if (dataList != null && !dataList.isEmpty()) {
            int count = 0;
            for (int i = 0; i < dataList.size(); i++) {
                Boolean isActivity = (Boolean) dataList.get(i).getData(SampleInterceptor.KEY_ACTIVITY);

                if (isActivity.booleanValue()) {
                    count++;
                }
            }

            if (count * 2 > dataList.size()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * dataList must be non-empty, because its first and last times are read for logging. Status 1
     * gives AFib, or Activity when most samples were active. Status 0, negative error codes and
     * any other value give Unknown. Every non-AFib event gets its start time as eventId. The
     * result is whatever judgeEdge returns, which is null except when a group decision publishes
     * an event.
     */
    public Event detectEvent(Device device, DataReceiveListener listener, ArrayList<SampleData> dataList, double[] rri) {

        EventHandler.log("handleAfibEvent, dataList startTime: " + dataList.get(0).getData("time") + ", dataList endTime = " + dataList.get(dataList.size() - 1).getData("time"), debug);

        int afibStatus = BrirotroLibrary.afib_predict(rri);
        boolean isActivity = isMostlyActivity(dataList);

        EventHandler.log("handleAfibEvent, afib_predict = " + afibStatus + ", isActivity = " + isActivity, debug);

        Event event = null;

        if (afibStatus == 1) {
            // 确认AFIB
            if (isActivity) {
                event = EventHandler.getEvent(device, Event.EventType.Activity, dataList, debug);
                event.eventId = event.getStartTime();
            } else {
                event = EventHandler.getEvent(device, Event.EventType.AFib, dataList, debug);
            }
        } else if (afibStatus == 0) {
            // 非AFIB
            event = EventHandler.getEvent(device, Event.EventType.Unknown, dataList, debug);
            event.eventId = event.getStartTime();
        } else {
            // Negative statuses are logged as errors. Positive values other than 1 reach this
            // branch without being logged.
            if (afibStatus < 0) {
                LogUtils.e("afib detect on error: code = " + afibStatus);
            }
            event = EventHandler.getEvent(device, Event.EventType.Unknown, dataList, debug);
            event.eventId = event.getStartTime();
        }

        return judgeEdge(device, listener, event);
    }

    private void clearEdges() {
        edgeEvents.clear();
    }

    // 对检测到的AFIB进行边缘判断
    private Event judgeEdge(Device device, DataReceiveListener listener, Event event) {
        // The first event after construction or reset starts the collection. A gap restarts the
        // collection with the new event and returns null. A continuous event is appended, and once
        // the list reaches totalCount it triggers a group decision. With totalCount 10, the tenth
        // continuous event triggers judgeGroup, which clears the list, so the next decision needs
        // ten more events.
        if (event == null)
            return null;

        if (lastEvent == null) {
            addEdge(event);
        } else if (!isContinuous(lastEvent, event)) {
            EventHandler.log("judgeEventEdge isContinious = false, preEdgeEvent = " + lastEvent + ", event = " + event, debug);

            clearEdges();
            addEdge(event);
            return null;
        } else {
            addEdge(event);
            if (edgeEvents.size() >= totalCount) {
                // The list is only cleared on a decision, so it can exceed totalCount only if
                // setThresholds lowered totalCount while events were pending. The newest
                // totalCount events are kept.
                while (edgeEvents.size() > totalCount)
                    edgeEvents.remove(0);

                // AFIB判断
                Event afibEvent = judgeGroup(device, listener, edgeEvents);
                return afibEvent;
            }
        }

        return null;
    }

    private void addEdge(Event event) {
        // lastEvent survives clearEdges, so continuity is still checked across a group boundary.
        lastEvent = event;
        edgeEvents.add(event);
        EventHandler.log("judgeEventEdge, add event = " + event.toString() + ", edgeEventList.size = " + edgeEvents.size(), debug);
    }

    private Event judgeGroup(Device device, DataReceiveListener listener, ArrayList<Event> eventList) {
        // 开始判断数据组，看是Full Afib还是NotFullAfib
        Event afibEvent = null;
        // With totalCount 10 and validCount 5, a group of 10 events containing 5 AFib events is an
        // AFib group, and one with 4 is not.
        int afibCount = countAfib(eventList);
        boolean isAfibGroup = atLeast(afibCount, validCount);

        EventHandler.log("judgeEventEdge, isAfibGroup = " + isAfibGroup + ", isCurrentEventStarted = " + started + ", sTotalCount = " + totalCount + ", sValidCount = " + validCount + ", afibCount = " + afibCount, debug);

        if (isAfibGroup) {
            afibEvent = buildEvent(eventList, Event.Tag.Start);

            afibEvent.extras = totalCount + "/" + validCount + "/" + afibCount;
            // If an episode is already open, the group produces an Append event carrying the
            // existing id. Otherwise this group opens an episode, and the Start event's start time
            // becomes the episode id.
            if (started) {
                afibEvent = buildEvent(eventList, Event.Tag.Append);
                afibEvent.eventId = currentEventId;
            } else {
                started = true;
                afibEvent = buildEvent(eventList, Event.Tag.Start);

                currentEventId = afibEvent.startTime;
                afibEvent.eventId = currentEventId;
            }
            afibEvent.extras = totalCount + "/" + validCount + "/" + afibCount;
            // 发送Event

            EventHandler.publishEvent(device, listener, afibEvent);
        } else {
            // A non-AFib group closes an open episode with an End event that has an empty data
            // list. With no open episode nothing is published and null is returned.
            if (started) {
                started = false;
                afibEvent = buildEvent(eventList, Event.Tag.End);
                afibEvent.dataList = new ArrayList<>();
                afibEvent.eventId = currentEventId;
                afibEvent.extras = totalCount + "/" + validCount + "/" + afibCount;
                EventHandler.publishEvent(device, listener, afibEvent);
            }

            currentEventId = -1;
        }

        if (afibEvent != null) {
            EventHandler.log("there is a afib event: device = " + device + ", listener = " + listener + ", event = " + afibEvent, debug);
        }

        clearEdges();

        return afibEvent;
    }

    private int countAfib(ArrayList<Event> eventList) {
        int afibCount = 0;
        for (int i = 0; i < eventList.size(); i++) {
            Event event = eventList.get(i);
            if (event.getEventType() == Event.EventType.AFib)
                afibCount++;
        }
        return afibCount;
    }

    /**
     * see the last data and the current data is continuous
     */
    public static boolean isContinuous(Event lastEvent, Event currentEvent) {

        // Continuous means the current event starts strictly after the last one ends and less than
        // 120000 ms (two minutes) later. A gap of 0 ms or of 120000 ms counts as a break. An
        // exception from the time getters is printed and treated as a break.
        if (lastEvent == null || currentEvent == null) {
            throw new RuntimeException("can not compare a null data");
        }

        boolean isContinuous = false;

        try {
            long sub = currentEvent.getStartTime() - lastEvent.getEndTime();
            if (0 < sub && sub < 2 * 60 * 1000) {
                isContinuous = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isContinuous;
    }

    /**
     * Start events take data from the first AFib event onward, dropping any leading non-AFib
     * events. For types Unknown, AFib, Unknown, data comes from the second and third events. Other
     * tags take all the data. Start and end times come from the "time" of the first and last
     * combined samples, so the combined list must be non-empty.
     */
    private Event buildEvent(List<Event> eventList, Event.Tag eventTag) {
        Event event = new Event();
        event.eventType = Event.EventType.AFib;
        event.device = eventList.get(0).device;
        if (eventTag == Event.Tag.Start) {
            boolean append = false;
            for (int i = 0; i < eventList.size(); i++) {
                if (!append) {
                    if (eventList.get(i).eventType == Event.EventType.AFib) {
                        append = true;
                        event.dataList.addAll(eventList.get(i).dataList);
                    }
                } else {
                    event.dataList.addAll(eventList.get(i).dataList);
                }
            }
        } else {
            for (int i = 0; i < eventList.size(); i++) {
                event.dataList.addAll(eventList.get(i).dataList);
            }
        }
        event.eventTag = eventTag;
        event.startTime = (Long) event.dataList.get(0).getData("time");
        event.flash = debug;
        event.endTime = (Long) event.dataList.get(event.dataList.size() - 1).getData("time");

        return event;
    }

    /**
     * Clears the collected events and lastEvent but leaves started and currentEventId unchanged,
     * so an episode open before the reset stays open.
     */
    public void reset() {
        clearEdges();
        lastEvent = null;
    }

    private boolean atLeast(int a, int b) {
        return a >= b;
    }
}
