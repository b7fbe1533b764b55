// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): a labelled set of
// bars with their colours and the axis they are measured on.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private List<BarEntry> mValues;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private int mHighLightColor = Color.BLACK;
    private int mBarBorderColor = Color.BLACK;
    private float mBarBorderWidth;
    private boolean mDrawValues = true;
    private boolean mDrawIcons = true;
    private float mYMin, mYMax, mXMin, mXMax;

    public BarDataSet(List<BarEntry> values, String label) {
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
        setValues(values);
    }

    public void setValues(List<BarEntry> values) {
        mValues = values != null ? values : new ArrayList<BarEntry>();
        calcMinMax();
    }

    public void calcMinMax() {
        // With no entries this stub resets the extremes to plus or minus Float.MAX_VALUE.
        // MPAndroidChart returns early and keeps the previous values.
        mYMin = mXMin = Float.MAX_VALUE;
        mYMax = mXMax = -Float.MAX_VALUE;
        for (BarEntry e : mValues) {
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
        }
    }

    public String getLabel() { return mLabel; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }
    @Override public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }
    @Override public int getEntryCount() { return mValues.size(); }
    @Override public BarEntry getEntryForIndex(int index) { return mValues.get(index); }

    public void setColors(int... colors) {
        mColors.clear();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    @Override public List<Integer> getColors() { return mColors; }
    @Override public int getColor() { return mColors.get(0); }
    @Override public int getColor(int index) { return mColors.get(index % mColors.size()); }
    public void setHighLightColor(int color) { mHighLightColor = color; }
    @Override public int getHighLightColor() { return mHighLightColor; }
    /**
     * Both are fixed at true in this stub. In MPAndroidChart, setHighlightEnabled and setVisible
     * change them.
     */
    @Override public boolean isHighlightEnabled() { return true; }
    @Override public boolean isVisible() { return true; }
    @Override public int getBarBorderColor() { return mBarBorderColor; }
    @Override public float getBarBorderWidth() { return mBarBorderWidth; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setDrawIcons(boolean enabled) { mDrawIcons = enabled; }
    @Override public float getYMin() { return mYMin; }
    @Override public float getYMax() { return mYMax; }
    @Override public float getXMin() { return mXMin; }
    @Override public float getXMax() { return mXMax; }
}
