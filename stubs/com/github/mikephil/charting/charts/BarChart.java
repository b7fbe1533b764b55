// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): a bar chart view: it
// lays out its axes around the bars, draws grid, bars, axis lines and labels, and on a tap
// selects the bar under the finger (or nothing) and tells its listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View implements BarDataProvider {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final ChartAnimator mAnimator = new ChartAnimator();
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    private YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    private YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    private BarChartRenderer mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    private BarData mData;
    private MarkerView mMarker;
    private OnChartValueSelectedListener mSelectionListener;
    private boolean mScaleEnabled = true;
    private boolean mDragEnabled = true;
    /** Selected set and entry index, or -1. */
    private int mSelectedSet = -1, mSelectedEntry = -1;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public Legend getLegend() { return mLegend; }
    public Description getDescription() { return mDescription; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public ChartAnimator getAnimator() { return mAnimator; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public boolean isDragEnabled() { return mDragEnabled; }
    public void setXAxisRenderer(XAxisRenderer renderer) { mXAxisRenderer = renderer; }
    public void setRendererLeftYAxis(YAxisRenderer renderer) { mAxisRendererLeft = renderer; }
    public void setRendererRightYAxis(YAxisRenderer renderer) { mAxisRendererRight = renderer; }
    public BarChartRenderer getRenderer() { return mRenderer; }
    public MarkerView getMarker() { return mMarker; }
    public void setMarker(MarkerView marker) { mMarker = marker; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public BarData getData() { return mData; }
    @Override public BarData getBarData() { return mData; }
    /**
     * Always false here, so no axis is drawn upside down; MPAndroidChart returns that axis's own
     * inverted setting.
     */
    @Override public boolean isInverted(YAxis.AxisDependency axis) { return false; }

    public void setRenderer(BarChartRenderer renderer) {
        mRenderer = renderer;
        if (mData != null) mRenderer.initBuffers();
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setData(BarData data) {
        mData = data;
        mSelectedSet = mSelectedEntry = -1;
        notifyDataSetChanged();
    }

    /** Call after the data's entries changed. */
    public void notifyDataSetChanged() {
        if (mData != null) mRenderer.initBuffers();
        invalidate();
    }

    /**
     * Offsets are fixed here, 36dp beside an enabled y axis and 8dp gaps, while MPAndroidChart
     * measures the axis labels to size them.
     */
    private void prepare() {
        float gap = Utils.convertDpToPixel(8f);
        float labelRoom = Utils.convertDpToPixel(36f);
        float bottom = gap + (mXAxis.isEnabled() ? mXAxis.getTextSize() + gap : 0f);
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), mAxisLeft.isEnabled() ? labelRoom : gap, gap,
                mAxisRight.isEnabled() ? labelRoom : gap, bottom);
        float half = mData.getBarWidth() / 2f;
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
        float xRange = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, xRange, mAxisLeft.mAxisMinimum,
                mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum, false);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, xRange, mAxisRight.mAxisMinimum,
                mAxisRight.mAxisMaximum - mAxisRight.mAxisMinimum, false);
    }

    /**
     * Legend and description are kept but never drawn here, while MPAndroidChart draws both.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || getWidth() == 0) return;
        prepare();
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        mXAxisRenderer.renderGridLines(canvas);
        mRenderer.drawData(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        if (mSelectedSet >= 0) {
            float[] top = mRenderer.drawHighlighted(canvas, mSelectedSet, mSelectedEntry);
            if (mMarker != null) mMarker.draw(canvas, top[0], top[1]);
        }
    }

    /**
     * Only a finger lifted counts here, as a tap; the scale and drag flags are stored but nothing
     * zooms or pans, unlike MPAndroidChart, which pinches and drags when they are on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            select(event.getX());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the bar whose slot holds pixel x; a tap outside every bar selects nothing. */
    private void select(float x) {
        // A second tap on the selected bar selects it again here, while MPAndroidChart clears the
        // selection when the same bar is tapped twice.
        prepare();
        mSelectedSet = mSelectedEntry = -1;
        float half = mData.getBarWidth() / 2f;
        for (int s = 0; s < mData.getDataSetCount() && mSelectedSet < 0; s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] pts = {e.getX() - half, 0f, e.getX() + half, 0f};
                getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
                if (x >= pts[0] && x <= pts[2]) {
                    mSelectedSet = s;
                    mSelectedEntry = i;
                    break;
                }
            }
        }
        if (mSelectedSet >= 0) {
            BarEntry e = mData.getDataSetByIndex(mSelectedSet).getEntryForIndex(mSelectedEntry);
            if (mMarker != null) mMarker.refreshContent(e);
            if (mSelectionListener != null) mSelectionListener.onValueSelected(e);
        } else if (mSelectionListener != null) {
            mSelectionListener.onNothingSelected();
        }
        invalidate();
    }
}
