// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): the bar sets a chart
// shows, their common bar width and their joint value range.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {
    private final List<IBarDataSet> mDataSets;
    private float mBarWidth = 0.85f;
    private float mXMin, mXMax;

    public BarData(List<IBarDataSet> dataSets) {
        mDataSets = dataSets;
        notifyDataChanged();
    }

    public void setBarWidth(float width) { mBarWidth = width; }
    public float getBarWidth() { return mBarWidth; }
    public int getDataSetCount() { return mDataSets.size(); }
    public IBarDataSet getDataSetByIndex(int index) { return mDataSets.get(index); }
    public List<IBarDataSet> getDataSets() { return mDataSets; }
    public float getXMin() { return mXMin; }
    public float getXMax() { return mXMax; }

    public void setDrawValues(boolean enabled) {
        for (IBarDataSet set : mDataSets) {
            if (set instanceof BarDataSet) {
                ((BarDataSet) set).setDrawValues(enabled);
            }
        }
    }

    /** Recomputes the ranges after the sets' entries changed. */
    public void notifyDataChanged() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        for (IBarDataSet set : mDataSets) {
            if (set instanceof BarDataSet) {
                ((BarDataSet) set).calcMinMax();
            }
            if (set.getEntryCount() > 0) {
                mXMin = Math.min(mXMin, set.getXMin());
                mXMax = Math.max(mXMax, set.getXMax());
            }
        }
    }

    public float getYMin(YAxis.AxisDependency axis) {
        float min = Float.MAX_VALUE;
        for (IBarDataSet set : mDataSets) {
            if (set.getAxisDependency() == axis && set.getEntryCount() > 0) min = Math.min(min, set.getYMin());
        }
        // A dependency with no non-empty set gives 0 here. MPAndroidChart instead returns the
        // other axis's minimum.
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet set : mDataSets) {
            if (set.getAxisDependency() == axis && set.getEntryCount() > 0) max = Math.max(max, set.getYMax());
        }
        // Likewise this gives 0 where MPAndroidChart returns the other axis's maximum.
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
