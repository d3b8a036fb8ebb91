/*
 * Builds the events that a scan and a device connection post on the event bus; each event names
 * its stage in the string state, and a receiver branches on that string. Constructors are private,
 * so every event comes from a factory that sets state and only the fields that stage needs,
 * leaving the others at 0, null or false. A ScanEvent carries code and message only for ON_ERROR
 * and a ScanResult only for ON_RESULT, while a ConnectEvent always carries its device.
 */
package app.ble.device;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Scan and connection stages posted on the SDK event bus ({@code EventBusHelper.getDefault()}).
 */
public class BleEvents {

    /**
     * Stages are plain strings, so a receiver has to compare against the exact spelling used in
     * the factories below.
     */
    public static class ScanEvent {
        /** ON_START, ON_STOP, ON_ERROR or ON_RESULT */
        public String state;
        public int code;
        public String message;
        public ScanResult result;

        private ScanEvent(String state) {
            this.state = state;
        }

        public static ScanEvent start() {
            return new ScanEvent("ON_START");
        }

        public static ScanEvent stop() {
            return new ScanEvent("ON_STOP");
        }

        public static ScanEvent error(int code, String message) {
            ScanEvent event = new ScanEvent("ON_ERROR");
            event.code = code;
            event.message = message;
            return event;
        }

        public static ScanEvent result(ScanResult result) {
            ScanEvent event = new ScanEvent("ON_RESULT");
            event.result = result;
            return event;
        }
    }

    public static class ConnectEvent {
        public BluetoothDevice device;
        /** ON_START, ON_CONNECTED, ON_SERVICE_READY, ON_ENABLE_NOTIFY, ON_DEVICE_READY, ON_ERROR or ON_DISCONNECTED */
        public String state;
        public int code;
        public String message;
        /**
         * Set only by disconnected(); it is false on every other stage.
         */
        public boolean userDisconnect;

        private ConnectEvent(BluetoothDevice device, String state) {
            this.device = device;
            this.state = state;
        }

        public static ConnectEvent start(BluetoothDevice device) {
            return new ConnectEvent(device, "ON_START");
        }

        public static ConnectEvent connected(BluetoothDevice device) {
            return new ConnectEvent(device, "ON_CONNECTED");
        }

        public static ConnectEvent serviceReady(BluetoothDevice device) {
            return new ConnectEvent(device, "ON_SERVICE_READY");
        }

        public static ConnectEvent enableNotify(BluetoothDevice device) {
            return new ConnectEvent(device, "ON_ENABLE_NOTIFY");
        }

        public static ConnectEvent deviceReady(BluetoothDevice device) {
            return new ConnectEvent(device, "ON_DEVICE_READY");
        }

        /**
         * The device is kept on errors too, so a receiver can match the failure to its connection.
         */
        public static ConnectEvent error(BluetoothDevice device, int code, String message) {
            ConnectEvent event = new ConnectEvent(device, "ON_ERROR");
            event.code = code;
            event.message = message;
            return event;
        }

        public static ConnectEvent disconnected(BluetoothDevice device, boolean userDisconnect) {
            ConnectEvent event = new ConnectEvent(device, "ON_DISCONNECTED");
            event.userDisconnect = userDisconnect;
            return event;
        }
    }
}
