/*
 * Shows a non-cancellable countdown dialog whose open button claims a cash reward, either directly
 * or after a rewarded video, depending on the "KEY_WITH_AD" argument. On the ad path, a fresh
 * RewardVideoLauncher receives CountdownRewardAdListener, and only its onRewarded callback reaches
 * claimBonus. claimBonus asks BonusAgency for the reward and, on success with data, opens
 * BonusCashDialogFragment with the amounts. It then writes the new total into MyViewModel's
 * total-cash holder and removes this dialog. Both button paths clear their listener after the
 * first tap, so repeated taps start no second ad or claim.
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
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.AutopilotEvents
import com.weldeza.sports.ads.BonusAgency
import com.weldeza.sports.ads.BonusPreferences
import com.weldeza.sports.ads.Logger
import com.weldeza.sports.ads.RewardVideoLauncher

class CountdownBonusDialogFragment :DialogFragment() {
    /**
     * Used only as the tag logged when a claim fails.
     */
    private val TAG = "CountdownBonus_CountdownBonusDialogFragment"

    var mainActivity: MainActivity? = null

    /**
     * The cast fails for any host other than MainActivity. The reference is later needed for
     * drawables and as the Activity that shows the ad.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mainActivity = context as MainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.layout_countdown_bonus_dialog_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Same pulse as on first display, 1 → 1.1 → 1 on both axes over 500 ms, replayed on every
        // resume.
        val animatorSet = AnimatorSet()
        val animatorX = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.root_view), "scaleX", 1f, 1.1f, 1f)
        val animatorY = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.root_view), "scaleY", 1f, 1.1f, 1f)

        animatorSet.duration = 500
        animatorSet.play(animatorX)
            .with(animatorY)
        animatorSet.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With back swallowed and cancelling off, the dialog closes only via the close image or
        // after a successful claim.
        dialog!!.setOnKeyListener(CountdownBackKeyListener())
        isCancelable = false

        requireView().findViewById<ImageView>(R.id.close_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val fragmentT = WalkFragment.getFragmentManager()?.beginTransaction()
                fragmentT?.remove(this@CountdownBonusDialogFragment)
                fragmentT?.commitAllowingStateLoss()
            }
        })

        // Logged each time the view is created, before any argument is read.
        AnalyticsEvents.logEvent("Active_CashPackage_Clicked")

        // Without arguments, the text stays as laid out and the open button gets no listener.
        arguments?.let {
            requireView().findViewById<TextView>(R.id.countdown_bonus_main).text =
                it.getString("KEY_SHOW_CASH")
            // A missing flag counts as true, so the ad path is the default.
            if (it.getBoolean("KEY_WITH_AD", true)) {
                val adListener = CountdownRewardAdListener(this)
                requireView().findViewById<ImageView>(R.id.countdown_bonus_open).
                    setImageDrawable(mainActivity?.let { it1 -> ContextCompat.getDrawable(it1,R.drawable.red_packet_prop_open_button) })
                requireView().findViewById<ImageView>(R.id.countdown_bonus_open).setOnClickListener(CountdownRewardClickListener(adListener, this))
            } else {
                requireView().findViewById<ImageView>(R.id.countdown_bonus_open).setOnClickListener {
                    claimBonus(false)
                    // Clearing the listener on the first tap stops repeated claim requests. The
                    // button stays inert afterwards, whatever the outcome.
                    it.setOnClickListener(null)
                }
            }
            return
        }
    }

    /**
     * resetInit is true only from the rewarded-ad path, and it sets the need-init flag only once a
     * reward with data arrives. Success with null data and onFailure both leave this dialog open
     * with nothing changed.
     */
    fun claimBonus(resetInit: Boolean) {
        BonusAgency.getInstance().rewardDefault(object : BonusAgency.BonusRewardCallback {
            override fun onSuccess(data: SetupBonusRewardBean.DataBean?) {
                data?.let {
                    if (resetInit) {
                        BonusPreferences.Settings2.setNeedInit(true)
                    }

                    val dialogFragment = BonusCashDialogFragment()
                    val bundle = Bundle()
                    bundle.putFloat("KEY_VALUE", it.value.toFloat())
                    bundle.putFloat("KEY_TOTAL", it.total.toFloat())
                    bundle.putFloat("KEY_TARGET", it.target)
                    // This source tag tells BonusCashDialogFragment that the reward came from the
                    // countdown dialog.
                    bundle.putString("KEY_FROM", "KEY_FROM_COUNTDOWN")
                    dialogFragment.arguments = bundle
                    val fragmentTransaction = WalkFragment.getFragmentManager()?.beginTransaction()
                    fragmentTransaction?.add(dialogFragment, "")
                    fragmentTransaction?.commitAllowingStateLoss()


                    // Writing the server total into the shared holder lets observers of total cash
                    // update. The write is skipped when the view-model instance is null.
                    val currentCount = MyViewModel.getInstance()?.getTotalCash()
                    currentCount?.value = it.total.toFloat()

                    // Removal is committed after the result dialog is added, so the result appears
                    // before this dialog goes away.
                    val fragmentT = WalkFragment.getFragmentManager()?.beginTransaction()
                    fragmentT?.remove(this@CountdownBonusDialogFragment)
                    fragmentT?.commitAllowingStateLoss()
                }

            }

            override fun onFailure() {
                Logger.logTag(TAG)
            }

        })
    }

    /**
     * Only onRewarded claims the bonus, with resetInit true. The other callbacks only log
     * analytics tagged with the Cash_CountdownBonus entrance, so a failed or closed ad grants
     * nothing.
     */
    private class CountdownRewardAdListener(private val fragment: CountdownBonusDialogFragment) : RewardVideoLauncher.RewardAdCallback {

        override fun onRewarded() {
            fragment.claimBonus(true)
            AnalyticsEvents.logEvent("Ad_RewardVideo_Finished", "Entrance", "Cash_CountdownBonus")
        }

        override fun onAdClicked() {
            AnalyticsEvents.logEvent("Ad_RewardVideo_Clicked", "Entrance", "Cash_CountdownBonus")
            AutopilotEvents.logAppEvent("ad_reward_click")
        }

        override fun onAdFailed() {
            AnalyticsEvents.logEvent("Ad_RewardVideo_Failed", "Entrance", "Cash_CountdownBonus")
        }

        override fun onAdClosed() {
            AnalyticsEvents.logEvent("Ad_RewardVideo_Closed", "Entrance", "Cash_CountdownBonus")
        }

        override fun onAdDisplayed() {
            AnalyticsEvents.logEvent("Ad_RewardVideo_Viewed", "Entrance", "Cash_CountdownBonus")
            AutopilotEvents.logAppEvent("ad_reward_show")
        }
    }

    private class CountdownRewardClickListener(private val adListener: CountdownRewardAdListener, private val fragment: CountdownBonusDialogFragment) : View.OnClickListener {

        override fun onClick(view: View) {
            // A new launcher is built on each tap with the BONUS placement, and the cast needs
            // mainActivity to have been set in onAttach. Clearing the listener right after means a
            // failed or closed ad leaves the button inactive.
            val launcher = RewardVideoLauncher()
            launcher.loadAndShowAd(adListener, fragment.mainActivity as Activity, "BONUS")
            view.setOnClickListener(null)
        }
    }

    companion object {

        /**
         * Consumes both press and release of the back key and returns false for every other key,
         * so those keep their default handling.
         */
        class CountdownBackKeyListener: DialogInterface.OnKeyListener {

            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true
                }

                return false
            }
        }
    }
}
