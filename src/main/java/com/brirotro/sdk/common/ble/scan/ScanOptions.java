/*
 * Holds the scan timeout for a BLE scan. It is built through Builder and passed across Android
 * Parcel boundaries as a single long.
 */
package com.brirotro.sdk.common.ble.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanOptions implements Parcelable {

    public long scanTimeout;

    public long getScanTimeout() {
        return scanTimeout;
    }

    @Override
    public String toString() {
        return "ScanOptions{" +
                "scanTimeout=" + scanTimeout +
                '}';
    }

    private ScanOptions(Builder builder) {
        scanTimeout = builder.scanTimeout;
    }

    /**
     * Reads the one long that writeToParcel writes, so the read order must match the write order
     * if fields are added.
     */
    public ScanOptions(Parcel parcel) {
        this.scanTimeout = parcel.readLong();
    }

    public static final Creator<ScanOptions> CREATOR = new Creator<ScanOptions>() {
        @Override
        public ScanOptions createFromParcel(Parcel in) {
            return new ScanOptions(in);
        }

        @Override
        public ScanOptions[] newArray(int size) {
            return new ScanOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(scanTimeout);
    }

    public static class Builder {
        /**
         * Used when setTimeout is never called.
         */
        public final static long DEFAULT_TIME_OUT = 15000;
        public long scanTimeout = DEFAULT_TIME_OUT;


        /**
         * No range check is made, so zero or negative values pass through unchanged.
         */
        public Builder setTimeout(long scanTimeout) {
            this.scanTimeout = scanTimeout;
            return this;
        }

        public ScanOptions build() {
            return new ScanOptions(this);
        }

    }
}
