// Stand-in for MPAndroidChart's ComponentBase: holds the enabled flag, offsets and text settings; draws nothing.
package com.github.mikephil.charting.components;

/**
 * Unlike the library, setTextSize neither clamps to 6–24 dp nor converts to pixels.
 */
public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected float mXOffset = 5f;
    protected float mYOffset = 5f;
    protected float mTextSize = 10f;
    protected int mTextColor = 0xFF000000;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public float getYOffset() {
        return mYOffset;
    }
}
