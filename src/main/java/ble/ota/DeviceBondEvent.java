/*
 * Event type for bond state, adding nothing beyond BaseEvent's name and params.
 */
package ble.ota;

import ble.ota.event.BaseEvent;

public class DeviceBondEvent extends BaseEvent {
}
