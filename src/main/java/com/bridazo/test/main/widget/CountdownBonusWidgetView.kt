package com.bridazo.test.main.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bridazo.test.R
import com.weldeza.sports.ads.BonusPreferences
import com.weldeza.sports.ads.CountdownAdBonusDuty
import com.weldeza.sports.ads.CountdownBonusDuty
import com.weldeza.sports.ads.CountdownNoAdBonusDuty
import com.weldeza.sports.ads.DefaultConfig

/**
 * The daily active red envelope of the walk screen: a countdown button beside the envelope. When
 * the seconds have run out the button reads "to receive", and a tap claims the envelope through
 * CountdownBonusDuty (with an ad once NoVideoTimes envelopes were taken). The count stops while
 * its activity is paused and goes on from the time left when it resumes.
 */
class CountdownBonusWidgetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var hidding = false
    var animating = false
    var isCountingDown = false
    /** Seconds left, as of the last start or pause. */
    var restTime = 0
    private var endTime = 0L
    private val button: CountdownButton

    val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            if (activity === context && isCountingDown) {
                restTime = Math.max(0, ((endTime - SystemClock.elapsedRealtime()) / 1000).toInt())
                isCountingDown = false
                button.stop()
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (activity === context && !isCountingDown && restTime > 0) {
                startCountdownFrom(restTime)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    init {
        View.inflate(context, R.layout.layout_countdown_bonus_widget, this)
        button = findViewById(R.id.countdown_button)
        button.setActionText(context.getString(R.string.text_to_receive))
        button.setListener(object : CountdownButton.FinishListener {
            override fun onFinish() {
                if (isCountingDown) {
                    isCountingDown = false
                    restTime = 0
                }
            }
        })
        (context as? Activity)?.application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        button.setOnClickListener {
            if (!isCountingDown && restTime <= 0) {
                val withAd = BonusPreferences.Settings2.getRewardedTime() >= DefaultConfig.getIntWithDefault(1, "Application", "Modules", "CashWithdraw", "NoVideoTimes")
                CountdownBonusDuty.Companion.startDuty(if (withAd) CountdownAdBonusDuty.instance else CountdownNoAdBonusDuty.instance)
                CountdownBonusDuty.getReward()?.execute()
            }
        }
    }

    /** The seconds of a whole round, as the server gave them, and the envelopes taken when it began. */
    private var roundTime = 0
    private var roundRewarded = 0

    fun startCountdownFrom(seconds: Int) {
        if (!isCountingDown && restTime <= 0 && seconds > 0) {
            roundTime = seconds
            roundRewarded = BonusPreferences.Settings2.getRewardedTime()
        }
        restTime = seconds
        endTime = SystemClock.elapsedRealtime() + seconds * 1000L
        isCountingDown = seconds > 0
        button.stop()
        CountdownButton.start(button, seconds * 1000L)
        button.running = true
        button.setTimerRunning(true)
    }

    /**
     * Once the last round's envelope was taken (the server counts one more), a new round of the
     * server's seconds starts; until then the button keeps offering it.
     */
    fun startCountdown() {
        startCountdownFrom(if (BonusPreferences.Settings2.getRewardedTime() > roundRewarded) roundTime else restTime)
    }

    fun showCountdown() {
        button.visibility = View.VISIBLE
    }

    fun showReward() {
        findViewById<View>(R.id.countdown_reward_image).visibility = View.VISIBLE
    }

    class HideAnimatorListener(private val widget: CountdownBonusWidgetView) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            widget.animating = true
        }

        override fun onAnimationEnd(animation: Animator) {
            widget.animating = false
            widget.hidding = true
        }
    }

    class ShowAnimatorListener(private val widget: CountdownBonusWidgetView) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            widget.animating = true
        }

        override fun onAnimationEnd(animation: Animator) {
            widget.animating = false
            widget.hidding = false
        }
    }
}
