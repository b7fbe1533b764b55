/*
 * Advances a HealthCircleView ring on each animation frame: the fraction sets the arc angle, the
 * score text refreshes on every fifth whole percent, and the view redraws.
 */
package com.bridazo.test.main.health.view

import android.animation.ValueAnimator
import com.bridazo.test.R
import com.bridazo.test.view.TypefaceTextView
import com.weldeza.sports.ads.HealthHistoryStore
import com.weldeza.sports.ads.MathUtils
import com.weldeza.sports.ads.ScoreFormatStyle

class ProgressUpdateListener(
    private val animator: ValueAnimator,
    private val view: HealthCircleView,
    private val callback: HealthCircleView.AnimationCallback?
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.sweepAngle = (animator.animatedValue as Float) * 360f
        // The percent is truncated, so 0.237 gives 23 and skips the refresh, while 0.25 gives 25
        // and refreshes the text.
        val percent = ((animator.animatedValue as Float) * 100f).toInt()
        if (percent % 5 == 0) {
            (view.findCachedView(R.id.healthCircleScore) as? TypefaceTextView)?.text =
                MathUtils.formatScore(HealthHistoryStore.latestScore(), ScoreFormatStyle.DEFAULT).toString()
        }
        view.invalidate()
        callback?.onProgress(animator.animatedValue as Float)
    }

}
