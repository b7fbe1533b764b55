// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): one bar: x is its
// position, y its height.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
