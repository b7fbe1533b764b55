/*
 * Hides the fragment's result view when the animation ends and sets its alpha back to 1, so the
 * view is fully opaque when it is next shown; the start callback does nothing.
 */
package com.bridazo.test.achievement

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.support.v4.app.requireView
import android.view.View
import com.bridazo.test.R

internal class ResultAnimatorListener(private val fragment: AchievementFragment) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.requireView().findViewById<View>(R.id.resultView).visibility = View.GONE

        // 隐藏后重置透明度为1
        fragment.requireView().findViewById<View>(R.id.resultView).alpha = 1f
    }
}
