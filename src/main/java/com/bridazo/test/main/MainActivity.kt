/*
 * Hosts the app's main tabbed screen and ties it to the shared MyViewModel singleton, which
 * onCreate creates and seeds from AccountAgency. On creation it may add simulated steps when the
 * device has no step counter sensor. It then builds the ViewPager pages and bottom tabs from one
 * AchievementModuleSwitch check, so their indices line up. onResume preloads ads, opens the
 * permission screen when permissions are missing, refreshes the wallet and rolls step history over
 * when the day has changed. Wallet, history and profile callbacks write into MyViewModel LiveData,
 * which the tab views observe, and trackPageView maps page indices back to analytics page names.
 */
package com.bridazo.test.main

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.tormerio.app.framework.HSApplication
import com.bridazo.test.EnterAppActivity
import com.bridazo.test.HSAppCompatActivity
import com.bridazo.test.R
import com.bridazo.test.achievement.AchievementFragment
import com.bridazo.test.achievement.data.AchievementProvider
import com.bridazo.test.footsteprecorder.FootstepRecorderProvider.FootstepRecorderClient
import com.bridazo.test.main.health.HealthFragment
import com.bridazo.test.main.me.MeFragment
import com.bridazo.test.main.shortvideo.ShortVideoFragment
import com.bridazo.test.main.walk.WalkFragment
import com.bridazo.test.main.widget.BottomTabView
import com.bridazo.test.model.MyViewModel
import com.bridazo.test.module.challengegame.ChallengeGameActivity
import com.bridazo.test.module.permission.StepPermissionRequestActivity
import com.weldeza.sports.ads.AccountAgency
import com.weldeza.sports.ads.ExpressAdRelationship
import com.weldeza.sports.ads.AdsManager
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.AppUpgradeManager
import com.weldeza.sports.ads.CheckInDuty
import com.weldeza.sports.ads.CommonTaskListManager
import com.weldeza.sports.ads.CrossPromotionPackages
import com.weldeza.sports.ads.DataAnalytics
import com.weldeza.sports.ads.DateUtils
import com.weldeza.sports.ads.ExpressAdManager
import com.weldeza.sports.ads.FootstepConfig
import com.weldeza.sports.ads.FootstepRecorderListener.RecorderHelper
import com.weldeza.sports.ads.InterstitialAdManagerWrapper
import com.weldeza.sports.ads.Logger
import com.weldeza.sports.ads.LoginStatistics
import com.weldeza.sports.ads.Observer
import com.weldeza.sports.ads.PermissionHelper
import com.weldeza.sports.ads.BasePreferences
import com.weldeza.sports.ads.RewardRelationship
import com.weldeza.sports.ads.AchievementModuleSwitch
import com.weldeza.sports.ads.StatusBarUtils
import com.weldeza.sports.ads.StepStats.StepStatsHelper
import com.weldeza.sports.ads.UpgradeDialogs
import android.arch.lifecycle.ViewModelProviders
import com.weldeza.sports.ads.WalletAgency
import java.util.LinkedHashMap
import java.util.Random

/**
 * Shared state lives in the MyViewModel singleton set in onCreate. This activity writes wallet and
 * profile values into it and observes check-in and gold values to drive the walk tab tip.
 */
class MainActivity : HSAppCompatActivity() {
    /**
     * Assigned only in onResume after the permission check passes. Until then, the putInt calls in
     * wallet callbacks go through a null prefs and do nothing.
     */
    private var prefs: BasePreferences? = null
    private val logTag = "main_MainActivity"
    /**
     * The same instance is added on each login emission and removed in onDestroy, so removal
     * matches the object that was added.
     */
    private val lifecycleCallback: AppUpgradeManager.UpgradeListener = ActivityCallback()
    /**
     * Set by code outside this file. The reselect handler calls it only for the tab at position 2,
     * whichever page sits there.
     */
    var reselectListener: Refreshable? = null
    // The profile refreshed after each check-in, claim and withdrawal holds the server's coin and
    // cash totals (a total already shown is left with its gain); the list keeps its listeners
    // weakly, so the screen holds this one.
    private val userInfoListener = Runnable {
        val profile = AccountAgency.getInstance().profile ?: return@Runnable
        val coins = MyViewModel.getInstance()?.getTotalAndThisRewardCoins()
        if (coins?.value?.get(0) != profile.signInResult.coinValue) {
            coins?.value = arrayOf(profile.signInResult.coinValue, 0)
        }
        val cash = MyViewModel.getInstance()?.getTotalCash()
        if (cash?.value != profile.availableCash.toFloat()) {
            cash?.value = profile.availableCash.toFloat()
        }
    }
    /**
     * Set by the first back press on page 0 and cleared by a delayed post 2000 ms later. A second
     * press while it is true finishes the activity.
     */
    private var backPressedOnce = false
    /**
     * Lazy delegates cache their first lookup, so these must not be read before setContentView in
     * onCreate.
     */
    private val viewPager by lazy { findViewById<ViewPager>(R.id.viewPager) }
    private val bottomTabLayout by lazy { findViewById<TabLayout>(R.id.bottomTabLayout) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        AdsManager.getInstance()
        AdsManager.onActivityCreated(this)
        // Every write below goes through the nullable getInstance(), so the instance has to be set
        // first. ViewModelProviders scopes it to this activity.
        MyViewModel.setInstance(ViewModelProviders.of(this).get(MyViewModel::class.java))
        // Seeds the login flag and profile fields from AccountAgency. The login flag drives the
        // observer registered near the end of onCreate.
        MyViewModel.getInstance()?.isUserAccountReady()?.value = AccountAgency.getInstance().isLoggedIn()
        MyViewModel.getInstance()?.getInviteCode()?.value = AccountAgency.getInstance().getInviteCode()
        MyViewModel.getInstance()?.getNickName()?.value = AccountAgency.getInstance().getNickName()
        MyViewModel.getInstance()?.getAvatarUri()?.value = AccountAgency.getInstance().getHeadImageUrl()
        // Later profile refreshes run userInfoListener, which overwrites the coin and cash
        // LiveData with the server totals.
        AccountAgency.getInstance().addUserInfoListener(userInfoListener)
        val footstepConfig = FootstepConfig()
        // The cast is nullable, so a missing service makes the sensor branch below evaluate false
        // instead of crashing.
        val sensorManager = HSApplication.getContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        // without a step counter sensor, steps are simulated at most once per interval
        val shouldAddSteps = when {
            // Branches are tried in order. A real step counter disables simulation before the time
            // and limit checks are consulted.
            sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null -> {
                Logger.d(footstepConfig.footstepName, " Sensor is valid ")
                AnalyticsEvents.logEvent("StepSensor_Detected")
                false
            }
            // Skips when the last recorded step is both within rewardIntervalMinutes and dated
            // today. With a 30-minute interval the window is 30 * 60 * 1000 = 1,800,000 ms. A last
            // step 10 minutes ago today blocks, but one just before midnight yesterday does not.
            System.currentTimeMillis() - FootstepRecorderClient.getTimeLastFootstepHappen() < footstepConfig.rewardIntervalMinutes * 60 * 1000L
                    && DateUtils.isSameDay(FootstepRecorderClient.getTimeLastFootstepHappen()) -> {
                Logger.d(footstepConfig.footstepName, " time is not valid ")
                false
            }
            // Simulation continues only while the stored count is below maxStepLimit. At or above
            // it, nothing is added.
            FootstepRecorderClient.getSensorCurrentCount() < footstepConfig.maxStepLimit -> true
            else -> {
                Logger.d(footstepConfig.footstepName, " 6000 ")
                false
            }
        }
        if (shouldAddSteps) {
            // On the first simulated addition of a new day, the flag is set back to true and the
            // day stamp renewed, so that addition uses firstStepLimit instead of a random amount.
            if (!DateUtils.isSameDay(footstepConfig.prefs.getLong(footstepConfig.lastCoinTimeKey, 0L))) {
                footstepConfig.prefs.putBooleanNow(footstepConfig.firstLaunchKey, true)
                footstepConfig.prefs.putLong(footstepConfig.lastCoinTimeKey, System.currentTimeMillis())
            }
            // The flag defaults to true, so a key never written also yields firstStepLimit. It is
            // cleared at once, so later additions that day take the random branch.
            val addedSteps = if (footstepConfig.prefs.getBooleanOr(footstepConfig.firstLaunchKey, true)) {
                footstepConfig.prefs.putBooleanNow(footstepConfig.firstLaunchKey, false)
                footstepConfig.firstStepLimit
            } else {
                // nextInt(400) returns 0 to 399, so each later addition is 100 to 499 steps.
                Random().nextInt(400) + 100
            }
            // If the last recorded step was on an earlier day, the count still stored is that
            // day's total. It is archived, added to the distance total and checked against
            // milestones before the sensor base is reset to 0.
            if (!DateUtils.isSameDay(FootstepRecorderClient.getTimeLastFootstepHappen())) {
                val yesterdayStepCount = StepStatsHelper.getTodayStepCount()
                FootstepRecorderClient.saveStepCountToHistory(yesterdayStepCount)
                FootstepRecorderClient.updateAccumulatedKilometers(yesterdayStepCount)
                AchievementProvider.AchievementHelper.completeMilestones(yesterdayStepCount)
                FootstepRecorderClient.setSensorBaseCount(0)
            }
            // The sum is clamped to maxStepLimit. For example, with a limit of 5000, a stored 4800
            // plus 300 becomes 5000, not 5100.
            FootstepRecorderClient.setSensorCurrentCount(Math.min(footstepConfig.maxStepLimit, FootstepRecorderClient.getSensorCurrentCount() + addedSteps))
            // Listeners learn of the new count only through this notification, so it must follow
            // the write.
            FootstepRecorderClient.notifyStepCountChanged()
            Logger.d(footstepConfig.footstepName, " counterStep  $addedSteps")
        }
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.setTranslucentStatusBarView(this)
        // Runs before handleEntranceIntent, which may switch the ViewPager page and therefore
        // needs the adapter in place.
        setupPagesAndTabs()
        // Removing the extra after launching EnterAppActivity keeps this launch from repeating
        // when the same intent is read again.
        if (TextUtils.equals(intent.getStringExtra("INTENT_EXTRA_KEY_ENTRANCE"), "ENTRANCE_TOGGLE")) {
            startActivity(Intent(this, EnterAppActivity::class.java))
            intent.removeExtra("INTENT_EXTRA_KEY_ENTRANCE")
        }
        handleEntranceIntent()
        // This observer fires on every login-state change. Each true value re-adds the upgrade
        // listener, re-runs the wallet and history queries, loads the server's task list, and shows
        // cross promotion.
        MyViewModel.getInstance()?.isUserAccountReady()?.observe(this, Observer<Boolean> { granted ->
            if (granted ?: false) {
                val appUpgradeManager = AppUpgradeManager.getInstance()
                appUpgradeManager.addListener(lifecycleCallback)
                appUpgradeManager.checkUpgrade()
                AccountAgency.getInstance()
                DataAnalytics.setUserId(AccountAgency.getToken())
                LoginStatistics.updateLoginDays()
                // Register listeners
                registerListeners()
                CommonTaskListManager.instance.registerListener()
                CrossPromotionPackages.getInstance()
                CrossPromotionPackages.markPromotionDone()
            }
        })
        // LiveData delivers to an observer only once the activity is at least started. So when the
        // user is already logged in, markPromotionDone runs after this markSelfPending call, not
        // before it.
        CrossPromotionPackages.getInstance()
        CrossPromotionPackages.markSelfPending()
    }

    /**
     * Clears values held by the activity-independent ViewModel accessors and tracked ids, then
     * detaches the upgrade listener added on login.
     */
    override fun onDestroy() {
        super.onDestroy()
        MyViewModel.getTrackedIds().clear()
        MyViewModel.getInstance()?.getAchievementBonus()?.value = null
        MyViewModel.getInstance()?.getGoldViewValue()?.value = null
        AppUpgradeManager.getInstance().removeListener(lifecycleCallback)
    }

    /**
     * Routes entrance extras from a relaunch through the same handler used in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleEntranceIntent()
    }

    /**
     * Runs on every return to the screen, so everything below repeats each time, including the
     * wallet query and the day rollover check.
     */
    override fun onResume() {
        super.onResume()
        // Ad slots are preloaded before the permission check, so they load even when the
        // permission screen is about to open.
        ExpressAdManager.preload("ResultCard")
        ExpressAdManager.preload("CardDouble")
        InterstitialAdManagerWrapper.preload("ShowResult")
        InterstitialAdManagerWrapper.preload("CloseResult")
        // Without the required permissions, the permission screen starts and the rest of onResume
        // is skipped, including the prefs assignment. It all runs again when the user comes back.
        if (!PermissionHelper.hasRequiredPermissions()) {
            startActivity(Intent(this, StepPermissionRequestActivity::class.java))
            return
        }
        prefs = BasePreferences.getNamedInstance(this, "optimizer_main_activity")
        // The red packet screen opens once. The flag is written before the start, so any later
        // resume reads true.
        if (prefs?.getBooleanOr("PREF_KEY_HAS_SHOWED_NEW_USER_RED_PACKET", false) != true) {
            if (PermissionHelper.hasRequiredPermissions()) {
                prefs?.putBooleanNow("PREF_KEY_HAS_SHOWED_NEW_USER_RED_PACKET", true)
                startActivity(Intent(this, RewardRedPacketActivity::class.java))
            }
        }
        WalletAgency.getInstance().queryWallet(object : WalletAgency.WalletCallback {
            override fun onSuccess(info: WalletAgency.WalletInfo) {
                // A missing value reads as 0. For example, previous 120 and server 150 publish
                // [150, 30] as total and gain.
                val previousCoin = MyViewModel.getInstance()?.getTotalAndThisRewardCoins()?.value?.get(0) ?: 0
                var addedCoin = info.coinValue - previousCoin
                if (previousCoin == 0) {
                    // the previous coin is not initialized, so it makes no sense to mark added coin
                    addedCoin = 0
                }
                MyViewModel.getInstance()?.getTotalAndThisRewardCoins()?.value = arrayOf(info.coinValue, addedCoin)
                prefs?.putInt("PREF_KEY_COIN_COUNT", info.coinValue)
            }

            override fun onFail() {}
        })
        // Logs a page view for whichever page is showing on each resume.
        val currentPageIndex = viewPager.currentItem
        trackPageView(currentPageIndex)

        // Same rollover as in onCreate, but it records the current sensor count as today's
        // baseline through RecorderHelper instead of resetting the base to 0. It also runs whether
        // or not steps were simulated.
        if (!DateUtils.isSameDay(FootstepRecorderClient.getTimeLastFootstepHappen())) {

            val yesterdayStepCount = StepStatsHelper.getTodayStepCount()
            FootstepRecorderClient.saveStepCountToHistory(yesterdayStepCount)
            FootstepRecorderClient.updateAccumulatedKilometers(yesterdayStepCount)
            AchievementProvider.AchievementHelper.completeMilestones(yesterdayStepCount)

            val currentSensorCount = FootstepRecorderClient.getSensorCurrentCount()
            RecorderHelper.saveTodayBaseline(currentSensorCount)
        }

        ExpressAdRelationship.initRelationship()
        RewardRelationship.initRelationship()
    }

    override fun onStart() {
        super.onStart()
        // Logs only if the extra is still on the activity's intent when it starts.
        if (TextUtils.equals(intent.getStringExtra("INTENT_EXTRA_KEY_ENTRANCE"), "ENTRANCE_TOGGLE")) {
            AnalyticsEvents.logEvent("Toggle_Clicked")
        }
    }

    override fun onStop() {
        super.onStop()
        // The bonus flag is persisted only when the LiveData holds a value. A null leaves the
        // stored flag untouched.
        MyViewModel.getInstance()?.isBonusEnable()?.value?.let {
            BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_bonus").putBooleanNow("PREF_KEY_ENABLE", it)
        }
    }

    /**
     * Reads the activity's current intent. Each known entrance value cancels its own notification,
     * shows EnterAppActivity and removes the extra, so the branch is not taken again for this
     * intent. Any other value, or none, does nothing.
     */
    private fun handleEntranceIntent() {
        when {
            TextUtils.equals(intent.getStringExtra("INTENT_EXTRA_KEY_ENTRANCE"), "ENTRANCE_FULL_HOUR_DUTY") -> {
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(860003)
                startActivity(Intent(this, EnterAppActivity::class.java))
                intent.removeExtra("INTENT_EXTRA_KEY_ENTRANCE")
                // Jumps to the first page without animation.
                viewPager.setCurrentItem(0, false)
                AnalyticsEvents.logEvent("PushNotification_Clicked")
            }
            TextUtils.equals(intent.getStringExtra("INTENT_EXTRA_KEY_ENTRANCE"), "ENTRANCE_CHALLENGE_GAME") -> {
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(860004)
                startActivity(Intent(this, EnterAppActivity::class.java))
                intent.removeExtra("INTENT_EXTRA_KEY_ENTRANCE")
                // Started after EnterAppActivity, so ChallengeGameActivity opens on top of it.
                startActivity(Intent(this, ChallengeGameActivity::class.java))
                AnalyticsEvents.logEvent("Challenge_Push_Clicked")
            }
        }
    }

    /**
     * Called once from onCreate. The walk tab view is captured by the observers and the listener
     * below, so they are registered in this same call.
     */
    private fun setupPagesAndTabs() {
        val achievementPage = AchievementFragment()
        val shortVideoPage = ShortVideoFragment()
        val walkPage = WalkFragment()
        val healthPage = HealthFragment()
        val mePage = MeFragment()

        // Both page lists and both tab lists depend on the same AchievementModuleSwitch check. This keeps
        // fragments[i] and tabViews[i] at the same index. The achievement page only exists at
        // index 1 when the setting is enabled, which shifts every later index by one.
        val fragmentsHasStep = listOf<Fragment>(walkPage, achievementPage, shortVideoPage, healthPage, mePage)
        val fragmentsNoStep = listOf<Fragment>(walkPage, shortVideoPage, healthPage, mePage)
        val fragments = if (AchievementModuleSwitch.isEnabled()) fragmentsHasStep else fragmentsNoStep
        // A limit of 5 keeps every page alive, since there are at most five, so switching tabs
        // does not recreate fragments.
        viewPager.offscreenPageLimit = 5
        // The adapter hands out the same fragment objects built above for each position.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
        }

        // setupWithViewPager creates one tab per adapter page, so tabCount equals fragments.size
        // and each tabViews index has a tab.
        bottomTabLayout.setupWithViewPager(viewPager)
        val walkBottomTabView = BottomTabView(this, getString(R.string.bottom_tab_title_walk), R.drawable.ic_bottom_walk_selected, R.drawable.ic_bottom_walk_unselected)
        val achievementTabView = BottomTabView(this, getString(R.string.bottom_achievement_title), R.drawable.svg_main_bottom_button_achievement_green, R.drawable.svg_main_bottom_button_achievement)
        val shortVideoTabView = BottomTabView(this, getString(R.string.bottom_tab_title_short_video), R.drawable.ic_bottom_short_video_selected, R.drawable.ic_bottom_short_video_unselected)
        val healthTabView = BottomTabView(this, getString(R.string.bottom_health_title), R.drawable.ic_health_tab_selected, R.drawable.ic_health_tab_unselected)
        val meBottomTabView = BottomTabView(this, getString(R.string.bottom_tab_title_me), R.drawable.ic_bottom_me_selected, R.drawable.ic_bottom_me_unselected)
        val tabViewsHasStep = listOf(walkBottomTabView, achievementTabView, shortVideoTabView, healthTabView, meBottomTabView)
        val tabViewsNoStep = listOf(walkBottomTabView, shortVideoTabView, healthTabView, meBottomTabView)
        val tabViews = if (AchievementModuleSwitch.isEnabled()) tabViewsHasStep else tabViewsNoStep
        for (i in 0 until bottomTabLayout.tabCount) {
            // A null tab ends the whole method here, so nothing after this loop would be
            // registered.
            val tab = bottomTabLayout.getTabAt(i) ?: return
            tab.customView = tabViews[i]
            if (i == 0) {
                // Only the first tab is marked selected up front, matching the ViewPager's
                // starting page 0.
                tabViews[i].select()
            }
        }
        // Whenever check-in reward info changes, the walk tab tip is chosen from today's check-in
        // state and the number of gold entries. The receivable tip shows when there is at least
        // one entry.
        MyViewModel.getInstance()?.getCheckInRewardInfoArray()?.observe(this, Observer {
            if (CheckInDuty.hasTodayChecked()) {
                val receivableCount = MyViewModel.getInstance()?.getGoldViewValue()?.value?.size ?: 0
                if (receivableCount > 0) {
                    walkBottomTabView.setTipText(getString(R.string.bottom_tab_tip_receivable))
                } else {
                    walkBottomTabView.findViewById<TextView>(R.id.tabTipTextView).visibility = View.GONE
                }
            } else {
                // if not checked in today, always show the check-in tip in the walk tab.
                walkBottomTabView.setTipText(getString(R.string.text_check_in))
                walkBottomTabView.findViewById<TextView>(R.id.tabTipTextView).visibility = View.VISIBLE
            }
        })
        // Gold changes update the tip only when it is not showing the check-in text, so the
        // check-in prompt stays until the check-in observer replaces it.
        MyViewModel.getInstance()?.getGoldViewValue()?.observe(this, Observer {
            if (walkBottomTabView.findViewById<TextView>(R.id.tabTipTextView).visibility == View.VISIBLE && TextUtils.equals(walkBottomTabView.findViewById<TextView>(R.id.tabTipTextView).text, getString(R.string.text_check_in))) {
                return@Observer // do not override existing tips
            }
            // A null list counts as 0, which hides the tip.
            if ((it?.size ?: 0) > 0) {
                walkBottomTabView.setTipText(getString(R.string.bottom_tab_tip_receivable))
            } else {
                walkBottomTabView.findViewById<TextView>(R.id.tabTipTextView).visibility = View.GONE
            }
        })

        bottomTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Position 2 is the short-video page when AchievementModuleSwitch is enabled and the health page
                // otherwise. Reselecting it calls whatever Refreshable is currently set.
                if (tab?.position == 2) {
                    reselectListener?.refresh()
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    (tab.customView as BottomTabView).select()
                    // Selecting the walk tab refreshes coins from the server and sets the gain to
                    // 0, whereas onResume computes a gain.
                    if (tab.customView as BottomTabView == tabViews[0] || tab.customView as BottomTabView == walkBottomTabView) {
                        WalletAgency.getInstance().queryWallet(object : WalletAgency.WalletCallback {
                            override fun onSuccess(info: WalletAgency.WalletInfo) {
                                Logger.d(logTag, "query success, coins left: " + info.coinValue)
                                MyViewModel.getInstance()?.getTotalAndThisRewardCoins()?.value = arrayOf(info.coinValue, 0)
                                prefs?.putInt("PREF_KEY_COIN_COUNT", info.coinValue)
                            }

                            override fun onFail() {
                            }
                        })
                    }
                    // The position goes through trackPageView, which maps it using the same
                    // AchievementModuleSwitch order as the page lists.
                    trackPageView(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView as? BottomTabView)?.deselect()
            }
        })

        // remove padding after mark added onto tabs.
        for (i in 0 until bottomTabLayout.tabCount) {
            (tabViews[i].parent as ViewGroup).setPadding(0, 0, 0, 0)
        }
    }

    override fun onBackPressed() {
        // Any page but the first returns to page 0 first. On page 0, a second press within 2000 ms
        // is needed to leave.
        if (viewPager.currentItem != 0) {
            viewPager.currentItem = 0
            return
        }

        if (!backPressedOnce) {
            backPressedOnce = true
            Toast.makeText(this, R.string.common_back_pressed, Toast.LENGTH_SHORT).show()
            // The Handler on mainLooper runs the reset on the UI thread, the same thread that
            // reads the flag.
            Handler(mainLooper).postDelayed({ backPressedOnce = false }, 2000L)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Posting through a Handler shows the dialog in a later message, not inside the upgrade
     * manager's callback. Handler() binds to the calling thread's Looper and throws if that thread
     * has none.
     */
    private inner class ActivityCallback : AppUpgradeManager.UpgradeListener {
        override fun onUpgradeStateChanged() {
            Handler().post {
                UpgradeDialogs.showUpgradeAlert(false, this@MainActivity)
            }
        }
    }

    /**
     * Callback type for reselectListener, invoked when tab position 2 is reselected.
     */
    interface Refreshable {
        fun refresh()
    }

    companion object {
        /**
         * These index mappings must follow the page order built in setupPagesAndTabs for the same
         * AchievementModuleSwitch state. Any index past the known pages is logged as the Me page. Nothing is
         * logged unless the user is logged in.
         */
        fun trackPageView(index:Int) {
            if (AccountAgency.getInstance().isLoggedIn()) {
                // Index order here mirrors fragmentsNoStep: walk, short video, health, then Me.
                if (!AchievementModuleSwitch.isEnabled()) {

                    when (index) {
                        0 -> {
                            AnalyticsEvents.logEvent("PageViewed", "Page", "WalkPage")
                            AnalyticsEvents.logEvent("WalkPage_Viewed")
                        }
                        1 -> {
                            AnalyticsEvents.logEvent("PageViewed", "Page", "ShortVideoPage")
                            AnalyticsEvents.logEvent("ShortVideo_Viewed")
                        }
                        2 -> {
                            AnalyticsEvents.logEvent("PageViewed", "Page", "HealthPage")
                            AnalyticsEvents.logEvent("HealthPage_Viewed")
                        }
                        else -> {
                            AnalyticsEvents.logEvent("PageViewed", "Page", "MePage")
                            AnalyticsEvents.logEvent("MePage_Viewed")
                        }
                    }

                } else {

                    // Mirrors fragmentsHasStep, with the achievement page at index 1.
                    when (index) {
                        0 -> {
                            AnalyticsEvents.logEvent("PageViewed", "Page", "WalkPage")
                            AnalyticsEvents.logEvent("WalkPage_Viewed")
                        }
                        1 -> {
                            AnalyticsEvents.logEvent("PageViewed", "Page", "AchievementPage")
                            AnalyticsEvents.logEvent("AchievementPage_Viewed")
                        }
                        2 -> {
                            AnalyticsEvents.logEvent("PageViewed", "Page", "ShortVideoPage")
                            AnalyticsEvents.logEvent("ShortVideo_Viewed")
                        }
                        3 -> {
                            AnalyticsEvents.logEvent("PageViewed", "Page", "HealthPage")
                            AnalyticsEvents.logEvent("HealthPage_Viewed")
                        }
                        else -> {
                            AnalyticsEvents.logEvent("PageViewed", "Page", "MePage")
                            AnalyticsEvents.logEvent("MePage_Viewed")
                        }
                    }
                }
            }
        }

        /**
         * Called on each login emission. Results arrive asynchronously through CoinQueryListener
         * and RecordCountListener and land in MyViewModel LiveData.
         */
        fun registerListeners() {
            WalletAgency.getInstance().queryWallet(CoinQueryListener())
            WalletAgency.getInstance().queryHistory(RecordCountListener())
        }
    }

    /**
     * Groups withdraw records by cash amount, and LinkedHashMap keeps first-seen order. For
     * example, records 1.0, 0.5, 1.0 give {1.0=2, 0.5=1}. An empty list publishes an empty map.
     */
    class RecordCountListener : WalletAgency.HistoryCallback {
        override fun onSuccess(records: List<WalletAgency.WithdrawRecord>) {
            val map = LinkedHashMap<Double, Int>()
            records.forEach {
                if (map.containsKey(it.cashNum)) {
                    // The !! holds because containsKey was just true and only non-null counts are
                    // stored.
                    map[it.cashNum] = map[it.cashNum]!! + 1
                } else {
                    map[it.cashNum] = 1
                }
            }
            MyViewModel.getInstance()?.getCashOutHistory()?.value = map
        }

        /**
         * Failures leave the previous history LiveData value in place.
         */
        override fun onFail() {}
    }

    /**
     * Publishes the wallet's withdraw configs as the denomination list. Coin totals from this
     * query are not used here.
     */
    class CoinQueryListener : WalletAgency.WalletCallback {
        override fun onSuccess(info: WalletAgency.WalletInfo) {
            MyViewModel.getInstance()?.getDenominations()?.value = info.withdrawConfigs
        }

        override fun onFail() {}
    }

}
