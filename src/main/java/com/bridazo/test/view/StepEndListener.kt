/*
 * Ends one step of a step sweep. Unless the sweep was paused, it shows step/stepCount and reports
 * the step; on the last step it instead plays the entry animation, then notifies completion.
 */
package com.bridazo.test.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.bridazo.test.R

/**
 *当前步骤动画结束监听器
 */
class StepEndListener(val widget: CircleProgressWidget, val step: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        //停止后
        if (!widget.animating) {
            return
        }

        widget.animating = false
        val str = "$step/${widget.stepCount}"
        widget.findViewById<TypefaceTextView>(R.id.progressStepCountText)?.text = str
        if (step < widget.stepCount) {
            widget.recordFinishedStepCallback?.onStepRecorded(step)
        } else {
            widget.playEntryAnimation()
            widget.animatorCallback?.onFinished()
        }
    }
}
