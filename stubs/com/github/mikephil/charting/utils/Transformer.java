// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): maps values to
// pixels within the view port for one axis's range.
package com.github.mikephil.charting.utils;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float mXMin, mXRange = 1f, mYMin, mYRange = 1f;
    private boolean mInverted;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xMin, float xRange, float yMin, float yRange, boolean inverted) {
        mXMin = xMin;
        mXRange = xRange;
        mYMin = yMin;
        mYRange = yRange;
        mInverted = inverted;
    }

    /** Converts x,y value pairs in place into pixel pairs. */
    public void pointValuesToPixel(float[] pts) {
        float w = mViewPortHandler.contentRight() - mViewPortHandler.contentLeft();
        float h = mViewPortHandler.contentBottom() - mViewPortHandler.contentTop();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mXMin) / mXRange * w;
            float fy = (pts[i + 1] - mYMin) / mYRange;
            pts[i + 1] = mInverted ? mViewPortHandler.contentTop() + fy * h : mViewPortHandler.contentBottom() - fy * h;
        }
    }
}
