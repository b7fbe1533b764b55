/*
 * Used by startAnimation: the value, starting at pausedFraction, times 360 sets nowSweepAngle, so
 * 0.25 gives 90 degrees.
 */
package com.bridazo.test.view

import android.animation.ValueAnimator

internal class SweepUpdateListener(val animator: ValueAnimator, val widget: CircleProgressWidget) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animator.animatedValue as Float
        widget.nowSweepAngle = 360f * fraction
        widget.invalidate()
    }
}
