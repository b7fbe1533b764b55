/*
 * Shows the quiz result screen: onCreate reads a reward list and a success flag from the launching
 * intent, and a RewardPresenter then drives this activity through the QuizCallbacks.RewardListener
 * callbacks. Both the success and failure layouts start an endless rotating light and a
 * three-second countdown that hides the close button until it ends. The ad callbacks switch the ad
 * area between its loading, error and loaded states, and the double button plays a reward video
 * whose listener receives the presenter. The presenter is attached in onCreate and released and
 * detached in onDestroy, where the light animator is also cancelled.
 */
package com.eldaro.mvp.reward

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.eldaro.R
import com.eldaro.mvp.QuizBaseActivity
import com.weldeza.sports.ads.AppDensityUtils
import com.weldeza.sports.ads.ExpressAdView
import com.weldeza.sports.ads.LoadingDialog
import com.weldeza.sports.ads.NumberFormatter
import com.weldeza.sports.ads.QuizCallbacks
import com.weldeza.sports.ads.QuizLauncher
import com.weldeza.sports.ads.QuizTexts
import com.weldeza.sports.ads.QuizDoubleRewardAdListener
import com.weldeza.sports.ads.RewardAdHolder
import com.weldeza.sports.ads.RewardEvent
import com.weldeza.sports.ads.RewardPresenter
import com.weldeza.sports.ads.SecondsFormatter
import com.weldeza.sports.ads.ViewPaddingHelper

class QuizRewardActivity : QuizBaseActivity(), QuizCallbacks.RewardListener {

    /**
     * Built on the first showLoading and reused after that, so hideLoading does nothing until
     * then.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Attached in onCreate, and its view is set to null in onDestroy so later presenter callbacks
     * reach no view.
     */
    private var rewardPresenter: RewardPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_reward)

        rewardPresenter = RewardPresenter().also {
            it.attachView(this)
        }

        // The extra must hold at least one RewardEvent, because only element 0 is read.
        val rewardShowList = intent.getSerializableExtra(EXTRA_QUIZ_REWARD_SHOW_LIST) as List<RewardEvent>
        // An absent extra counts as false, which selects the failure layout.
        val isSuccess = intent.getBooleanExtra(EXTRA_QUIZ_SUCCESS, false)
        rewardPresenter?.apply {
            pending = isSuccess
            rewardEvent = rewardShowList[0]
            rewardEvent?.also {
                val type = it.rewardType
                val value = it.rewardValue
                // With isSuccess true onRewardShown draws the success layout; otherwise
                // onRewardClaimed draws the failure layout with the same type and value.
                view?.apply {
                    if (isSuccess) {
                        onRewardShown(type, value)
                    } else {
                        onRewardClaimed(type, value)
                    }
                }
            }
        }

        // An ad is requested only when hintText is non-null, and clickAdError repeats the same
        // request.
        QuizTexts.hintText?.also { rewardPresenter?.showAd(this, it) }
    }

    /**
     * The empty body swallows the back key, so the screen closes only through finish() in
     * clickClose or closeScreen.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animator must be cancelled here because its INFINITE repeat keeps it running
        // otherwise.
        rewardPresenter?.release()
        rewardPresenter?.view = null

        lightAnimator?.cancel()
        lightAnimator = null
    }

    override fun onRewardShown(rewardType: Int, value: Double) {
        startLightRotation()
        startCountDown()

        findViewById<View>(R.id.img_result).setBackgroundResource(R.drawable.ic_quiz_success)
        findViewById<TextView>(R.id.tv_title).setText(R.string.quiz_success)
        // Any rewardType other than 1 falls back to wealth, so type 2 shows ic_quiz_reward_wealth.
        findViewById<View>(R.id.img_reward).setBackgroundResource(if (rewardType == REWARD_TYPE_COIN) R.drawable.ic_quiz_reward_coin else R.drawable.ic_quiz_reward_wealth)
        findViewById<TextView>(R.id.tv_value).setText(getString(if (rewardType == REWARD_TYPE_COIN) R.string.quiz_value_coin else R.string.quiz_value_wealth, NumberFormatter.formatCompact(value)))
    }

    override fun onRewardClaimed(rewardType: Int, value: Double) {
        startLightRotation()
        startCountDown()

        findViewById<View>(R.id.img_result).setBackgroundResource(R.drawable.ic_quiz_fail)
        findViewById<TextView>(R.id.tv_title).setText(R.string.quiz_fail)
        findViewById<View>(R.id.img_reward).setBackgroundResource(if (rewardType == REWARD_TYPE_COIN) R.drawable.ic_quiz_reward_coin else R.drawable.ic_quiz_reward_wealth)
        findViewById<TextView>(R.id.tv_value).setText(getString(if (rewardType == REWARD_TYPE_COIN) R.string.quiz_value_coin else R.string.quiz_value_wealth, NumberFormatter.formatCompact(value)))
    }

    /**
     * Redraws the card for the doubled reward: the double button is hidden, the bg view's aspect
     * ratio becomes 287.7:173, and the value text is refreshed.
     */
    override fun onRewardFailed(rewardType: Int, value: Double) {
        findViewById<View>(R.id.img_result).setBackgroundResource(R.drawable.ic_quiz_reward_double)
        findViewById<TextView>(R.id.tv_title).setText(R.string.double_reward_success)
        findViewById<View>(R.id.btn_double).visibility = GONE
        val constraintSet = ConstraintSet() // 创建新的
        // clone copies the layout's current constraints so that applyTo changes only bg's ratio
        // and keeps everything else.
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.layout))
        constraintSet.setDimensionRatio(R.id.bg, "287.7:173")
        constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.layout))
        findViewById<TextView>(R.id.tv_value).setText(getString(if (rewardType == REWARD_TYPE_COIN) R.string.quiz_value_coin else R.string.quiz_value_wealth, NumberFormatter.formatCompact(value)))
    }

    /**
     * Returns the ad area to its loading state, with only the progress bar visible.
     */
    override fun onClose() {
        findViewById<FrameLayout>(R.id.ad_container_view).visibility = GONE
        findViewById<TextView>(R.id.ad_error_view).visibility = GONE
        findViewById<ProgressBar>(R.id.ad_loading_progress_bar).visibility = VISIBLE
    }

    /**
     * Leaves only the error text visible in the ad area.
     */
    override fun onDismiss() {
        findViewById<FrameLayout>(R.id.ad_container_view).visibility = GONE
        findViewById<ProgressBar>(R.id.ad_loading_progress_bar).visibility = GONE
        findViewById<TextView>(R.id.ad_error_view).visibility = VISIBLE
    }

    override fun onAdLoaded(expressAdView: ExpressAdView) {
        findViewById<FrameLayout>(R.id.ad_container_view).visibility = VISIBLE
        findViewById<TextView>(R.id.ad_error_view).visibility = GONE
        findViewById<ProgressBar>(R.id.ad_loading_progress_bar).visibility = GONE
        // The launcher's listener, if one is set, is told onAdClosed as soon as an ad has loaded.
        QuizLauncher.instance.listener?.onAdClosed()

        // Clearing first keeps a single ad in the container when several loads arrive.
        findViewById<FrameLayout>(R.id.ad_container_view).removeAllViews()
        findViewById<FrameLayout>(R.id.ad_container_view).addView(expressAdView)
        expressAdView.switchAd()
    }

    override fun clearAdView() {
        findViewById<FrameLayout>(R.id.ad_container_view).removeAllViews()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun showLoading() {
        // The dialog is built once with the loading message; later calls only show it again.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.Builder(this).apply {
                message = getString(R.string.loading)
            }.build()
        }
        loadingDialog?.show()
    }

    override fun closeScreen() {
        finish()
    }

    private var lightAnimator: ObjectAnimator? = null

    private fun startLightRotation() {
        // Cancelling the previous animator stops a second reward callback from stacking two
        // rotations on the same view.
        lightAnimator?.cancel()
        lightAnimator = ObjectAnimator.ofFloat(findViewById<View>(R.id.light), "rotation", 0f, 360f).apply {
            // The light makes one full turn every 10 seconds at constant speed and repeats until
            // onDestroy cancels it.
            duration = 10000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
        lightAnimator?.start()
    }

    private fun startCountDown() {
        findViewById<TextView>(R.id.tv_close_count_down).visibility = VISIBLE
        findViewById<View>(R.id.close).visibility = GONE
        // The timer runs 3000 ms and ticks about every 1000 ms. A tick with 2999 ms left passes
        // 2.999 seconds to SecondsFormatter.
        object : CountDownTimer(3000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_close_count_down).text = SecondsFormatter.format(millisUntilFinished / 1000f).toString()
            }

            override fun onFinish() {
                // The timer is never cancelled, so this check keeps a finished activity's views
                // untouched when it fires late.
                if (isDestroyed) {
                    return
                }
                val close = findViewById<View>(R.id.close)
                // 45 dp is converted to pixels and added on all four sides to enlarge the close
                // view's tap area.
                val closeBig = AppDensityUtils.dpToPx(45f)
                ViewPaddingHelper.expandTouchArea(close, closeBig, closeBig, closeBig, closeBig)
                findViewById<TextView>(R.id.tv_close_count_down).visibility = GONE
                findViewById<View>(R.id.close).visibility = VISIBLE
            }
        }.start()
    }

    fun clickAdError(view: View) {
        QuizTexts.hintText?.also { rewardPresenter?.showAd(this, it) }
    }

    fun clickClose(view: View) {
        finish()
    }

    fun clickDoubleButton(view: View) {
        // The loading dialog stays up while the reward video is requested;
        // QuizDoubleRewardAdListener is given both the presenter and this activity.
        this.rewardPresenter?.also {
            it.view?.showLoading()
            // The reward video plays from the quiz's reward placement, the one the walk page hands
            // over as its reward text.
            RewardAdHolder.showRewardAd(this, QuizTexts.rewardText, QuizDoubleRewardAdListener(it, this))
        }
    }

    companion object {
        /**
         * Intent keys that onCreate reads, which the code that starts this activity must also use.
         */
        private const val EXTRA_QUIZ_REWARD_SHOW_LIST = "extra_quiz_reward_show_list"
        private const val EXTRA_QUIZ_SUCCESS = "extra_quiz_success"
        /**
         * The rewardType that selects coin artwork and text; every other value selects wealth.
         */
        private const val REWARD_TYPE_COIN = 1
    }
}
