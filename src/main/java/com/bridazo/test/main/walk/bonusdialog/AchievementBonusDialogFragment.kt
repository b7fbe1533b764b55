/*
 * Shows an achievement reward dialog whose title and icon come from AchievementCache, and claims
 * the reward either right away or after a rewarded video, depending on the KEY_WITH_AD argument.
 * The open button's listener (ClaimClickListener or AdShowClickListener) clears itself on the
 * first tap, so each dialog starts at most one claim. RewardVideoListener calls back into
 * claimBonus only when the ad reports a reward. claimBonus updates the shared
 * MyViewModel.pendingIds collection and the achievementBonus value that holds it. For types other
 * than 1 and 2 it waits on BonusAgency, then opens BonusCashDialogFragment and removes this dialog
 * through WalkFragment's fragment manager.
 */
package com.bridazo.test.main.walk.bonusdialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.requireView
import android.support.v4.content.ContextCompat
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bridazo.test.R
import com.bridazo.test.main.MainActivity
import com.bridazo.test.main.walk.WalkFragment
import com.bridazo.test.model.MyViewModel
import com.bridazo.test.module.bytepower.walkhome.bean.SetupBonusRewardBean
import com.weldeza.sports.ads.AchievementBonusDuty
import com.weldeza.sports.ads.AchievementBonusDutyAlt
import com.weldeza.sports.ads.AchievementCache
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.AutopilotEvents
import com.weldeza.sports.ads.BonusAgency
import com.weldeza.sports.ads.BonusAgency.BonusRewardCallback
import com.weldeza.sports.ads.RewardVideoLauncher
import com.weldeza.sports.ads.RewardVideoLauncher.RewardAdCallback

class AchievementBonusDialogFragment : DialogFragment() {

    /**
     * Host activity kept from onAttach. It is used for strings, drawables and launching the ad,
     * and the nested listener classes read it.
     */
    private var activity: MainActivity? = null
    companion object {

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be a MainActivity, because this unchecked cast throws otherwise.
        activity = context as MainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Makes the window background transparent so that no dialog frame is drawn behind the
        // inflated layout.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.layout_achievement_bonus_dialog_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first show. The root view pulses from 1.0 to 1.1 and
        // back on both axes together over 500 ms.
        val animatorSet = AnimatorSet()
        val alphaAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.root_view), "scaleX", 1.0f, 1.1f, 1.0f)
        val betaAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.root_view), "scaleY", 1.0f, 1.1f, 1.0f)
        animatorSet.duration = 500
        animatorSet.play(alphaAnimator).with(betaAnimator)
        animatorSet.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back key is consumed and the dialog is not cancelable, so back presses and outside
        // taps do not close it. Only the close image or the server path of claimBonus removes it.
        dialog.setOnKeyListener(AchievementBackKeyListener())
        isCancelable = false
        requireView().findViewById<ImageView>(R.id.close_image).setOnClickListener {
            // Removal goes through WalkFragment's manager with commitAllowingStateLoss, so it
            // still commits after the state was saved, but the change may not be restored.
            WalkFragment.getFragmentManager()?.beginTransaction()?.remove(this@AchievementBonusDialogFragment)
                ?.commitAllowingStateLoss()
        }
        val arguments = arguments
        arguments?.let {
            val achievementId = it.getInt("KEY_ACHIEVEMENT_ID")
            val achievementType = it.getInt("KEY_ACHIEVEMENT_TYPE")
            // Bundle.getInt returns 0 for a missing key, so an absent id ends setup here and
            // leaves the open button without any click listener.
            if (achievementId == 0) return
            // The title and icon come from the cached entry for this id, and this whole block is
            // skipped if the cache returns null.
            AchievementCache.getAchievementMap()?.let {
                requireView().findViewById<TextView>(R.id.achievement_bonus_second_title).text = activity?.getString(it[achievementId]?.titleRes ?: 0)
                requireView().findViewById<ImageView>(R.id.achievement_bonus_icon).background = activity?.let { context ->
                    ContextCompat.getDrawable(context, it[achievementId]?.id ?: 0)
                }
            }
            // KEY_WITH_AD defaults to true, so a bundle without that key goes through the
            // rewarded-video path.
            if (it.getBoolean("KEY_WITH_AD", true)) {
                // The listener carries the type and id so that the reward callback claims the same
                // achievement this dialog was opened for.
                val rewardVideoListener = RewardVideoListener(achievementType, achievementId, this)
                requireView().findViewById<ImageView>(R.id.achievement_bonus_open).setImageDrawable(activity?.let { context ->
                    ContextCompat.getDrawable(context, R.drawable.red_packet_prop_open_button)
                })
                requireView().findViewById<ImageView>(R.id.achievement_bonus_open).setOnClickListener(AdShowClickListener(rewardVideoListener, this))
            } else {
                requireView().findViewById<ImageView>(R.id.achievement_bonus_open).setOnClickListener(ClaimClickListener(achievementType, achievementId, this))
            }

        }
    }

    /**
     * Types 1 and 2 are claimed locally; any other type is claimed through [BonusAgency],
     * which then shows the cash dialog and closes this one.
     */
    fun claimBonus(achievementType: Int, achievementId: Int) {
        // For example, type 1 runs the current AchievementBonusDuty reward, drops the id from
        // pendingIds and leaves this dialog open, while type 5 takes the else branch.
        when (achievementType) {
            1 -> {
                AchievementBonusDuty.getCurrentReward()?.execute()
                // After the id is removed, the same collection is reassigned to achievementBonus
                // so that whatever watches that value sees the shorter list. An id that is not
                // present makes the remove a no-op.
                MyViewModel.pendingIds.remove(achievementId)
                MyViewModel.instance?.achievementBonus?.value = MyViewModel.pendingIds
                AnalyticsEvents.logEvent("Achievement_CashPackage_Success", "origin", "mainpage")
            }
            2 -> {
                AchievementBonusDutyAlt.getCurrentReward()?.execute()
                MyViewModel.pendingIds.remove(achievementId)
                MyViewModel.instance?.achievementBonus?.value = MyViewModel.pendingIds
                AnalyticsEvents.logEvent("Achievement_CashPackage_Success", "origin", "mainpage")
            }
            else -> {
                // The result arrives through the callback, and the UI work below runs only when
                // onSuccess receives a non-null bean.
                BonusAgency.getInstance().rewardTask(achievementId, object : BonusRewardCallback {
                    override fun onSuccess(dataBean: SetupBonusRewardBean.DataBean?) {
                        dataBean?.let {
                            AnalyticsEvents.logEvent("Achievement_CashPackage_Success", "origin", "achievementpage")
                            val fragment = BonusCashDialogFragment()
                            val bundle = Bundle()
                            // Amounts are passed as floats, and BonusCashDialogFragment truncates
                            // them to two decimals for display.
                            bundle.putFloat("KEY_VALUE", it.value.toFloat())
                            bundle.putFloat("KEY_TOTAL", it.total.toFloat())
                            bundle.putFloat("KEY_TARGET", it.target.toFloat())
                            // KEY_FROM_ACHIEVEMENT makes the cash dialog's button switch the main
                            // pager to page 1 instead of only closing.
                            bundle.putString("KEY_FROM", "KEY_FROM_ACHIEVEMENT")
                            fragment.arguments = bundle
                            WalkFragment.getFragmentManager()?.beginTransaction()?.add(fragment, "")?.commitAllowingStateLoss()
                            MyViewModel.pendingIds.remove(achievementId)
                            MyViewModel.instance?.achievementBonus?.value = MyViewModel.pendingIds
                            // totalCash takes the new total from the server, so observers of that
                            // value get the updated balance.
                            MyViewModel.instance?.totalCash?.value = it.total.toFloat()
                            WalkFragment.getFragmentManager()?.beginTransaction()?.remove(this@AchievementBonusDialogFragment)?.commitAllowingStateLoss()
                        }


                    }

                    // Failure does nothing here. Because the open button has already cleared its
                    // listener, the close image is then the only way out.
                    override fun onFailure() {

                    }


                })

            }
        }
    }

    /** Swallows the back key so the dialog can only be closed through its buttons. */
    class AchievementBackKeyListener : DialogInterface.OnKeyListener {
        /**
         * Returning true for back marks the event as handled. Every other key returns false and
         * keeps its default handling.
         */
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    /**
     * Passes rewarded-ad events to analytics. Only onRewarded claims the bonus, so an ad that
     * closes or fails leaves the achievement pending.
     */
    class RewardVideoListener(private val type: Int, private val id: Int, private val fragment: AchievementBonusDialogFragment) : RewardAdCallback {
        override fun onAdClicked() {
            AnalyticsEvents.logEvent("Ad_RewardVideo_Clicked", "Entrance", "Cash_Achievement")
            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_clicked")
            AutopilotEvents.logAppEvent("ad_reward_click")
        }

        override fun onAdFailed() {
            AnalyticsEvents.logEvent("Ad_RewardVideo_Failed", "Entrance", "Cash_Achievement")

        }

        override fun onAdClosed() {
            AnalyticsEvents.logEvent("Ad_RewardVideo_Closed", "Entrance", "Cash_Achievement")
            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_closed")
        }

        override fun onAdDisplayed() {
            AnalyticsEvents.logEvent("Ad_RewardVideo_Viewed", "Entrance", "Cash_Achievement")
            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_viewed")
            AutopilotEvents.logAppEvent("ad_reward_show")
        }

        override fun onRewarded() {
            // The claim runs before the finish events are logged.
            fragment.claimBonus(type, id)
            AnalyticsEvents.logEvent("Ad_RewardVideo_Finished", "Entrance", "Cash_Achievement")
            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_finished")
        }

    }

    /**
     * Starts the rewarded video on the host activity under the BONUS placement.
     */
    private class AdShowClickListener(private val listener: RewardVideoListener, private val fragment: AchievementBonusDialogFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            RewardVideoLauncher().loadAndShowAd(listener, fragment.activity as Activity, "BONUS")
            // Clearing the listener after the first tap prevents a second ad load, even if that ad
            // then fails.
            v.setOnClickListener(null)
        }
    }

    /**
     * Claims directly, without an ad, once per dialog.
     */
    private class ClaimClickListener(private val type: Int, private val id: Int, private val fragment: AchievementBonusDialogFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            fragment.claimBonus(type, id)
            v.setOnClickListener(null)
        }
    }
}
