// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): the x axis; with bar
// data its labels stand at the bars' x values.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    @Override
    protected void computeEntries() {
        double first = Math.ceil(mAxisMinimum / mGranularity) * mGranularity;
        int count = 0;
        for (double v = first; v <= mAxisMaximum; v += mGranularity) {
            count++;
        }
        mEntries = new float[count];
        mEntryCount = count;
        for (int i = 0; i < count; i++) {
            mEntries[i] = (float) (first + i * mGranularity);
        }
    }
}
