/*
 * Writes VitalDevice objects into the ObjectBox store by reading each entity field and passing it,
 * with its property ID, to the base Cursor's collect calls. The property IDs come from
 * VitalDevice_, and the Factory is how VitalDevice_ supplies ObjectBox with a cursor for a
 * transaction. A put takes two collect calls. The first opens the record with the four version and
 * identity strings. The second adds deviceInfo and the converted mode, completes the record and
 * returns its key.
 */
package com.brirotro.sdk.repository.local.database;

import com.brirotro.sdk.model.DeviceModel;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class VitalDeviceCursor extends Cursor<VitalDevice> {
    public static final VitalDevice_.VitalDeviceIdGetter ID_GETTER = VitalDevice_
            .__ID_GETTER;
    
    /**
     * One converter per cursor; put uses it to turn the enum into its stored integer.
     */
    public final VitalDevice.DeviceModeConverter deviceModeConverter = new VitalDevice
            .DeviceModeConverter();
    
    public static final int __ID_deviceID = VitalDevice_.deviceID.id;
    public static final int __ID_deviceSN = VitalDevice_.deviceSN.id;
    public static final int __ID_deviceMode = VitalDevice_.deviceMode.id;
    public static final int __ID_hwVersion = VitalDevice_.hwVersion.id;
    public static final int __ID_fwVersion = VitalDevice_.fwVersion.id;
    public static final int __ID_deviceInfo = VitalDevice_.deviceInfo.id;
    
    public VitalDeviceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VitalDevice_.__INSTANCE, boxStore);
    }
    
    @Override
    public final long getId(VitalDevice entity) {
        return ID_GETTER.getId(entity);
    }
    
    @Override
    public final long put(VitalDevice entity) {
        String deviceID = entity.deviceID;
        // A null field gets property ID 0, the same value given to the unused slots, so no value
        // is written for it.
        int __id1 = deviceID != null ? __ID_deviceID : 0;
        String deviceSN = entity.deviceSN;
        int __id2 = deviceSN != null ? __ID_deviceSN : 0;
        String hwVersion = entity.hwVersion;
        int __id3 = hwVersion != null ? __ID_hwVersion : 0;
        String fwVersion = entity.fwVersion;
        int __id4 = fwVersion != null ? __ID_fwVersion : 0;
        
        // PUT_FLAG_FIRST opens the record, and the PUT_FLAG_COMPLETE call below must follow on the
        // same cursor to finish it.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, deviceID, __id2, deviceSN, __id3,
                hwVersion, __id4, fwVersion);
        
        String deviceInfo = entity.deviceInfo;
        int __id5 = deviceInfo != null ? __ID_deviceInfo : 0;
        DeviceModel deviceMode = entity.deviceMode;
        int __id6 = deviceMode != null ? __ID_deviceMode : 0;
        
        // Passing entity.id lets the store assign a new key when it is 0 and overwrite the
        // existing record otherwise.
        long __assignedId =
                collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                        __id5, deviceInfo,
                        0, null,
                        0, null,
                        0, null,
                        __id6, __id6 != 0 ? deviceModeConverter.convertToDatabaseValue(deviceMode) : 0,
                        0, 0,
                        0, 0,
                        0, 0, 0, 0,
                        0, 0,
                        0, 0,
                        0, 0);
        // Writing the key back means a later put of the same object updates its record instead of
        // inserting another one.
        entity.id = __assignedId;
        
        return __assignedId;
    }
    
    /**
     * Builds a cursor bound to the given transaction and native cursor handle;
     * VitalDevice_.__CURSOR_FACTORY holds an instance.
     */
    @Internal
    public static final class Factory implements CursorFactory<VitalDevice> {
        @Override
        public Cursor<VitalDevice> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VitalDeviceCursor(tx, cursor, boxStore);
        }
    }
}
