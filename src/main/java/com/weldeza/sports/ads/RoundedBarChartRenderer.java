package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Draws bars with rounded tops and square bottoms. barRadius starts at 0, which gives plain
 * rectangles.
 */
public final class RoundedBarChartRenderer extends ain {
    private final Context context;
    public float barRadius;
    private final RectF barRect = new RectF();

    public final void o(Canvas canvas, ahv dataSet, int i) {
        Intrinsics.checkParameterIsNotNull(canvas, "c");
        Intrinsics.checkParameterIsNotNull(dataSet, "dataSet");
        ajp transformer = this.o.o(dataSet.c());
        Intrinsics.checkExpressionValueIsNotNull(this.o00, "mBarBorderPaint");
        this.o00.setColor(dataSet.o00());
        Intrinsics.checkExpressionValueIsNotNull(this.o00, "mBarBorderPaint");
        this.o00.setStrokeWidth(axs.o0(dataSet.ooo()));
        boolean drawBorder = dataSet.ooo() > 0.0f;
        Intrinsics.checkExpressionValueIsNotNull(this.OO0, "mAnimator");
        float phaseX = this.OO0.o0();
        Intrinsics.checkExpressionValueIsNotNull(this.OO0, "mAnimator");
        float phaseY = this.OO0.o();
        // The buffer for this data-set index is refilled on every call with the current animation
        // phases, then mapped to screen coordinates.
        aft buffer = this.oo[i];
        buffer.o(phaseX, phaseY);
        buffer.o(i);
        buffer.o(this.o.o0(dataSet.c()));
        ahn chart = this.o;
        Intrinsics.checkExpressionValueIsNotNull(chart, "mChart");
        agf barData = chart.getBarData();
        Intrinsics.checkExpressionValueIsNotNull(barData, "mChart.barData");
        buffer.o(barData.o());
        buffer.o(dataSet);
        transformer.o(buffer.o0);
        boolean isSingleColor = dataSet.oO().size() == 1;
        if (isSingleColor) {
            Intrinsics.checkExpressionValueIsNotNull(this.O0o, "mRenderPaint");
            this.O0o.setColor(dataSet.Oo());
        }
        // Each bar takes four floats: left, top, right, bottom.
        for (int j = 0; j < buffer.o0(); j += 4) {
            // A bar failing the check on its right edge is skipped. The first bar failing the
            // check on its left edge ends drawing, so later bars are never drawn.
            if (!this.oOO.OO0(buffer.o0[j + 2])) {
                continue;
            }
            if (!this.oOO.O0o(buffer.o0[j])) {
                return;
            }
            if (!isSingleColor) {
                Intrinsics.checkExpressionValueIsNotNull(this.O0o, "mRenderPaint");
                // j / 4 is the bar index, so colours follow bar order.
                this.O0o.setColor(dataSet.o0(j / 4));
            }
            this.barRect.set(buffer.o0[j], buffer.o0[j + 1], buffer.o0[j + 2], buffer.o0[j + 3]);
            canvas.drawRoundRect(this.barRect, this.barRadius, this.barRadius, this.O0o);
            // Squares off the bottom corners of the rounded bar.
            canvas.drawRect(buffer.o0[j], buffer.o0[j + 3] - this.barRadius, buffer.o0[j + 2], buffer.o0[j + 3], this.O0o);
            if (drawBorder) {
                // The border is always square, even on rounded bars.
                canvas.drawRect(buffer.o0[j], buffer.o0[j + 1], buffer.o0[j + 2], buffer.o0[j + 3], this.o00);
            }
        }
    }

    public RoundedBarChartRenderer(Context context, ahn chart, afr animator, ajs viewPortHandler) {
        super(chart, animator, viewPortHandler);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(chart, "chart");
        Intrinsics.checkParameterIsNotNull(animator, "animator");
        Intrinsics.checkParameterIsNotNull(viewPortHandler, "viewPortHandler");
        this.context = context;
    }
}
