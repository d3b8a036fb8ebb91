/*
 * Describes the VitalDevice entity to ObjectBox: its names and entity ID, a Property object for
 * each field, the key property, how to read the key and which factory makes cursors. Queries such
 * as those in VitalDeviceDAO use the static Property fields, and VitalDeviceCursor reads their ids
 * to label the values it writes. Static fields are initialized in declaration order, so __INSTANCE
 * already exists when the Property fields that reference it are built.
 */
package com.brirotro.sdk.repository.local.database;

import com.brirotro.sdk.model.DeviceModel;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "VitalDevice". Can be used for QueryBuilder and for referencing DB names.
 */
public final class VitalDevice_ implements EntityInfo<VitalDevice> {

    public final static String __ENTITY_NAME = "VitalDevice";

    public final static String __DB_NAME = "VitalDevice";

    /**
     * Identifies this entity in the store's model, together with the property IDs given below.
     */
    public final static int __ENTITY_ID = 2;

    public final static Class<VitalDevice> __ENTITY_CLASS = VitalDevice.class;

    public final static CursorFactory<VitalDevice> __CURSOR_FACTORY = new VitalDeviceCursor.Factory();

    @Internal
    public final static VitalDeviceIdGetter __ID_GETTER = new VitalDeviceIdGetter();

    /**
     * Must stay above the Property fields, because each is built with it; declared below them, it
     * would still be null when they are built.
     */
    public final static VitalDevice_ __INSTANCE = new VitalDevice_();

    /**
     * The numbers are this property's position in __ALL_PROPERTIES and the property ID that the
     * cursor writes with, and the true flag marks id as the key.
     */
    public final static Property<VitalDevice> id =
            new Property<VitalDevice>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<VitalDevice> deviceID =
            new Property<VitalDevice>(__INSTANCE, 1, 2, String.class, "deviceID");

    public final static Property<VitalDevice> deviceSN =
            new Property<VitalDevice>(__INSTANCE, 2, 3, String.class, "deviceSN");

    /**
     * Declared as int with the converter and enum class, so the column holds the ordinal that
     * DeviceModeConverter produces.
     */
    public final static Property<VitalDevice> deviceMode =
            new Property<VitalDevice>(__INSTANCE, 3, 4, int.class, "deviceMode", false, "deviceMode", VitalDevice
                    .DeviceModeConverter.class, DeviceModel.class);

    public final static Property<VitalDevice> hwVersion =
            new Property<VitalDevice>(__INSTANCE, 4, 5, String.class, "hwVersion");

    public final static Property<VitalDevice> fwVersion =
            new Property<VitalDevice>(__INSTANCE, 5, 6, String.class, "fwVersion");

    public final static Property<VitalDevice> deviceInfo =
            new Property<VitalDevice>(__INSTANCE, 6, 7, String.class, "deviceInfo");

    /**
     * Listed in the order of the positions each Property was given, 0 through 6.
     */
    @SuppressWarnings("unchecked")
    public final static Property<VitalDevice>[] __ALL_PROPERTIES = new Property[]{
            id,
            deviceID,
            deviceSN,
            deviceMode,
            hwVersion,
            fwVersion,
            deviceInfo

    };

    public final static Property<VitalDevice> __ID_PROPERTY = id;

    @Internal
    public final static class VitalDeviceIdGetter implements IdGetter<VitalDevice> {
        @Override
        public long getId(VitalDevice entity) {
            return entity.id;
        }
    }

    @Override
    public Property<VitalDevice>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<VitalDevice> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<VitalDevice> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<VitalDevice> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<VitalDevice> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

}
