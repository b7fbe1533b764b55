// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): the animation phases;
// this chart does not animate, so both phases stay at 1 (fully drawn).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return 1f;
    }
}
