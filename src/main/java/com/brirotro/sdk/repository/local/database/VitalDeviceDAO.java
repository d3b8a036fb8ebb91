/*
 * Wraps the ObjectBox box for VitalDevice in a lazily created shared instance, so callers can
 * store, fetch and delete device records without touching the store. Deletion takes model Device
 * objects, looks up each stored record by its device ID and removes only the records it finds.
 */
package com.brirotro.sdk.repository.local.database;

import com.brirotro.sdk.model.Device;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Data persistence operations for VitalDevice.
 */
public class VitalDeviceDAO {

    /**
     * volatile so the double-checked creation in getInstance gives other threads a fully built
     * object.
     */
    public static volatile VitalDeviceDAO sVitalDataDAO = null;

    public Box<VitalDevice> mBox;

    public VitalDeviceDAO() {
        // The box is taken at construction, so DatabaseManager must be able to supply it by the
        // time getInstance first runs.
        mBox = DatabaseManager.getInstance().getBox(VitalDevice.class);
    }

    public static VitalDeviceDAO getInstance() {
        if (sVitalDataDAO == null) {
            synchronized (VitalDeviceDAO.class) {
                // Checked again under the lock, so when two threads both see null only one
                // instance is created.
                if (sVitalDataDAO == null) {
                    sVitalDataDAO = new VitalDeviceDAO();
                }
            }
        }
        return sVitalDataDAO;
    }

    public void put(VitalDevice... vitalDevices) {
        mBox.put(vitalDevices);
    }


    public List<VitalDevice> get(long... ids) {
        return mBox.get(ids);
    }

    public List<VitalDevice> getAll() {
        return mBox.getAll();
    }

    public void remove(Device... devices) {
        remove(Arrays.asList(devices));
    }

    /**
     * Devices with no stored record are skipped; if none match, the box is passed an empty list.
     */
    public void remove(List<Device> devices) {
        List<VitalDevice> vitalDevices = new ArrayList<>();
        for (Device device : devices) {
            VitalDevice vitalDevice = queryDevice(device.getId());
            if (vitalDevice != null) {
                vitalDevices.add(vitalDevice);
            }
        }
        mBox.remove(vitalDevices);
    }

    public Query<VitalDevice> getDeviceQuery(Device device) {
        // Exact, case-sensitive match on deviceID; the query is built but not run, so the caller
        // runs it and owns it.
        return mBox.query().equal(VitalDevice_.deviceID, device.getId(), QueryBuilder.StringOrder.CASE_SENSITIVE).build();
    }

    public VitalDevice queryDevice(String deviceId) {
        // findUnique returns null when nothing matches and throws if several records match, which
        // the unique index on deviceID keeps from happening.
        return mBox.query().equal(VitalDevice_.deviceID, deviceId, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findUnique();
    }

}
