/*
 * Reacts to the end of a HealthCircleView ring animation by reporting either completion or the
 * score text currently shown, through the optional callback.
 */
package com.bridazo.test.main.health.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.bridazo.test.R
import com.bridazo.test.view.TypefaceTextView

class AnimationEndListener(
    private val animator: ValueAnimator,
    private val view: HealthCircleView,
    private val callback: HealthCircleView.AnimationCallback?
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (!view.animating) {
            callback?.onFinished()
            return
        }
        // Removing every listener from this animator means it reports nothing further.
        animator.removeAllListeners()
        callback?.onScoreReady((view.findCachedView(R.id.healthCircleScore) as? TypefaceTextView)?.text.toString())
    }

}
