/*
 * Serializable holder of one 3-axis sample in ints. The offset is boxed, so samples built with the
 * three-argument constructor keep it null, and toString prints it as null.
 */
package com.brirotro.sdk.model;

import java.io.Serializable;

/**
 * One 3-axis accelerometer point; offset is the per-sample time offset (or null).
 */
public class Motion implements Serializable {

    private int x, y, z;

    private Integer offset;

    public Motion(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Motion(int x, int y, int z, int offset) {
        this(x, y, z);
        this.offset = offset;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Integer getOffset() {
        return offset;
    }

    @Override
    public String toString() {
        return "Motion{x=" + x + ", y=" + y + ", z=" + z + ", offset=" + offset + '}';
    }
}
