// Stand-in for MPAndroidChart's BubbleEntry: a point with a bubble size and attached data.
package com.github.mikephil.charting.data;

public class BubbleEntry extends Entry {

    private float size;

    public BubbleEntry(float x, float y, float size, Object data) {
        super(x, y, data);
        this.size = size;
    }

    public float getSize() {
        return size;
    }
}
