// Stand-in for MPAndroidChart's Legend: only the enabled flag; draws nothing.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
