/*
 * Runs the challenge page: it shows a native express ad, loads challenge status from
 * ChallengeHistoryManager, and lets the user switch between a 3000-step tab and a 10000-step tab.
 * statusData is filled once by the status callback in onCreate, and updateProgressUi, the tab
 * handlers, joinByType and grantAwardIfEligible all read it, so nothing tied to it works before
 * that callback runs. Joining runs from a joinGame click to showRewardVideoAd, then onRewarded,
 * joinByType and submitJoin, and the result screen opens only once the join has succeeded and the
 * video is off screen. Rewards are requested from grantAwardIfEligible when the step count reaches
 * a tab's threshold. updateStepRecords keeps the highest step count seen for each threshold in
 * ChallengeStepRecorder.
 */
package com.bridazo.test.module.challengegame

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.tormerio.app.framework.HSApplication
import com.bridazo.test.HSAppCompatActivity
import com.bridazo.test.R
import com.bridazo.test.footsteprecorder.FootstepRecorderProvider
import com.bridazo.test.main.ReceiveResultActivity
import com.bridazo.test.module.challengegame.agency.bean.RewardBean
import com.bridazo.test.module.challengegame.agency.bean.StatusBean
import com.bridazo.test.module.challengegame.history.ChallengeGameHistoryActivity
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.AutopilotEvents
import com.weldeza.sports.ads.ChallengeHistoryManager
import com.weldeza.sports.ads.ChallengeStepRecorder
import com.weldeza.sports.ads.ErrorResult
import com.weldeza.sports.ads.ExpressAdManager
import com.weldeza.sports.ads.ExpressAdView
import com.weldeza.sports.ads.ExpressAdWrapperView
import com.weldeza.sports.ads.Logger
import com.weldeza.sports.ads.NativeViewIds
import com.weldeza.sports.ads.RewardVideoLauncher
import com.weldeza.sports.ads.StatusBarUtils
import com.weldeza.sports.ads.StepStats
import android.support.v7.widget.Toolbar
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * 挑战赛主页
 * */
class ChallengeGameActivity : HSAppCompatActivity(), View.OnClickListener {
    // activity_challenge_game's views by id, as the synthetic properties gave them.
    private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
    /**
     * Spinner for the reward video: shown when a launch starts, hidden once the video displays,
     * closes or fails.
     */
    private val progressbarView get() = findViewById<ProgressBar>(R.id.progressbarView)
    private val expressAdLayout get() = findViewById<FrameLayout>(R.id.expressAdLayout)

    /**
     * Selected tab, either "TYPE_JOIN_3000" or "TYPE_JOIN_10000", starting on the 3000 tab.
     * onResume, showJoinResult and the joinGame and history handlers branch on it, and they treat
     * any other value as the 10000 tab.
     */
    private var joinType = "TYPE_JOIN_3000"
    /**
     * Totals for each tab are cached from the status load so a tab switch can refill joinNum and
     * coin_num without a new request. They stay 0 until onStatusLoaded runs.
     */
    private var rewardValue3000 = 0
    private var joinedCount3000 = 0
    private var rewardValue10000 = 0
    private var joinedCount10000 = 0
    /**
     * Set true by a successful join in submitJoin and reset at the start of each reward video, so
     * onAdClosed opens the result screen only for a join that succeeded during that video.
     */
    private var joinRequested = false
    /**
     * Set just before the 10000 reward request and never cleared in this class, so at most one
     * such request is sent per activity instance, however often the 10000 tab is tapped.
     */
    private var rewardRequested10000 = false
    private var refreshHistory3000 = false
    private var refreshHistory10000 = false
    private var expressAdShown = false
    private val handler = Handler()
    /**
     * Challenge status from ChallengeHistoryManager, null until onStatusLoaded. While it is null,
     * readers fall back to an empty id, category 0 or "not joined". This class treats user status
     * 2 as joined, and submitJoin writes 2 locally after a successful join.
     */
    private var statusData: StatusBean.DataBean? = null
    /**
     * True from onAdDisplayed until onAdClosed. While it is true, a successful join leaves the
     * result screen to onAdClosed so the screen does not open behind the video.
     */
    private var rewardVideoWatched = false

    //信息流广告
    private var expressAdView: ExpressAdWrapperView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.setTranslucentStatusBarView(this)
        // The content view must be set before the toolbar and expressAdLayout lookups
        // are used below.
        setContentView(R.layout.activity_challenge_game)
        // The title is cleared before the toolbar becomes the support action bar so it shows no
        // text. The home-as-up arrow it enables is handled in onOptionsItemSelected.
        toolbar?.title = ""
        setSupportActionBar(toolbar)
        actionBar?.hide()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The wrapper is keyed by the "PageChallenge" placement, the same key passed to
        // recordChance below.
        expressAdView = ExpressAdWrapperView(this, "PageChallenge")
        // Maps the custom native layout's view ids onto the ad's media, title, body, privacy and
        // CTA slots. The body slot uses ad_call_to_action from the ad library's resources, and
        // onAdShown restyles that view.
        expressAdView?.setCustomLayout(NativeViewIds(R.layout.challenge_expressad_native_layout)
                .setMediaId(R.id.ad_subtitle)
                .setTitleId(R.id.ad_title)
                .setDefaultIcon()
                .setBodyId(com.eldaro.R.id.ad_call_to_action)
                .setPrivacyId(R.id.ad_cover_img)
                .setCtaId(R.id.ad_conner))
        expressAdView?.setAutoSwitchAd(0)
        expressAdView?.setExpressAdViewListener(object : ExpressAdWrapperView.ExpressAdListener {
            override fun onAdShown() {
                expressAdShown = true
                AnalyticsEvents.logEvent("Ad_Express_Viewed", "Entrance", "ChallengePage")
                AutopilotEvents.logAppEvent("express_show")

                // The CTA view exists only once an ad is rendered, so its background is replaced
                // here each time an ad is shown rather than once in onCreate.
                expressAdView?.findViewById<TextView>(com.eldaro.R.id.ad_call_to_action)
                        ?.background = ContextCompat.getDrawable(this@ChallengeGameActivity, R.drawable.challenge_expressad_native_action_background)
            }

            override fun onAdClicked() {
                // A click swaps in the next ad before logging, so the slot does not keep showing
                // the ad that was clicked.
                expressAdView?.switchAd()
                AnalyticsEvents.logEvent("Ad_Express_Clicked", "Entrance", "ChallengePage")
                AutopilotEvents.logAppEvent("express_click")
            }
        })
        // Load errors are only logged: the layout stays visible and onCpmReady does nothing.
        expressAdView?.prepareAd(object : ExpressAdView.PrepareCallback {
            override fun onAdLoaded(expressAdView: ExpressAdView, errorResult: ErrorResult?) {
                if (errorResult != null) {
                    Logger.log("TAG_ChallengeGame", "acb Error = " + errorResult.getErrorMessage())
                    AnalyticsEvents.logEvent("Ad_Express_Failed", "Reason", errorResult.getErrorMessage())
                }
            }

            override fun onCpmReady(expressAdView: ExpressAdView, cpm: Float) {

            }
        })
        // Earlier children are removed so only this wrapper sits in expressAdLayout.
        expressAdLayout.visibility = View.VISIBLE
        expressAdLayout.removeAllViews()
        expressAdLayout.addView(expressAdView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The display chance is recorded before switchAd asks the wrapper to show an ad.
        ExpressAdManager.recordChance("PageChallenge")
        expressAdView?.switchAd()

        // The spinner covers the page until loadStatus calls back, and both onStatusLoaded and
        // onFailure dismiss it.
        showCircleProgressBar(ContextCompat.getColor(this, R.color.primary_green))
        ChallengeHistoryManager.getInstance().loadStatus(object : ChallengeHistoryManager.StatusCallback {
            override fun onStatusLoaded(dataBean: StatusBean.DataBean) {
                // statusData must be set first because updateProgressUi and grantAwardIfEligible
                // below read it.
                statusData = dataBean
                updateProgressUi()
                // The first join button state comes from the 3000 challenge because the page opens
                // on the 3000 tab.
                if (dataBean.toJoinChallengeInfo_3000.getUser_challenge_status() == 2) {
                    findViewById<AppCompatImageView>(R.id.joinGame)
                            ?.setImageDrawable(ContextCompat.getDrawable(this@ChallengeGameActivity, R.drawable.challenge_game_has_joined))
                    findViewById<AppCompatImageView>(R.id.hand)?.visibility = View.GONE
                    findViewById<AppCompatImageView>(R.id.hand1)?.visibility = View.VISIBLE
                } else {
                    AnalyticsEvents.logEvent("Event_Challenge_Signup_Clickable", "Level", "3k")
                }

                // Totals for both tabs are cached here, but only the 3000 values are shown until
                // the 10000 tab is tapped.
                rewardValue3000 = dataBean.getToJoinChallengeInfo_3000().getTotal_reward_value()
                joinedCount3000 = dataBean.getToJoinChallengeInfo_3000().getTotal_joined_count()
                rewardValue10000 = dataBean.getToJoinChallengeInfo_10000().getTotal_reward_value()
                joinedCount10000 = dataBean.getToJoinChallengeInfo_10000().getTotal_joined_count()
                findViewById<TextView>(R.id.joinNum)?.text = joinedCount3000.toString()
                findViewById<TextView>(R.id.coin_num)?.text = rewardValue3000.toString()
                findViewById<TextView>(R.id.tomorrowPeriods)?.text = getString(R.string.challenge_game_periods, dataBean.getToJoinChallengeInfo_3000().getChallenge_date())
                Logger.log("TAG_ChallengeGame", "last day step count :" + FootstepRecorderProvider.getStepCountHistory(2)[1])
                // Only the 3000 reward is checked on load. The 10000 reward is checked when its
                // tab is tapped.
                grantAwardIfEligible("TYPE_AWARD_3000")
                // The per-threshold step records are refreshed each time status loads.
                updateStepRecords()
                dismissCircleProgressBar()
            }

            // On failure statusData stays null, so both challenges show as not joined, and a join
            // would be sent with an empty id and category 0.
            override fun onFailure() {
                dismissCircleProgressBar()
            }
        })

        // The tabs, join button, rules and history all route to onClick.
        findViewById<TextView>(R.id.btnJoin3000Tab)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btnJoin10000Tab)?.setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.joinGame)?.setOnClickListener(this)
        findViewById<TextView>(R.id.rules)?.setOnClickListener(this)
        findViewById<TextView>(R.id.history)?.setOnClickListener(this)

    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops pending handler callbacks, then detaches and destroys the ad. The field is nulled
        // so that the listeners' expressAdView?. calls do nothing if they fire later.
        handler?.removeCallbacksAndMessages(null)
        expressAdView?.removeAllViews()
        expressAdView?.destroy()
        expressAdView = null
        expressAdLayout?.removeAllViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow enabled in onCreate closes the page.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // A page view is logged for the current tab on every resume, including returns from the
        // result, rules and history screens.
        if (TextUtils.equals(joinType, "TYPE_JOIN_3000")) {
            AnalyticsEvents.logEvent("Event_Challenge_Page_Viewed", "Level", "3k")
        } else {
            AnalyticsEvents.logEvent("Event_Challenge_Page_Viewed", "Level", "1w")
        }
    }

    private fun showRewardVideoAd(type: String) {
        // Cleared so that a success from an earlier join cannot make this video's onAdClosed open
        // the result screen.
        joinRequested = false
        progressbarView?.visibility = View.VISIBLE
        AnalyticsEvents.logEvent("Ad_RewardVideo_Chance", "Entrance", "Challenge")
        // A flag for this launch only, read by onAdClosed to show a toast when the video closes
        // without a reward.
        var rewarded = false
        val adCallback = object : RewardVideoLauncher.RewardAdCallback {
            // The join request is sent only from this reward callback, so closing the video early
            // never joins.
            override fun onRewarded() {
                rewarded = true
                joinByType(type)
                AnalyticsEvents.logEvent("Ad_RewardVideo_Finished", "Entrance", "Challenge")
            }

            override fun onAdDisplayed() {
                // Marks the video as on screen so that a successful join in submitJoin waits for
                // onAdClosed.
                rewardVideoWatched = true
                progressbarView?.visibility = View.GONE
                AnalyticsEvents.logEvent("Ad_RewardVideo_Viewed", "Entrance", "Challenge")
                AutopilotEvents.logAppEvent("ad_reward_show")
            }

            override fun onAdClosed() {
                rewardVideoWatched = false
                // Opens the result screen for a join that succeeded while the video was up. A join
                // that succeeds after this point opens it from submitJoin instead, because
                // rewardVideoWatched is now false.
                if (joinRequested) {
                    showJoinResult()
                }
                if (!rewarded) {
                    Toast.makeText(HSApplication.getContext(), R.string.reward_fail_2, Toast.LENGTH_SHORT).show()
                }
                progressbarView?.visibility = View.GONE
                AnalyticsEvents.logEvent("Ad_RewardVideo_Closed", "Entrance", "Challenge")
            }

            override fun onAdClicked() {
                AnalyticsEvents.logEvent("Ad_RewardVideo_Clicked", "Entrance", "Challenge")
                AutopilotEvents.logAppEvent("ad_reward_click")
            }

            // A load failure only hides the spinner and logs the event.
            override fun onAdFailed() {
                progressbarView?.visibility = View.GONE
                AnalyticsEvents.logEvent("Ad_RewardVideo_Failed", "Entrance", "Challenge")
            }
        }
        // A new launcher is built for each tap.
        val rewardAdsLauncher = RewardVideoLauncher()
        rewardAdsLauncher.loadAndShowAd(adCallback, this, "ChallengeGame")
    }

    /**
     * Picks the to-join challenge for the given type. Any type other than "TYPE_JOIN_3000" uses
     * the 10000 challenge.
     */
    private fun joinByType(type: String) {
        if (TextUtils.equals(type, "TYPE_JOIN_3000")) {
            // With no status loaded, the id is empty and the category is 0, and those values are
            // still sent.
            val challenge = statusData?.toJoinChallengeInfo_3000?.getChallenge_id() ?: ""
            val category = statusData?.toJoinChallengeInfo_3000?.getChallenge_category() ?: 0
            submitJoin(challenge, category)
        } else {
            val challenge = statusData?.toJoinChallengeInfo_10000?.getChallenge_id() ?: ""
            val category = statusData?.toJoinChallengeInfo_10000?.getChallenge_category() ?: 0
            submitJoin(challenge, category)
        }
    }

    private fun submitJoin(challenge: String, category: Int) {
        ChallengeHistoryManager.getInstance().join(challenge, category, object : ChallengeHistoryManager.JoinCallback {
            override fun onSuccess() {
                // Recorded for onAdClosed. If the video has already closed, the result screen
                // opens right away.
                joinRequested = true
                if (!rewardVideoWatched) showJoinResult()

                // The button switches to its joined image, and the pointing hand is replaced by
                // hand1.
                findViewById<AppCompatImageView>(R.id.joinGame)
                        ?.setImageDrawable(ContextCompat.getDrawable(this@ChallengeGameActivity, R.drawable.challenge_game_has_joined))
                findViewById<AppCompatImageView>(R.id.hand)?.visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.hand1)?.visibility = View.VISIBLE
                // The joined challenge is found by id: a match with the 3000 id marks that
                // challenge, and anything else marks the 10000 one. A later joinGame tap on that
                // tab then shows the already-joined toast without reloading status.
                if (challenge == statusData?.toJoinChallengeInfo_3000?.getChallenge_id()) {
                    statusData?.toJoinChallengeInfo_3000?.setUser_challenge_status(2)
                } else {
                    statusData?.toJoinChallengeInfo_10000?.setUser_challenge_status(2)
                }
            }

            override fun onFailure() {
                Toast.makeText(this@ChallengeGameActivity, R.string.reward_fail, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun showJoinResult() {
        // The Level is taken from joinType at the moment the screen opens.
        if (TextUtils.equals(joinType, "TYPE_JOIN_3000")) {
            AnalyticsEvents.logEvent("Event_Challenge_Signup_Succeed_Viewed", "Level", "3k")
        } else {
            AnalyticsEvents.logEvent("Event_Challenge_Signup_Succeed_Viewed", "Level", "1w")
        }
        startActivity(Intent(this, ChallengeGameJoinResultActivity::class.java))
    }

    /**
     * Requests a step reward for the challenges awaiting reward (the toReward infos, not the
     * toJoin ones) when the user's status there is 2 and the steps reach the threshold named by
     * type. Example: with 3200 steps, "TYPE_AWARD_3000" requests the 3000 reward. With 9999 steps,
     * "TYPE_AWARD_10000" requests nothing, while exactly 10000 passes because the check is >=.
     */
    private fun grantAwardIfEligible(type: String) {
        // Index 1 of a two-entry history, the same value onStatusLoaded logs. It is a different
        // source from StepStats.getTodayStepCount, which updateProgressUi uses.
        val todaySteps = FootstepRecorderProvider.getStepCountHistory(2)[1]
        val status2ChlId = statusData?.getToRewardChallengeInfo_3000()

        if (status2ChlId != null && status2ChlId.getUser_challenge_status() == 2) {
            // The 3000 branch has no once-only flag, so each call with this type can send a
            // request.
            if (TextUtils.equals(type, "TYPE_AWARD_3000") && todaySteps >= 3000) {
                val challengeId = statusData?.getToRewardChallengeInfo_3000()?.getChallenge_id() ?: ""
                requestReward(challengeId, todaySteps)
            }
        }

        val status2ChlId10000 = statusData?.getToRewardChallengeInfo_10000()
        if (status2ChlId10000 != null && status2ChlId10000.getUser_challenge_status() == 2) {
            // The flag is set before the async request, so a second tap on the 10000 tab sends no
            // duplicate, even while the first request is in flight.
            if (TextUtils.equals(type, "TYPE_AWARD_10000") && todaySteps >= 10000 && !rewardRequested10000) {
                rewardRequested10000 = true
                val challengeId = statusData?.getToRewardChallengeInfo_10000()?.getChallenge_id() ?: ""
                requestReward(challengeId, todaySteps)
            }
        }
    }

    /**
     * Only success is handled: the reward amount is passed to ReceiveResultActivity along with the
     * fixed extras that screen reads.
     */
    private fun requestReward(challengeId: String, steps: Int) {
        ChallengeHistoryManager.getInstance().requestReward(challengeId, steps, object : ChallengeHistoryManager.RewardCallback {
            override fun onRewardReceived(dataBean: RewardBean.DataBean) {
                val intent = Intent(this@ChallengeGameActivity, ReceiveResultActivity::class.java)
                intent.putExtra("EXTRA_KEY_ACTION_ID", 106)
                intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", dataBean.reward_value)
                intent.putExtra("EXTRA_KEY_EVENT_ID", "")
                intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", false)
                intent.putExtra("EXTRA_KEY_ENTRANCE", "Challenge")
                startActivity(intent)
            }
        })
    }

    /**
     * Handles the five views registered in onCreate.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnJoin3000Tab -> {
                // The selected tab gets text_color2 and its plain background, and the other tab
                // gets text_color1 and its yellow background. The 10000 branch mirrors this.
                findViewById<TextView>(R.id.btnJoin3000Tab)?.setTextColor(ContextCompat.getColor(this, R.color.challenge_game_text_color2))
                findViewById<TextView>(R.id.btnJoin10000Tab)?.setTextColor(ContextCompat.getColor(this, R.color.challenge_game_text_color1))
                findViewById<TextView>(R.id.btnJoin3000Tab)?.background = ContextCompat.getDrawable(this, R.drawable.bg_challenge_game_3000_btn)
                findViewById<TextView>(R.id.btnJoin10000Tab)?.background = ContextCompat.getDrawable(this, R.drawable.bg_challenge_game_10000_btn_yellow)
                joinType = "TYPE_JOIN_3000"
                findViewById<TextView>(R.id.joinNum)?.text = joinedCount3000.toString()
                findViewById<TextView>(R.id.coin_num)?.text = rewardValue3000.toString()
                // The join button and both hand icons are set in each branch because the other tab
                // may have left them in the joined state.
                if (statusData?.toJoinChallengeInfo_3000?.getUser_challenge_status() == 2) {
                    findViewById<AppCompatImageView>(R.id.joinGame)
                            ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.challenge_game_has_joined))
                    findViewById<AppCompatImageView>(R.id.hand)?.visibility = View.GONE
                    findViewById<AppCompatImageView>(R.id.hand1)?.visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatImageView>(R.id.joinGame)
                            ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.challenge_game_join))
                    findViewById<AppCompatImageView>(R.id.hand)?.visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(R.id.hand1)?.visibility = View.GONE
                    AnalyticsEvents.logEvent("Event_Challenge_Signup_Clickable", "Level", "3k")
                }
                AnalyticsEvents.logEvent("Event_Challenge_Page_Viewed", "Level", "3k")
            }
            R.id.btnJoin10000Tab -> {
                findViewById<TextView>(R.id.btnJoin3000Tab)?.setTextColor(ContextCompat.getColor(this, R.color.challenge_game_text_color1))
                findViewById<TextView>(R.id.btnJoin10000Tab)?.setTextColor(ContextCompat.getColor(this, R.color.challenge_game_text_color2))
                findViewById<TextView>(R.id.btnJoin3000Tab)?.background = ContextCompat.getDrawable(this, R.drawable.bg_challenge_game_3000_btn_yellow)
                findViewById<TextView>(R.id.btnJoin10000Tab)?.background = ContextCompat.getDrawable(this, R.drawable.bg_challenge_game_10000_btn)
                joinType = "TYPE_JOIN_10000"
                findViewById<TextView>(R.id.joinNum)?.text = joinedCount10000.toString()
                findViewById<TextView>(R.id.coin_num)?.text = rewardValue10000.toString()
                // Each tap re-checks the 10000 reward, and rewardRequested10000 limits it to one
                // request.
                grantAwardIfEligible("TYPE_AWARD_10000")
                if (statusData?.toJoinChallengeInfo_10000?.getUser_challenge_status() == 2) {
                    findViewById<AppCompatImageView>(R.id.joinGame)
                            ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.challenge_game_has_joined))
                    findViewById<AppCompatImageView>(R.id.hand)?.visibility = View.GONE
                    findViewById<AppCompatImageView>(R.id.hand1)?.visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatImageView>(R.id.joinGame)
                            ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.challenge_game_join))
                    findViewById<AppCompatImageView>(R.id.hand)?.visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(R.id.hand1)?.visibility = View.GONE
                    AnalyticsEvents.logEvent("Event_Challenge_Signup_Clickable", "Level", "1w")
                }
                AnalyticsEvents.logEvent("Event_Challenge_Page_Viewed", "Level", "1w")
            }
            R.id.joinGame -> {
                if (TextUtils.equals(joinType, "TYPE_JOIN_3000")) {
                    // For a joined challenge this only shows a toast. The return leaves onClick,
                    // so no ad is shown and no click is logged.
                    val joined = statusData?.toJoinChallengeInfo_3000?.getUser_challenge_status() == 2
                    if (joined) {
                        Toast.makeText(this, R.string.challenge_game_has_joined, Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Joining requires a watched reward video, and the join itself is sent from
                    // onRewarded.
                    showRewardVideoAd("TYPE_JOIN_3000")
                    AnalyticsEvents.logEvent("Event_Challenge_Signup_Clicked", "Level", "3k")
                } else {
                    val joined = statusData?.toJoinChallengeInfo_10000?.getUser_challenge_status() == 2
                    if (joined) {
                        Toast.makeText(this, R.string.challenge_game_has_joined, Toast.LENGTH_SHORT).show()
                        return
                    }
                    showRewardVideoAd("TYPE_JOIN_10000")
                    AnalyticsEvents.logEvent("Event_Challenge_Signup_Clicked", "Level", "1w")
                }
            }
            R.id.history -> {
                // The history screen is told which challenge to show through EXTRA_KEY_GAME_TYPE,
                // based on the current tab.
                startActivity(Intent(this, ChallengeGameHistoryActivity::class.java).also {
                    if (TextUtils.equals(joinType, "TYPE_JOIN_3000")) {
                        it.putExtra("EXTRA_KEY_GAME_TYPE", "EXTRA_KEY_3000_GAME")
                        refreshHistory3000 = false
                        AnalyticsEvents.logEvent("Event_Challenge_Record_Clicked","Level", "3k")
                    } else {
                        it.putExtra("EXTRA_KEY_GAME_TYPE", "EXTRA_KEY_10000_GAME")
                        refreshHistory10000 = false
                        AnalyticsEvents.logEvent("Event_Challenge_Record_Clicked","Level", "1w")
                    }
                })
            }
            R.id.rules -> {
                startActivity(Intent(this, ChallengeGameRulesActivity::class.java))
                AnalyticsEvents.logEvent("Event_Challenge_Rule_Clicked")
            }
        }
    }

    /**
     * Draws the progress bar for challenges the user is in today (the ongoing infos with status
     * 2). The bar is hidden when neither is active. With both active it uses a two-segment scale
     * with trophies at 3000 and 10000, and with only one it scales straight to that threshold.
     */
    private fun updateProgressUi() {
        var has3kChl = false
        var has10kChl = false
        if (statusData?.getOngoingChallengeInfo_3000() != null &&
                statusData?.getOngoingChallengeInfo_3000()?.getUser_challenge_status() == 2) {
            has3kChl = true
        }
        if (statusData?.getOngoingChallengeInfo_10000() != null &&
                statusData?.getOngoingChallengeInfo_10000()?.getUser_challenge_status() == 2) {
            has10kChl = true
        }
        // The period label always uses the ongoing 3000 challenge's date, and passes null to the
        // format string when that info is missing.
        findViewById<TextView>(R.id.todayPeriods)?.text = getString(R.string.challenge_game_periods, statusData?.getOngoingChallengeInfo_3000()?.getChallenge_date())
        if (!has3kChl && !has10kChl) {
            findViewById<RelativeLayout>(R.id.stepProgress)?.visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.stepProgress)?.visibility = View.VISIBLE
        }

        // With both challenges, trophy3k and trophy10k mark the bar. With only 3k, trophy3kEnd
        // marks the end. With neither, trophy visibility is left as it was, since stepProgress is
        // hidden.
        if (has3kChl && has10kChl) {
            findViewById<AppCompatImageView>(R.id.trophy3k)?.visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.trophy10k)?.visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.trophy3kEnd)?.visibility = View.GONE
        } else if (!has3kChl && has10kChl) {
            findViewById<AppCompatImageView>(R.id.trophy3k)?.visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.trophy10k)?.visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.trophy3kEnd)?.visibility = View.GONE
        } else if (has3kChl && !has10kChl) {
            findViewById<AppCompatImageView>(R.id.trophy3k)?.visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.trophy10k)?.visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.trophy3kEnd)?.visibility = View.VISIBLE
        }

        val todaySteps = StepStats.getTodayStepCount()
        if (has3kChl && has10kChl) {//同时为3k和10k进行中
            if (todaySteps <= 3000) {
                // The width is set inside post because allProgress has no measured width until
                // layout. validProgress must sit in a RelativeLayout for the cast to succeed.
                findViewById<View>(R.id.allProgress)?.post {
                    val pbParam = findViewById<View>(R.id.validProgress)?.layoutParams as RelativeLayout.LayoutParams
                    // The first half of the bar covers 0 to 3000 steps. Example: a 600 px bar with
                    // 1500 steps gives 600 / 6000 * 1500 = 150 px, and 3000 steps gives 300, the
                    // midpoint.
                    pbParam.width = ((findViewById<View>(R.id.allProgress)?.width ?: 0) / 6000f * todaySteps).toInt()
                    findViewById<View>(R.id.validProgress)?.layoutParams = pbParam
                }
            } else {
                findViewById<View>(R.id.allProgress)?.post {
                    val pbParam = findViewById<View>(R.id.validProgress)?.layoutParams as RelativeLayout.LayoutParams
                    // The second half covers 3000 to 10000 steps. Example: a 600 px bar with 6500
                    // steps gives 300 + 3500 / 7000 * 600 / 2 = 450 px, and 10000 steps fills all
                    // 600.
                    pbParam.width = ((findViewById<View>(R.id.allProgress)?.width ?: 0) / 2 + (todaySteps - 3000) / 7000f * (findViewById<View>(R.id.allProgress)?.width ?: 0) / 2f).toInt()
                    findViewById<View>(R.id.validProgress)?.layoutParams = pbParam
                }
            }
            // The text is capped at 10000, so 12000 steps reads "10000/10000".
            findViewById<TextView>(R.id.progressText)?.text = Math.min(10000, todaySteps).toString() + "/10000"
            // The yg images mark thresholds already reached: 5000 steps lights only the 3k trophy.
            if (todaySteps >= 10000) {
                findViewById<AppCompatImageView>(R.id.trophy3k)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.challenge_game_3k_yg))
                findViewById<AppCompatImageView>(R.id.trophy10k)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.challenge_game_10k_yg))
            } else if (todaySteps >= 3000) {
                findViewById<AppCompatImageView>(R.id.trophy3k)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.challenge_game_3k_yg))
                findViewById<AppCompatImageView>(R.id.trophy10k)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.challenge_game_10k))
            } else {
                findViewById<AppCompatImageView>(R.id.trophy3k)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.challenge_game_3k))
                findViewById<AppCompatImageView>(R.id.trophy10k)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.challenge_game_10k))
            }
        } else if (!has3kChl && has10kChl) {//10k
            findViewById<View>(R.id.allProgress)?.post {
                val pbParam = findViewById<View>(R.id.validProgress)?.layoutParams as RelativeLayout.LayoutParams
                // A straight scale to 10000: 2500 steps on an 800 px bar gives 200 px.
                pbParam.width = (todaySteps / 10000f * (findViewById<View>(R.id.allProgress)?.width ?: 0)).toInt()
                findViewById<View>(R.id.validProgress)?.layoutParams = pbParam
            }
            if (todaySteps >= 10000) {
                findViewById<AppCompatImageView>(R.id.trophy10k)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.challenge_game_10k_yg))
            } else {
                findViewById<AppCompatImageView>(R.id.trophy10k)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.challenge_game_10k))
            }
            findViewById<TextView>(R.id.progressText)?.text = Math.min(10000, todaySteps).toString() + "/10000"
        } else if (has3kChl && !has10kChl) {//3k
            findViewById<View>(R.id.allProgress)?.post {
                val pbParam = findViewById<View>(R.id.validProgress)?.layoutParams as RelativeLayout.LayoutParams
                // A straight scale to 3000: 1500 steps on an 800 px bar gives 400 px.
                pbParam.width = (todaySteps / 3000f * (findViewById<View>(R.id.allProgress)?.width ?: 0)).toInt()
                findViewById<View>(R.id.validProgress)?.layoutParams = pbParam
            }
            if (todaySteps >= 3000) {
                findViewById<AppCompatImageView>(R.id.trophy3kEnd)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.challenge_game_3k_yg))
            } else {
                findViewById<AppCompatImageView>(R.id.trophy3kEnd)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.challenge_game_3k))
            }
            findViewById<TextView>(R.id.progressText)?.text = Math.min(3000, todaySteps).toString() + "/3000"
        }
    }

    companion object {
        /**
         * Kept in the companion so it runs without an activity instance, and onStatusLoaded calls
         * it. It reads index 0 of a one-entry history. If that read throws, the count stays 0 and
         * nothing is saved.
         */
        fun updateStepRecords() {
            var last2Steps = 0
            try {
                last2Steps = FootstepRecorderProvider.getStepCountHistory(1)[0]
            } catch (e: Exception) {
            }

            // Uses a strict >, so exactly 3000 steps is not recorded, unlike the >= used for
            // rewards. A record only grows. Example: with 12000 steps and stored records of 8000
            // and 11000, both become 12000. With 5000 steps, only the 3000 record is considered.
            if (last2Steps > 3000) {
                val recordSteps3000 = ChallengeStepRecorder.getRecordedSteps(3000)
                if (last2Steps > recordSteps3000) {
                    ChallengeStepRecorder.saveRecordedSteps(3000, last2Steps)
                }
            }
            if (last2Steps > 10000) {
                val recordSteps10000 = ChallengeStepRecorder.getRecordedSteps(10000)
                if (last2Steps > recordSteps10000) {
                    ChallengeStepRecorder.saveRecordedSteps(10000, last2Steps)
                }
            }
        }
    }
}
