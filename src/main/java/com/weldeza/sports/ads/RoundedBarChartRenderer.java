/*
 * An MPAndroidChart bar renderer that draws each bar with rounded top corners of radius barRadius
 * and square bottom corners. drawDataSet sets up the border paint and fills the data set's bar
 * buffer with animation phases, inversion and bar width. It then converts the buffer to pixels and
 * draws bars in buffer order, skipping those left of the viewport and stopping at the first one
 * past its right edge.
 */
package com.weldeza.sports.ads;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

public final class RoundedBarChartRenderer extends BarChartRenderer {
    private final Context context;
    /**
     * Used for both corner radii; the default 0 draws plain rectangles.
     */
    public float barRadius;
    /**
     * Reused for every bar instead of allocating one per draw.
     */
    private final RectF barRect = new RectF();

    public final void drawDataSet(Canvas canvas, IBarDataSet dataSet, int i) {
        Intrinsics.checkParameterIsNotNull(canvas, "c");
        Intrinsics.checkParameterIsNotNull(dataSet, "dataSet");
        Transformer transformer = this.mChart.getTransformer(dataSet.getAxisDependency());
        Intrinsics.checkExpressionValueIsNotNull(this.mBarBorderPaint, "mBarBorderPaint");
        this.mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        Intrinsics.checkExpressionValueIsNotNull(this.mBarBorderPaint, "mBarBorderPaint");
        this.mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));
        // A border width of 0 or less turns borders off, though the paint is still set.
        boolean drawBorder = dataSet.getBarBorderWidth() > 0.0f;
        Intrinsics.checkExpressionValueIsNotNull(this.mAnimator, "mAnimator");
        float phaseX = this.mAnimator.getPhaseX();
        Intrinsics.checkExpressionValueIsNotNull(this.mAnimator, "mAnimator");
        float phaseY = this.mAnimator.getPhaseY();
        BarBuffer buffer = this.mBarBuffers[i];
        // Phases from the animator scale the fed bars during chart animations.
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(i);
        buffer.setInverted(this.mChart.isInverted(dataSet.getAxisDependency()));
        BarDataProvider chart = this.mChart;
        Intrinsics.checkExpressionValueIsNotNull(chart, "mChart");
        BarData barData = chart.getBarData();
        Intrinsics.checkExpressionValueIsNotNull(barData, "mChart.barData");
        buffer.setBarWidth(barData.getBarWidth());
        buffer.feed(dataSet);
        // The buffer holds left, top, right and bottom for each bar, converted from chart values
        // to pixels in place.
        transformer.pointValuesToPixel(buffer.buffer);
        boolean isSingleColor = dataSet.getColors().size() == 1;
        if (isSingleColor) {
            Intrinsics.checkExpressionValueIsNotNull(this.mRenderPaint, "mRenderPaint");
            this.mRenderPaint.setColor(dataSet.getColor());
        }
        // Four floats per bar, so j/4 is the bar index: j = 8 is the third bar.
        for (int j = 0; j < buffer.size(); j += 4) {
            if (!this.mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }
            // Return, not continue: later bars are taken to lie further right, so the rest of the
            // data set is skipped.
            if (!this.mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                return;
            }
            if (!isSingleColor) {
                Intrinsics.checkExpressionValueIsNotNull(this.mRenderPaint, "mRenderPaint");
                // With several colors, each bar takes the color at its own index.
                this.mRenderPaint.setColor(dataSet.getColor(j / 4));
            }
            this.barRect.set(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3]);
            // All four corners come out rounded here; with barRadius 8 and a bar from top 100 to
            // bottom 300, the rectangle drawn next fills 292..300 and squares the bottom.
            canvas.drawRoundRect(this.barRect, this.barRadius, this.barRadius, this.mRenderPaint);
            // Squares off the bottom corners of the rounded bar.
            canvas.drawRect(buffer.buffer[j], buffer.buffer[j + 3] - this.barRadius, buffer.buffer[j + 2], buffer.buffer[j + 3], this.mRenderPaint);
            if (drawBorder) {
                // The border is a plain rectangle and does not follow the rounded top.
                canvas.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], this.mBarBorderPaint);
            }
        }
    }

    /**
     * Only context is kept here; chart, animator and handler go to the base renderer.
     */
    public RoundedBarChartRenderer(Context context, BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(chart, "chart");
        Intrinsics.checkParameterIsNotNull(animator, "animator");
        Intrinsics.checkParameterIsNotNull(viewPortHandler, "viewPortHandler");
        this.context = context;
    }
}
