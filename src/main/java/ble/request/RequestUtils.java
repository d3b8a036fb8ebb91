/*
 * dispatchPacket takes a handler, service and characteristic UUIDs, bytes and a listener; its body
 * makes no calls.
 */
package ble.request;

import ble.gatt.operation.ReliableWriteOperation;

import java.util.UUID;

public final class RequestUtils {

    public static void dispatchPacket(GattRequestHandler context, final UUID serviceUUID, final UUID deviceUUID, final byte[] value, final ReliableWriteOperation.ReliableWriteListener listener, boolean isDebug) {

    }
}
