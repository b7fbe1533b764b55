/*
 * Sets the arc to 360 degrees times the animator's value, so 0.4 draws 144 degrees, then redraws.
 */
package com.bridazo.test.view

import android.animation.ValueAnimator

class StepSweepUpdateListener(val animator: ValueAnimator, val widget: CircleProgressWidget, val step: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animator.animatedValue as Float
        widget.nowSweepAngle = 360f * fraction
        widget.invalidate()

    }
}
