// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): what a renderer
// reads from a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {
    YAxis.AxisDependency getAxisDependency();
    int getEntryCount();
    BarEntry getEntryForIndex(int index);
    List<Integer> getColors();
    int getColor();
    int getColor(int index);
    int getBarBorderColor();
    float getBarBorderWidth();
    int getHighLightColor();
    boolean isHighlightEnabled();
    boolean isVisible();
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
}
