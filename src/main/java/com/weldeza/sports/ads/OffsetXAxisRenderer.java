/*
 * An MPAndroidChart X axis renderer whose vertical grid lines are shifted right and stop short of
 * the content top.
 */
package com.weldeza.sports.ads;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.Canvas;
import android.graphics.Path;

public final class OffsetXAxisRenderer extends XAxisRenderer {
    public final void drawGridLine(Canvas canvas, float x, float y, Path path) {
        Intrinsics.checkParameterIsNotNull(canvas, "c");
        Intrinsics.checkParameterIsNotNull(path, "gridLinePath");
        // Each line runs from the content bottom up to 80 px below the top, 16 px right of x, so x
        // = 100 gives a line at 116. The reset afterwards lets the next grid line reuse the path.
        path.moveTo(x + 16.0f, this.mViewPortHandler.contentBottom());
        path.lineTo(x + 16.0f, this.mViewPortHandler.contentTop() + 80.0f);
        canvas.drawPath(path, this.mGridPaint);
        path.reset();
    }

    public OffsetXAxisRenderer(ViewPortHandler viewPortHandler, XAxis axis, Transformer transformer) {
        super(viewPortHandler, axis, transformer);
    }
}
