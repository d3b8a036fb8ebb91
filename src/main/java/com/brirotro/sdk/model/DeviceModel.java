/*
 * Lists patch models; valueOf(int) maps an ordinal back by scanning values() and returns Unknown
 * for anything outside 0 to 6.
 */
package com.brirotro.sdk.model;

public enum DeviceModel {
    Unknown,
    VV200,
    VV310,
    VV310_1,
    VV330,
    VV340,
    VVBP;

    public static DeviceModel valueOf(int ordinal) {
        DeviceModel[] values = values();
        for (DeviceModel model : values) {
            if (model.ordinal() == ordinal) {
                return model;
            }
        }
        return DeviceModel.Unknown;
    }
}
