/*
 * Drives the 500 ms pop-in started by playEntryAnimation. On each frame it recomputes sizeRatio
 * and textSizeRatio from the animated fraction, then rebuilds the arc, bonus and coin rectangles
 * from them. It also fades the text in and redraws, writing the widget's shared fields directly so
 * that onDraw picks up the new geometry.
 */
package com.bridazo.test.view

import android.animation.ValueAnimator
import kotlin.math.pow

internal class EntryUpdateListener(val animator: ValueAnimator, val widget: CircleProgressWidget) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // At fraction 0.25 the parabola is 0.75, giving sizeRatio 0.95; it peaks at 1.0 halfway.
        widget.sizeRatio = 0.8f + (1F - 0.8F) * (-4 * animator.animatedFraction.pow(2) + 4 * animator.animatedFraction) //0.8->1->0.8
        // It overshoots, with fraction 0.75 giving 0.9, before settling at 0.8.
        widget.textSizeRatio = 0F + (2.4f * animator.animatedFraction - 1.6f * animator.animatedFraction.pow(2))//0->0.8
        widget.progressRect.set((widget.width * (1F - widget.sizeRatio) / 2F) + widget.halfStroke, (widget.height * (1F - widget.sizeRatio) / 2F) + widget.halfStroke, (widget.width * (0.5F + (widget.sizeRatio / 2))) - widget.halfStroke, (widget.height * (0.5F + (widget.sizeRatio / 2))) - widget.halfStroke)
        widget.bonusIconDst.set((widget.width * (1F - widget.sizeRatio) / 2F) + widget.iconPadding, (widget.height * (1F - widget.sizeRatio) / 2F) + widget.iconPadding, (widget.width * (0.5F + (widget.sizeRatio / 2))) - widget.iconPadding, (widget.height * (0.5F + (widget.sizeRatio / 2))) - widget.iconPadding)
        widget.coinIconDst.set((widget.width * (1F - widget.textSizeRatio) / 2F) + widget.iconPadding, (widget.height * (1F - widget.textSizeRatio) / 2F) + widget.iconPadding, (widget.width * (0.5F + (widget.textSizeRatio / 2))) - widget.iconPadding, (widget.height * (0.5F + (widget.textSizeRatio / 2))) - widget.iconPadding)
        // Ends at 40 × 0.8 = 32, the size set in init.
        widget.textPaint.textSize = 40F * widget.textSizeRatio
        widget.textPaint.alpha = (255F * animator.animatedFraction).toInt()
        // Resets progress so that a later startAnimation sweeps from the start.
        widget.pausedFraction = 0F
        widget.invalidate()
    }
}
