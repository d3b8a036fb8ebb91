// Stand-in for MPAndroidChart's Description: only the enabled flag; draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
