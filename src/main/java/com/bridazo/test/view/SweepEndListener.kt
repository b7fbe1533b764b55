/*
 * Runs when the fade-out animation ends. It restores the 5 dp stroke and its inset and clears the
 * arc, then reports the reset to the step or task callback.
 */
package com.bridazo.test.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.bridazo.test.R
import com.weldeza.sports.ads.ViewUtils

class SweepEndListener(val widget: CircleProgressWidget) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        widget.strokeWidth = 5F
        // halfStroke must change before progressRect is set, because the inset reads it.
        widget.halfStroke = ViewUtils.dpToPx(widget.strokeWidth) / 2F
        widget.progressRect.set((widget.width * (1F - widget.sizeRatio) / 2F) + widget.halfStroke, (widget.height * (1F - widget.sizeRatio) / 2F) + widget.halfStroke, (widget.width * (0.5F + (widget.sizeRatio / 2))) - widget.halfStroke, (widget.height * (0.5F + (widget.sizeRatio / 2))) - widget.halfStroke)
        widget.progressPaint.strokeWidth = ViewUtils.dpToPx(widget.strokeWidth)
        widget.nowSweepAngle = 0F
        widget.invalidate()

        // In step mode the recorded step and the counter text go back to 0; otherwise the pending
        // task runs.
        if (widget.stepMode) {
            widget.recordFinishedStepCallback?.onStepRecorded(0)
            //已完成的步骤全部为0
            val str = "0/${widget.stepCount}"
            widget.findViewById<TypefaceTextView>(R.id.progressStepCountText)?.text = str
        } else {
            widget.processPendingTaskCallback?.execute()
        }
    }
}
