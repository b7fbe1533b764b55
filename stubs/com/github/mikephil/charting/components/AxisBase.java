// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): an axis: its range,
// the label values found for that range, and how its line, grid and labels look.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected int mGridColor = Color.GRAY;
    protected float mGridLineWidth = 1f;
    protected int mAxisLineColor = Color.GRAY;
    protected float mAxisLineWidth = 1f;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected DashPathEffect mGridDashPathEffect;
    protected IAxisValueFormatter mAxisValueFormatter;
    protected float mGranularity = 1f;
    protected boolean mCustomAxisMin;
    protected int mLabelCount = 6;

    public float mAxisMinimum;
    public float mAxisMaximum;
    /** Label values of the current range, and how many of them are in use. */
    public float[] mEntries = new float[0];
    public int mEntryCount;

    public void setGridColor(int color) { mGridColor = color; }
    public int getGridColor() { return mGridColor; }
    public void setGridLineWidth(float width) { mGridLineWidth = width; }
    public float getGridLineWidth() { return mGridLineWidth; }
    public void setAxisLineColor(int color) { mAxisLineColor = color; }
    public int getAxisLineColor() { return mAxisLineColor; }
    public void setAxisLineWidth(float width) { mAxisLineWidth = width; }
    public float getAxisLineWidth() { return mAxisLineWidth; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setGranularity(float granularity) { mGranularity = granularity; }
    public void setValueFormatter(IAxisValueFormatter formatter) { mAxisValueFormatter = formatter; }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public String getFormattedLabel(int index) {
        float value = mEntries[index];
        // Without a formatter the value is cut to an int, so 2.5 shows as 2. MPAndroidChart's
        // default formatter keeps the decimals the step needs.
        return mAxisValueFormatter != null ? mAxisValueFormatter.getFormattedValue(value) : String.valueOf((int) value);
    }

    /** Sets the range from the data's minimum and maximum, then the label values within it. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = dataMax;
        // Equal ends, for example 5 and 5, become 5..6 here. MPAndroidChart widens both ends
        // instead, giving 4..6.
        if (max <= min) {
            max = min + 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        computeEntries();
    }

    /** Label values at a round step that gives at most mLabelCount labels. */
    protected void computeEntries() {
        double range = mAxisMaximum - mAxisMinimum;
        // Granularity always bounds the step here. MPAndroidChart applies it only once granularity
        // is enabled.
        double raw = Math.max(range / mLabelCount, mGranularity);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = Math.ceil(raw / magnitude) * magnitude;
        double first = Math.ceil(mAxisMinimum / step) * step;
        int count = 0;
        for (double v = first; v <= mAxisMaximum + 1e-6; v += step) {
            count++;
        }
        mEntries = new float[count];
        mEntryCount = count;
        for (int i = 0; i < count; i++) {
            mEntries[i] = (float) (first + i * step);
        }
    }
}
