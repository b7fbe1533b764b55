/*
 * An MPAndroidChart Y axis renderer that draws horizontal grid lines one path at a time and keeps
 * the base renderer's label drawing. renderGridLines does nothing when the axis is disabled.
 * Otherwise it draws the grid, if enabled, inside the grid clipping rectangle with paint settings
 * taken from the axis, and then the zero line if enabled.
 */
package com.weldeza.sports.ads;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class GridYAxisRenderer extends YAxisRenderer {
    /**
     * Draws labels exactly as the base renderer does.
     */
    public final void drawYLabels(Canvas canvas, float f, float[] positions, float f2) {
        super.drawYLabels(canvas, f, positions, f2);
    }

    public final void renderGridLines(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "c");
        Intrinsics.checkExpressionValueIsNotNull(this.mYAxis, "mYAxis");
        if (!this.mYAxis.isEnabled()) {
            return;
        }
        Intrinsics.checkExpressionValueIsNotNull(this.mYAxis, "mYAxis");
        if (this.mYAxis.isDrawGridLinesEnabled()) {
            // restoreToCount(save) removes this clip before the zero line is drawn.
            int save = canvas.save();
            canvas.clipRect(getGridClippingRect());
            // Holds x,y pairs, one per label, so the loop steps by 2 and linePath reads the pair
            // at i.
            float[] positions = getTransformedPositions();
            Paint paint = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(paint, "mGridPaint");
            Intrinsics.checkExpressionValueIsNotNull(this.mYAxis, "mYAxis");
            paint.setColor(this.mYAxis.getGridColor());
            Paint paint2 = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(paint2, "mGridPaint");
            Intrinsics.checkExpressionValueIsNotNull(this.mYAxis, "mYAxis");
            paint2.setStrokeWidth(this.mYAxis.getGridLineWidth());
            Paint paint3 = this.mGridPaint;
            Intrinsics.checkExpressionValueIsNotNull(paint3, "mGridPaint");
            Intrinsics.checkExpressionValueIsNotNull(this.mYAxis, "mYAxis");
            paint3.setPathEffect(this.mYAxis.getGridDashPathEffect());
            Path path = this.mRenderGridLinesPath;
            // Reset before the loop and after each draw so each path holds a single line rather
            // than every line so far.
            path.reset();
            for (int i = 0; i < positions.length; i += 2) {
                canvas.drawPath(linePath(path, i, positions), this.mGridPaint);
                path.reset();
            }
            canvas.restoreToCount(save);
        }
        Intrinsics.checkExpressionValueIsNotNull(this.mYAxis, "mYAxis");
        // Checked apart from the grid flag, so the zero line can appear without grid lines.
        if (this.mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(canvas);
        }
    }

    public GridYAxisRenderer(ViewPortHandler viewPortHandler, YAxis axis, Transformer transformer) {
        super(viewPortHandler, axis, transformer);
    }
}
