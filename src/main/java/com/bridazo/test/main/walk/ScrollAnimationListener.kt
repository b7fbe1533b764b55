/*
 * Moves the countdown bonus widget's button wrapper left by 57% of the widget's width, then back.
 * Each scroll event may start the hide animation and then re-arms a one-second timer on the
 * handler. Only the last timer survives, so the show animation follows the final scroll event. The
 * widget's hidding and animating flags gate both animations, so a second animation is not started
 * on top of a running one.
 */
package com.bridazo.test.main.walk

import android.animation.ObjectAnimator
import android.os.Handler
import android.support.v4.widget.NestedScrollView
import android.widget.RelativeLayout
import com.bridazo.test.R
import com.bridazo.test.main.widget.CountdownBonusWidgetView
import com.bridazo.test.main.widget.CountdownBonusWidgetView.HideAnimatorListener
import com.bridazo.test.main.widget.CountdownBonusWidgetView.ShowAnimatorListener

class ScrollAnimationListener(private val fragment: WalkFragment, private val handler: Handler): NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Slide the widget mostly out of view while scrolling; it slides back one second after scrolling stops.
        val widget = fragment.view?.findViewById<CountdownBonusWidgetView>(R.id.countdown_bonus_widget)
        // Only a widget that is neither hidden nor mid-animation starts sliding out, so a stream
        // of scroll events starts at most one hide animation.
        if (widget != null && !widget.hidding && !widget.animating) {
            val viewGroup = widget.findViewById<RelativeLayout>(R.id.countdown_button_wrapper)
            // For example, a 200 px wide widget moves to -114 px. The repeated end value holds
            // that position through the second half of the animation.
            ObjectAnimator.ofFloat(viewGroup, "translationX", 0.0f, (-widget.width * 0.57).toFloat(), (-widget.width * 0.57).toFloat()).apply {
                addListener(HideAnimatorListener(widget))
                start()
            }
        }

        // Clearing with null drops every pending callback and message on this handler, not just
        // the previous timer.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(object : Runnable {
            override fun run() {
                val widget = fragment.view?.findViewById<CountdownBonusWidgetView>(R.id.countdown_bonus_widget)
                // The slide back runs only if the widget is still hidden and idle when the timer
                // fires.
                if (widget != null && widget.hidding && !widget.animating) {
                    val viewGroup = widget.findViewById<RelativeLayout>(R.id.countdown_button_wrapper)
                    ObjectAnimator.ofFloat(viewGroup, "translationX", (-widget.width * 0.57).toFloat(), 0.0f, 0.0f).apply {
                        addListener(ShowAnimatorListener(widget))
                        start()
                    }
                }
            }
        }, 1000)
    }
}
