package app.ble.device;

import java.util.UUID;

/**
 * Ble common service and characteristic ID
 */
public class GattUuids {

    /** command ble service */
    public static final UUID COMMAND_SERVICE     = UUID.fromString("2344c100-7994-1cca-b98b-00ffd0b3ca8a");
    /** command ble write character */
    public static final UUID COMMAND_WRITE_CHAR  = UUID.fromString("2344c101-7994-1cca-b98b-00ffd0b3ca8a");
    /** command ble notify character */
    public static final UUID COMMAND_NOTIFY_CHAR = UUID.fromString("2344c102-7994-1cca-b98b-00ffd0b3ca8a");

    /** device info */
    public static final UUID DEVICE_INFO_SERVICE        = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /**
     * These are the standard Bluetooth Device Information characteristics for the hardware
     * revision, firmware revision and manufacturer name strings, all of them under
     * DEVICE_INFO_SERVICE.
     */
    public static final UUID HARDWARE_REVISION_CHAR     = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE_REVISION_CHAR     = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static final UUID MANUFACTURER_NAME_CHAR     = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
}
