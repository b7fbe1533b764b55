package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Canvas;
import android.graphics.Path;

public final class OffsetXAxisRenderer extends ajc {
    /**
     * Each vertical grid line is moved 16 units right of x and its end is pushed 80 units further.
     * y is unused.
     */
    public final void o(Canvas canvas, float x, float y, Path path) {
        Intrinsics.checkParameterIsNotNull(canvas, "c");
        Intrinsics.checkParameterIsNotNull(path, "gridLinePath");
        path.moveTo(x + 16.0f, this.oOO.O0o());
        path.lineTo(x + 16.0f, this.oOO.o00() + 80.0f);
        canvas.drawPath(path, this.oo);
        path.reset();
    }

    public OffsetXAxisRenderer(ajs viewPortHandler, agd axis, ajp transformer) {
        super(viewPortHandler, axis, transformer);
    }
}
