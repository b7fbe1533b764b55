/*
 * Makes the per-hour bonus countdown text visible once the attached animation ends; if the
 * fragment has no view by then, nothing changes.
 */
package com.bridazo.test.main.walk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.TextView
import com.bridazo.test.R

class CountdownFadeInListener(private val fragment: WalkFragment) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        fragment.view?.findViewById<TextView>(R.id.fragmentPerHourBonusCountdownText)?.visibility = View.VISIBLE
    }
}
