/*
 * String keys for Bluetooth state, connection, bond and pairing events, each prefixed with
 * EventKey_.
 */
package ble.ota.event;

public class EventKeys {
    public final static String BT_STATE_CHANGE = "EventKey_" + "EVENT_BT_STATE_CHANGE";

    public final static String DEVICE_CONNECT_STATE = "EventKey_" + "EVENT_DEVICE_CONNECT_STATE";

    public final static String DEVICE_BOND_STATE = "EventKey_" + "EVENT_DEVICE_BOND_SATE";

    public final static String DEVICE_REQUEST_PAIR = "EventKey_" + "EVENT_DEVICE_REQUEST_PAIR";

}
