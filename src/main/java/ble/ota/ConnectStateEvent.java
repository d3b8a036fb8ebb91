/*
 * Event type for connection state, adding nothing to BaseEvent's name and params.
 */
package ble.ota;

import ble.ota.event.BaseEvent;

public class ConnectStateEvent extends BaseEvent{
}
