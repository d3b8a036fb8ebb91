/*
 * Connects one device's packet channel to two helpers: sampleParser takes person, reset, pipeline,
 * time sync, dispatched packets and fed samples, and packetParser takes received packets, stop
 * resets and battery decoding. Building an instance registers it on the shared event bus, so its
 * two handlers start receiving events at once. Every registered instance gets each event, and each
 * handler acts only when the event's device equals this parser's device. Calling release() stops
 * both helpers and unregisters, ending event delivery.
 */
package com.brirotro.sdk.dataparser.vv330;

import app.stream.parser.DeviceChannel;
import app.stream.parser.DeviceDataParser;
import app.ecg.protocol.BatteryMonitor;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Person;
import com.brirotro.sdk.model.SampleData;

import org.greenrobot.eventbus.Subscribe;

public class ReceiveDataParser_VV330 implements DeviceChannel {
    public Device device;
    public DataReceiveListener listener;
    public DeviceDataParser sampleParser;
    public BatteryMonitor packetParser;

    public ReceiveDataParser_VV330(Device device, DataReceiveListener listener) {
        this.device = device;
        this.listener = listener;
        sampleParser = new DeviceDataParser(device, listener);
        packetParser = new BatteryMonitor(device, listener);
        // Registration comes after both helpers exist, since a handler may run as soon as an event
        // is posted and would otherwise meet a null sampleParser.
        EventBusHelper.getDefault().register(this);
    }

    public void setPerson(Person person) {
        sampleParser.setPerson(person);
    }

    public void reset() {
        sampleParser.reset();
    }

    /**
     * Only asks sampleParser whether the bytes match its packet format; nothing is parsed or
     * stored here.
     */
    public boolean feedBytes(byte[] bytes) {
        return sampleParser.matchesPacket(bytes);
    }

    @Subscribe
    public void onBaselineOpenChange(BaselineChangeEvent event) {
        // Ignore events posted for other devices
        if (!event.device.equals(device)) {
            return;
        }
        sampleParser.setEnabled(event.enabled);
    }

    @Subscribe
    public void onDataFeedEvent(DataFeedEvent event) {
        // Like the baseline handler, ignore events posted for other devices
        if (!device.equals(event.device)) {
            return;
        }
        sampleParser.onSample(event.sampleData);
        LogUtils.d("on data feed: " + event.sampleData);
    }

    public void setRecording(boolean recording) {
        sampleParser.setPipelineEnabled(recording);
    }

    @Override
    public void receive(byte[] packet) {
        // Packets from receive() go to packetParser, while packets from dispatch() go to
        // sampleParser; the two paths never share a helper.
        packetParser.handlePacket(packet);
    }

    public void release() {
        sampleParser.stop();
        packetParser.release();
        // Without unregistering, the bus keeps this instance and goes on calling its handlers
        // after both helpers are stopped.
        EventBusHelper.getDefault().unregister(this);
    }

    public void setStartTime(long timestamp) {
        sampleParser.syncTime(timestamp);
    }

    @Override
    public void dispatch(byte[] packet) {
        sampleParser.onData(packet);
    }

    @Override
    public void stop() {
        packetParser.reset();
    }

    @Override
    public BatteryInfo readBattery(byte batteryStatus, byte batteryVoltage, byte[] btVoltage) {
        return packetParser.decodeBatteryInfo(batteryStatus, batteryVoltage, btVoltage);
    }

    /**
     * Any parser may receive this event, but only the one whose device equals the given device
     * changes sampleParser's enabled flag.
     */
    public static void postBaselineChange(Device device, boolean enabled) {
        EventBusHelper.getDefault().post(new BaselineChangeEvent(device, enabled));
    }

    public static class BaselineChangeEvent {
        public boolean enabled;
        public Device device;
        public BaselineChangeEvent(Device device, boolean enabled) {
            this.enabled = enabled;
            this.device = device;
        }
    }

    /**
     * Has no constructor, so the poster must set both fields before posting.
     */
    public static class DataFeedEvent {
        public Device device;
        public SampleData sampleData;
    }
}
