/*
 * Runs the 500 ms fade started by startSweepAnimation. The alpha of the coin icon and the reward
 * text falls linearly from 255 to 0 (fraction 0.5 gives 127) while the stroke thins, and each
 * frame is redrawn.
 */
package com.bridazo.test.view

import android.animation.ValueAnimator
import com.weldeza.sports.ads.ViewUtils

internal class FadeOutUpdateListener(val animator: ValueAnimator, val widget: CircleProgressWidget) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        widget.coinIconPaint.alpha = (255F * (1F - animator.animatedFraction)).toInt()

        // The width shrinks linearly from 5 and reaches 0
        // on the last frame. SweepEndListener restores 5.
        widget.strokeWidth = 5f * (1f - animator.animatedFraction)
        // halfStroke changes before progressRect is rebuilt, because the rectangle inset reads it;
        // the paint gets the same width.
        widget.halfStroke = ViewUtils.dpToPx(widget.strokeWidth) / 2F
        widget.progressPaint.strokeWidth = ViewUtils.dpToPx(widget.strokeWidth)
        widget.progressRect.set((widget.width * (1F - widget.sizeRatio) / 2F) + widget.halfStroke, (widget.height * (1F - widget.sizeRatio) / 2F) + widget.halfStroke, (widget.width * (0.5F + (widget.sizeRatio / 2))) - widget.halfStroke, (widget.height * (0.5F + (widget.sizeRatio / 2))) - widget.halfStroke)
        widget.textPaint.alpha = (255F * (1F - animator.animatedFraction)).toInt()
        widget.invalidate()
    }
}
