package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class GridYAxisRenderer extends ajf {
    public final void o(Canvas canvas, float f, float[] positions, float f2) {
        // Adds nothing to the inherited behaviour.
        super.o(canvas, f, positions, f2);
    }

    public final void oo(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "c");
        Intrinsics.checkExpressionValueIsNotNull(this.OO0, "mYAxis");
        if (!this.OO0.b()) {
            return;
        }
        Intrinsics.checkExpressionValueIsNotNull(this.OO0, "mYAxis");
        if (this.OO0.o()) {
            // The clip is undone with restoreToCount, so it does not leak into later axis drawing.
            int save = canvas.save();
            canvas.clipRect(o0());
            float[] positions = oo();
            Paint paint = this.oo;
            Intrinsics.checkExpressionValueIsNotNull(paint, "mGridPaint");
            Intrinsics.checkExpressionValueIsNotNull(this.OO0, "mYAxis");
            paint.setColor(this.OO0.o00());
            Paint paint2 = this.oo;
            Intrinsics.checkExpressionValueIsNotNull(paint2, "mGridPaint");
            Intrinsics.checkExpressionValueIsNotNull(this.OO0, "mYAxis");
            paint2.setStrokeWidth(this.OO0.oo0());
            Paint paint3 = this.oo;
            Intrinsics.checkExpressionValueIsNotNull(paint3, "mGridPaint");
            Intrinsics.checkExpressionValueIsNotNull(this.OO0, "mYAxis");
            paint3.setPathEffect(this.OO0.oOO());
            Path path = this.oO;
            path.reset();
            // positions holds coordinate pairs, so i steps by 2. The path is reset after each line
            // so that lines do not accumulate.
            for (int i = 0; i < positions.length; i += 2) {
                canvas.drawPath(o(path, i, positions), this.oo);
                path.reset();
            }
            canvas.restoreToCount(save);
        }
        Intrinsics.checkExpressionValueIsNotNull(this.OO0, "mYAxis");
        // This runs whether or not grid lines were drawn, but not when the first check returned
        // early.
        if (this.OO0.d()) {
            ooo(canvas);
        }
    }

    public GridYAxisRenderer(ajs viewPortHandler, age axis, ajp transformer) {
        super(viewPortHandler, axis, transformer);
    }
}
