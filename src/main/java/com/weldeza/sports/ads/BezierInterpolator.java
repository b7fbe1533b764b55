/*
 * Easing curve for animations built on a cubic Bézier from (0,0) to (1,1) with control points
 * (0.36,0) and (0.67,1). For each input it steps the curve parameter in 4096 steps until the
 * curve's x reaches the input, then returns the curve's y at that parameter. lastIndex keeps the
 * scan position between calls, so a rising sequence of inputs resumes where the previous search
 * stopped instead of starting over.
 */
package com.weldeza.sports.ads;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public final class BezierInterpolator implements Interpolator {
    private final PointF controlPoint1;
    private final PointF controlPoint2;
    private int lastIndex = 0;

    public BezierInterpolator() {
        controlPoint1 = new PointF(0.36f, 0.0f);
        controlPoint2 = new PointF(0.67f, 1.0f);
    }

    /**
     * The start point's term is dropped because it is 0, and the end point's term is just t cubed
     * because it is 1.
     */
    private static double bezier(double t, double p1, double p2) {
        double i = 1.0 - t;
        double i2 = t * t;
        return 3.0 * p1 * t * i * i + 3.0 * p2 * i2 * i + i2 * t;
    }

    @Override
    public final float getInterpolation(float input) {
        // The step is 1/4096, so the 4096 iterations cover the parameter range from 0 up to just
        // under 1.
        float step = 2.4414062E-4f;
        // An input of 0 marks a new run and restarts the scan; an input lower than the last one
        // but not 0 resolves at the stored position, because the scan only moves forward.
        if (input == 0.0f) {
            lastIndex = 0;
        }
        float t = input;
        // Search for the curve parameter whose x reaches the input, resuming from the last hit
        for (int index = lastIndex; index < 4096; index++) {
            t = index * step;
            double y = bezier(t, controlPoint1.x, controlPoint2.x);
            if (y >= input) {
                lastIndex = index;
                break;
            }
        }
        double output = bezier(t, controlPoint1.y, controlPoint2.y);
        // Outputs near the end snap to exactly 1 and reset the scan, so the animation lands on its
        // final value and the next run searches from the beginning.
        if (output > 0.998) {
            output = 1.0;
            lastIndex = 0;
        }
        return (float) output;
    }
}
