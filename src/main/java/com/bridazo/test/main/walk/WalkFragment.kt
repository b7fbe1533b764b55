/*
 * Runs the walking home page, showing today's step count with its distance, duration and calories,
 * a step-reward button, floating coin bubbles, the cash and coin balances, a countdown bonus
 * widget, a pull-down hourly bonus header and the shared common-task list. Most data arrives as
 * LiveData on the MyViewModel singleton and is observed from onViewCreated and setupTasks. A
 * ContentObserver on the footstep provider calls refreshStepData whenever the provider signals a
 * change. Account readiness gates the rest: once isUserAccountReady turns true, loadBonusStatus
 * queries the server and spreads its result over view visibility, preferences and the achievement
 * duties, and setupQuiz configures the quiz. onDestroy resets every duty singleton to its resting
 * state and detaches the shared task list's height listener.
 */
package com.bridazo.test.main.walk

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import com.tormerio.app.framework.HSApplication
import com.bridazo.test.HSAppCompatActivity
import com.bridazo.test.R
import com.bridazo.test.footsteprecorder.FootstepRecorderProvider
import com.bridazo.test.main.MainActivity
import com.bridazo.test.main.goldcoin.DrawCashBoardActivity
import com.bridazo.test.main.news.NewsActivity
import com.bridazo.test.main.walk.bonusdialog.BonusDrawCashDialogFragment
import com.bridazo.test.main.widget.AchievementBonusView
import com.bridazo.test.main.widget.CoinBubbleView
import com.bridazo.test.main.widget.RandomBubbleView
import com.bridazo.test.main.widget.StepDialView
import com.bridazo.test.model.MyViewModel
import com.bridazo.test.module.account.LoginByWeChatActivity
import com.bridazo.test.module.bytepower.walkhome.bean.BonusStatusBean
import com.bridazo.test.view.DragDownScrollView
import com.bridazo.test.view.HeaderLayoutRunnable
import com.bridazo.test.view.ScrollStateObserver
import com.weldeza.sports.ads.AccountAgency
import com.weldeza.sports.ads.AchievementBonusDuty
import com.weldeza.sports.ads.AchievementBonusDutyAlt
import com.weldeza.sports.ads.ActionTaskItem
import com.weldeza.sports.ads.AdSourceFactory
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.AutopilotEvents
import com.weldeza.sports.ads.AutopilotVariation
import com.weldeza.sports.ads.BonusAgency
import com.weldeza.sports.ads.BonusPreferences
import com.weldeza.sports.ads.CheckInDuty
import com.weldeza.sports.ads.ClaimExchangeDuty
import com.weldeza.sports.ads.TaskPreferences
import com.weldeza.sports.ads.CommonTaskListManager
import com.weldeza.sports.ads.CountdownBonusDuty
import com.weldeza.sports.ads.CrossPromotionPackages
import com.weldeza.sports.ads.DateUtils
import eu.davidea.flexibleadapter.FlexibleAdapter
import com.weldeza.sports.ads.IdleBonusDuty
import com.weldeza.sports.ads.IdleRandomDuty
import com.weldeza.sports.ads.IdleRandomDutyB
import com.weldeza.sports.ads.IdleRewardState
import com.weldeza.sports.ads.Logger
import com.weldeza.sports.ads.ExpressAdTypeManager
import com.weldeza.sports.ads.BasePreferences
import com.weldeza.sports.ads.PrizeWheelLauncher
import com.weldeza.sports.ads.PromotionAmberDuty
import com.weldeza.sports.ads.PromotionFcDuty
import com.weldeza.sports.ads.PromotionFcRewardListener
import com.weldeza.sports.ads.PromotionDownloadListener
import com.weldeza.sports.ads.QuizApiClient
import com.weldeza.sports.ads.QuizLauncher
import com.weldeza.sports.ads.QuizTexts
import com.weldeza.sports.ads.RandomDuty
import com.weldeza.sports.ads.RandomDutyB
import com.weldeza.sports.ads.StatusBarUtils
import com.weldeza.sports.ads.StepExchangeDuty
import com.weldeza.sports.ads.Task
import com.weldeza.sports.ads.StepRewardManager
import com.weldeza.sports.ads.StepStats
import com.weldeza.sports.ads.SurprisePacketDuty
import com.weldeza.sports.ads.SurprisePacketIdleDuty
import com.weldeza.sports.ads.TaskActionItem
import com.weldeza.sports.ads.TaskItemBase
import com.weldeza.sports.ads.ToastBonusDuty
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import android.arch.lifecycle.Observer
import java.text.DecimalFormat
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bridazo.test.main.widget.CoinCashWidgetView
import com.bridazo.test.main.widget.CountdownBonusWidgetView
import com.bridazo.test.view.BonusPerHourView
import com.bridazo.test.view.PickStepRewardButton

/**
 * The host must be a MainActivity, because setupTasks and the task-list observer cast activity to
 * it. Every view property below re-reads the view tree on each access, so none of them holds a
 * stale reference across a recreated view.
 */
class WalkFragment : Fragment() {
    // fragment_walk's views by id, as the synthetic properties gave them (null while there is no view).
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> find(id: Int): T = view?.findViewById<View>(id) as T
    /**
     * Each getter in this block calls find again. A read before onViewCreated or after
     * onDestroyView therefore yields null, not a cached view.
     */
    private val animBgHead: View get() = find(R.id.animBgHead)
    private val blank: View get() = find(R.id.blank)
    private val bonusPerHourView: BonusPerHourView get() = find(R.id.bonusPerHourView)
    private val bonus_cash_button: LinearLayout get() = find(R.id.bonus_cash_button)
    private val bonus_cash_widget: CoinCashWidgetView get() = find(R.id.bonus_cash_widget)
    private val caloriesTextView: TextView get() = find(R.id.caloriesTextView)
    private val coin_cash_button: LinearLayout get() = find(R.id.coin_cash_button)
    private val coin_cash_widget: CoinCashWidgetView get() = find(R.id.coin_cash_widget)
    private val commonTaskRecyclerView: RecyclerView get() = find(R.id.commonTaskRecyclerView)
    private val countdown_bonus_text: TextView get() = find(R.id.countdown_bonus_text)
    private val countdown_bonus_widget: CountdownBonusWidgetView get() = find(R.id.countdown_bonus_widget)
    private val dailyStepWidget: StepDialView get() = find(R.id.dailyStepWidget)
    private val dragDownAnimViewActive: LottieAnimationView get() = find(R.id.dragDownAnimViewActive)
    private val dragDownAnimViewInactive: LottieAnimationView get() = find(R.id.dragDownAnimViewInactive)
    private val dragDownScrollViewContent: ConstraintLayout get() = find(R.id.dragDownScrollViewContent)
    private val floatViews: WalkHeadView get() = find(R.id.floatViews)
    private val newsCoinsCount: TextView get() = find(R.id.newsCoinsCount)
    private val newsLayout: LinearLayout get() = find(R.id.newsLayout)
    private val quizCoinsCount: TextView get() = find(R.id.quizCoinsCount)
    private val quizLayout: LinearLayout get() = find(R.id.quizLayout)
    private val receiveCoinButton: PickStepRewardButton get() = find(R.id.receiveCoinButton)
    private val rootLayout: FrameLayout get() = find(R.id.rootLayout)
    private val scrollView: DragDownScrollView get() = find(R.id.scrollView)
    private val shield_view: View get() = find(R.id.shield_view)
    private val sportTimeTextView: TextView get() = find(R.id.sportTimeTextView)
    private val stepProgressbarView: ProgressBar get() = find(R.id.stepProgressbarView)
    private val walkDistanceTextView: TextView get() = find(R.id.walkDistanceTextView)
    private val wheelButton: TextView get() = find(R.id.wheelButton)
    private val wheelCoinsCount: TextView get() = find(R.id.wheelCoinsCount)
    private val wheelGoldCoinIconView: ImageView get() = find(R.id.wheelGoldCoinIconView)
    private val wheelLayout: LinearLayout get() = find(R.id.wheelLayout)

    /**
     * Counts refreshStepData calls. It wraps back to 0 on reaching 10, so the full dial redraw
     * happens once per ten calls.
     */
    private var tickCount = 0
    /**
     * Bound to the main looper. CountdownFadeInListenerHelper posts through it so that its
     * visibility change runs after the animator callback has returned.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set in onViewCreated and unregistered in onDestroy. onDestroy reads it without an
     * isInitialized check, so it expects onViewCreated to have run first.
     */
    private lateinit var contentObserver: ContentObserver
    /**
     * Suppresses the walkpage_viewed event on the first onResume only. Later resumes log it only
     * while userVisibleHint is true.
     */
    private var firstResume = true
    /**
     * Both compositions are loaded synchronously in onViewCreated. DragDownAnimObserverHelper
     * shows the active view only when activeAnim is non-null.
     */
    internal var activeAnim: LottieResult<LottieComposition>? = null
    internal var inactiveAnim: LottieResult<LottieComposition>? = null
    /**
     * Assigned from the context in onAttach. The nested helper classes reach the host through this
     * field.
     */
    private lateinit var activity: Activity

    /**
     * Scrolls to a y equal to the view's measured height. NestedScrollView clamps smooth scroll
     * targets to its scroll range, so this lands at the furthest reachable position.
     */
    private class DragDownClickHelper(private val fragment: WalkFragment) : View.OnClickListener {
        override fun onClick(p0: View?) {
            val scrollView = fragment.scrollView
            scrollView.smoothScrollTo(0, scrollView.measuredHeight)
        }
    }

    /**
     * Chooses which drag-down Lottie view is visible. A null value counts as false. The active
     * view shows only when the value is true and activeAnim has loaded; in every other case the
     * inactive view shows.
     */
    private class DragDownAnimObserverHelper(private val fragment: WalkFragment) : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            val enabled = t ?: false

            if (enabled && fragment.activeAnim != null) {
                fragment.dragDownAnimViewInactive?.visibility = View.INVISIBLE
                fragment.dragDownAnimViewActive?.visibility = View.VISIBLE
            } else {
                fragment.dragDownAnimViewInactive?.visibility = View.VISIBLE
                fragment.dragDownAnimViewActive?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Shows the per-hour bonus countdown text. Null or an empty string hides the view with GONE,
     * so it takes no layout space.
     */
    private class CountdownTextObserverHelper(private val fragment: WalkFragment) : Observer<String> {
        override fun onChanged(t: String?) {
            if (t != null && t.isNotEmpty()) {
                fragment.countdown_bonus_text?.text = t
                fragment.countdown_bonus_text?.visibility = View.VISIBLE
            } else {
                fragment.countdown_bonus_text?.visibility = View.GONE
            }
        }
    }

    /**
     * Only onAnimationEnd acts. It posts the visibility change to the main handler instead of
     * applying it inside the animator callback.
     */
    private class CountdownFadeInListenerHelper(private val fragment: WalkFragment) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            fragment.mainHandler.post {
                fragment.dragDownAnimViewInactive?.visibility = View.VISIBLE
            }
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
    }

    /**
     * The direction is taken from the scroll delta, and scrollY == 0 counts the same as an
     * increase. Example: old 120 to new 80 shows the active view; a later move to 0 shows the
     * inactive one. Only the first branch re-enables bonusPerHourView; the other branch leaves it
     * as it was.
     */
    private class ScrollAnimationListenerHelper(private val fragment: WalkFragment, private val handler: Handler) : NestedScrollView.OnScrollChangeListener {
        override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            val scrollingDown = scrollY > oldScrollY || scrollY == 0
            handler.post {
                if (scrollingDown) {
                    fragment.bonusPerHourView?.isEnabled = true
                    fragment.dragDownAnimViewInactive?.visibility = View.VISIBLE
                    fragment.dragDownAnimViewActive?.visibility = View.INVISIBLE
                } else {
                    fragment.dragDownAnimViewInactive?.visibility = View.INVISIBLE
                    fragment.dragDownAnimViewActive?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The reward is stored on the button first, so the button's click handler can execute it
     * later. rewardCount > 0 gives the green tint, the fetch text and a clickable button. Null or
     * a count of 0 gives the half-transparent tint, the keep-it-up text and no clicks.
     */
    private class PicksRewardHelper(private val fragment: WalkFragment) : Observer<Task> {
        override fun onChanged(stepReward: Task?) {
            fragment.receiveCoinButton.reward = stepReward

            if (stepReward != null && stepReward.rewardCount > 0) {
                val color = ContextCompat.getColor(fragment.activity, R.color.primary_green)
                fragment.receiveCoinButton.background.setColorFilter(color, PorterDuff.Mode.DARKEN)

                fragment.receiveCoinButton?.text = fragment.activity.getString(R.string.gold_coin_action_fetch_coins)

                fragment.receiveCoinButton.isClickable = true
            } else {
                val color = ContextCompat.getColor(fragment.activity, R.color.primary_green50_transparent)
                fragment.receiveCoinButton.background.setColorFilter(color, PorterDuff.Mode.DARKEN)

                fragment.receiveCoinButton?.text = fragment.activity.getString(R.string.keep_it_up)

                fragment.receiveCoinButton.isClickable = false
            }
        }
    }

    /**
     * Calls refreshStepData on every provider notification. Delivery runs on the handler passed
     * in, which onViewCreated creates on the looper of the calling thread.
     */
    private class WalkFragmentContentObserverHelper(private val fragment: WalkFragment, handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            fragment.refreshStepData()
        }
    }

    /**
     * Publishes each reward the manager reports into stepDutyReward, which PicksRewardHelper
     * observes to update the receive button.
     */
    private class StepRewardCallbackHelper : StepRewardManager.StepRewardCallback {
        override fun onStepRewardUpdated(stepReward: Task?) {
            MyViewModel.getInstance()?.stepDutyReward?.value = stepReward
        }
    }

    /**
     * Only onFinish acts: it logs the click event. Start and exit do nothing.
     */
    private class QuizAdTrackingListenerHelper : QuizLauncher.QuizListener {
        override fun onStart() {
        }

        override fun onExit() {
        }

        override fun onFinish() {
            AnalyticsEvents.logEvent("Quiz_Clicked")
        }
    }

    /**
     * A single shared object, so every quiz entrance uses one listener instance. It launches the
     * quiz from the clicked view's context, which is null if v is null.
     */
    private object QuizEntranceClickListenerHelper : View.OnClickListener {
        override fun onClick(v: View?) {
            QuizLauncher.getInstance().launch(v?.context)
        }
    }

    /**
     * Installed as the quiz client's pending task. It opens the login activity from the fragment's
     * host.
     */
    private class WeChatLoginRunnableHelper(private val fragment: WalkFragment) : Runnable {
        override fun run() {
            val intent = Intent(fragment.activity, LoginByWeChatActivity::class.java)
            fragment.startActivity(intent)
        }
    }

    /**
     * Shared by all instances. It holds the fragment manager of whichever WalkFragment attached
     * most recently.
     */
    companion object {
        private var fragmentManager: FragmentManager? = null

        /**
         * Returns null until some instance has passed through onAttach.
         */
        fun getFragmentManager(): FragmentManager? {
            return fragmentManager
        }
    }

    /**
     * Builds the shared task lists again. Five of the manager's collections are emptied, then each
     * task is created, bound to its LiveData and its click listener, and either written into
     * commonTasks under a slot number or added to commonContinuousTasks. An adapter is then built
     * over showedTasks, and refreshTasks fills that list. This runs on every isUserAccountReady
     * change, granted or not.
     */
    private fun setupTasks() {
        val commonTaskListManager = CommonTaskListManager.instance
        // An unconditional cast: a host that is not a MainActivity throws here.
        val mainActivity = activity as MainActivity
        // commonTasks is not among the collections cleared here. Entries are written into it by
        // slot number further down.
        commonTaskListManager.removedTasks.clear()
        commonTaskListManager.addedTasks.clear()
        commonTaskListManager.commonContinuousTasks.clear()
        commonTaskListManager.continuousShowedTasks.clear()
        commonTaskListManager.showedTasks.clear()

        // Reads the install state of the first cross-promotion package, publishes the matching
        // action text and registers a listener for later changes. The !! throws if the state read
        // back is null.
        PromotionFcDuty.setPromotionState(CrossPromotionPackages.getPackageState("com.boost.clean.coin.cn"))
        MyViewModel.getInstance()?.promotionFcDutyActionText?.value = PromotionFcDuty.PromotionFcDutyHelper.getStateText(PromotionFcDuty.getPromotionState()!!)
        CrossPromotionPackages.getInstance().addListener("com.boost.clean.coin.cn", PromotionFcRewardListener())

        // Same sequence for the second package, through PromotionAmberDuty's own state setter and
        // text helper.
        PromotionAmberDuty.setPromotionCode(CrossPromotionPackages.getPackageState("com.diamond.coin.cn"))
        MyViewModel.getInstance()?.promotionAmberDutyActionText?.value = PromotionAmberDuty.PromotionHelper.textFor(PromotionAmberDuty.getPromotionCode()!!)
        CrossPromotionPackages.getInstance().addListener("com.diamond.coin.cn", PromotionDownloadListener())

        // Optional tasks are added only while their preference reports them valid. The tasks after
        // these three blocks are added on every call.
        if (TaskPreferences.isNewUserTaskValid()) {
            val list = commonTaskListManager.commonTasks

            val taskActionItem = TaskActionItem(mainActivity, 2, mainActivity.getString(R.string.task_new_user_welfare_title), mainActivity.getString(R.string.task_new_user_welfare_desc), mainActivity.getString(R.string.text_to_receive), R.drawable.task_new_user)

            // The amount comes from a remote variation, with 2500.0 as the fallback. toInt
            // truncates, so a value of 2500.9 becomes 2500 coins.
            val doubleFromThousand = AutopilotVariation.getDoubleVariation("topic-7c1mpglst", "new_user_reward_amount", 2500.0)

            taskActionItem.rewardCoins = doubleFromThousand.toInt()

            MyViewModel.getInstance()?.newUserDutyInfo?.observe(mainActivity, CommonTaskListManager.DailyTimeTaskObserverHelper(taskActionItem))

            taskActionItem.addTag("TAG_NEW_USER")
            taskActionItem.onActionClickListener = CommonTaskListManager.NewPacketClickListenerHelper()

            // Slot 0 is the lowest slot number this method writes into commonTasks.
            list.append(0, taskActionItem)
        }

        if (TaskPreferences.isFirstWithdrawTaskValid()) {
            val list1 = commonTaskListManager.commonTasks

            val taskActionItem1 = TaskActionItem(mainActivity, mainActivity.getString(R.string.task_first_withdraw_title), mainActivity.getString(R.string.task_first_withdraw_desc), mainActivity.getString(R.string.task_first_withdraw_action), R.drawable.task_draw_cash)

            taskActionItem1.rewardCoins = 1000

            MyViewModel.getInstance()?.firstWithdrawDutyInfo?.observe(mainActivity, CommonTaskListManager.WithdrawTaskObserverHelper(taskActionItem1))

            taskActionItem1.addTag("TAG_FIRST_WITH_DRAW")
            taskActionItem1.onActionClickListener = CommonTaskListManager.WithdrawClickListenerHelper()

            list1.append(1, taskActionItem1)
        }

        if (TaskPreferences.isCheckInReminderTaskValid()) {
            val list2 = commonTaskListManager.commonTasks

            val taskActionItem2 = TaskActionItem(mainActivity, mainActivity.getString(R.string.task_check_in_reminder_title), mainActivity.getString(R.string.task_check_in_reminder_desc), mainActivity.getString(R.string.task_check_in_reminder_action), R.drawable.task_reminder_checkin)

            taskActionItem2.rewardCoins = 200

            MyViewModel.getInstance()?.openCheckInReminderDutyInfo?.observe(mainActivity, CommonTaskListManager.NotificationTaskObserverHelper(taskActionItem2))

            taskActionItem2.addTag("TAG_CHECK_IN_REMINDER")
            taskActionItem2.onActionClickListener = CommonTaskListManager.NotificationClickListenerHelper()

            list2.append(2, taskActionItem2)
        }

        // The continuous list receives the short video and game items. The other tasks go into
        // commonTasks by slot.
        val pkg = commonTaskListManager.commonContinuousTasks

        val activityTaskActionItem = ActionTaskItem(mainActivity, mainActivity.getString(R.string.task_short_video_title), mainActivity.getString(R.string.task_short_video_desc), mainActivity.getString(R.string.task_short_video_action), R.drawable.ic_common_task_short_video)

        activityTaskActionItem.task = CommonTaskListManager.ShortVideoRewardHelper(mainActivity)
        activityTaskActionItem.onActionClickListener = CommonTaskListManager.ShortVideoClickListenerHelper()
        activityTaskActionItem.addTag("TAG_SHORT_VIDEO")

        pkg.add(activityTaskActionItem)

        // The action text is left empty here. PromotionAmberTextObserverHelper fills it from
        // promotionAmberDutyActionText, which was set above from the package state.
        val taskActionItem3 = TaskActionItem(mainActivity, mainActivity.getString(R.string.task_promotion_title_amber), mainActivity.getString(R.string.task_promotion_des), "", R.drawable.amber_launcher)

        taskActionItem3.rewardCoins = 888

        MyViewModel.getInstance()?.promotionAmberDutyInfo?.observe(mainActivity, CommonTaskListManager.PromotionAmberTaskObserverHelper(taskActionItem3))
        MyViewModel.getInstance()?.promotionAmberDutyActionText?.observe(mainActivity, CommonTaskListManager.PromotionAmberTextObserverHelper(taskActionItem3))

        taskActionItem3.addTag("TAG_PROMOTION_AMBER")
        taskActionItem3.onActionClickListener = CommonTaskListManager.PromotionAmberClickListenerHelper()

        commonTaskListManager.commonTasks.append(5, taskActionItem3)

        val taskActionItem4 = TaskActionItem(mainActivity, mainActivity.getString(R.string.task_promotion_title_fc), mainActivity.getString(R.string.task_promotion_des), "", R.drawable.fc_launcher)

        taskActionItem4.rewardCoins = 888

        MyViewModel.getInstance()?.promotionFcDutyInfo?.observe(mainActivity, CommonTaskListManager.PromotionFcTaskObserverHelper(taskActionItem4))
        MyViewModel.getInstance()?.promotionFcDutyActionText?.observe(mainActivity, CommonTaskListManager.PromotionFcTextObserverHelper(taskActionItem4))

        taskActionItem4.addTag("TAG_PROMOTION_FC")
        taskActionItem4.onActionClickListener = CommonTaskListManager.PromotionFcClickListenerHelper()

        commonTaskListManager.commonTasks.append(6, taskActionItem4)

        val activityTaskActionItem1 = ActionTaskItem(mainActivity, mainActivity.getString(R.string.task_game_title), mainActivity.getString(R.string.task_game_desc), mainActivity.getString(R.string.task_game_action), R.drawable.ic_common_task_game)

        activityTaskActionItem1.task = CommonTaskListManager.GameRewardHelper(mainActivity)
        activityTaskActionItem1.onActionClickListener = CommonTaskListManager.GameClickListenerHelper()
        activityTaskActionItem1.addTag("TAG_GAME")

        commonTaskListManager.commonContinuousTasks.add(activityTaskActionItem1)

        val taskActionItem5 = TaskActionItem(mainActivity, 1, mainActivity.getString(R.string.task_watch_ad_title), mainActivity.getString(R.string.task_watch_ad_desc), mainActivity.getString(R.string.task_watch_ad_action), R.drawable.task_watch_video1)

        taskActionItem5.rewardCoins = 50
        // Marked repeatable, unlike the one-off tasks that only set rewardCoins.
        taskActionItem5.isRepeatable = true

        MyViewModel.getInstance()?.watchVideoDutyInfo?.observe(mainActivity, CommonTaskListManager.RewardVideoTaskObserverHelper(taskActionItem5))

        taskActionItem5.addTag("TAG_WATCH_VIDEO")
        taskActionItem5.onActionClickListener = CommonTaskListManager.RewardVideoTaskClickListenerHelper()

        commonTaskListManager.commonTasks.append(9, taskActionItem5)

        val taskActionItem6 = TaskActionItem(mainActivity, 1, mainActivity.getString(R.string.task_achievement_title), mainActivity.getString(R.string.task_achievement_desc), mainActivity.getString(R.string.task_achievement_action), R.drawable.task_achievement)

        taskActionItem6.task = CommonTaskListManager.AchievementRewardHelper(mainActivity)

        // The LiveData is seeded with this item's task before the observer is added. LiveData
        // delivers that current value to the new observer once the activity is at least started.
        MyViewModel.getInstance()?.achievementDutyInfo?.value = taskActionItem6.task
        MyViewModel.getInstance()?.achievementDutyInfo?.observe(mainActivity, CommonTaskListManager.AchievementTaskObserverHelper(taskActionItem6))

        taskActionItem6.addTag("TAG_ACHIEVEMENT")
        taskActionItem6.onActionClickListener = CommonTaskListManager.AchievementClickListenerHelper()

        commonTaskListManager.commonTasks.append(10, taskActionItem6)

        val taskActionItem7 = TaskActionItem(mainActivity, mainActivity.getString(R.string.task_sport_3k_step_title), mainActivity.getString(R.string.task_sport_desc), mainActivity.getString(R.string.task_sport_action), R.drawable.ic_common_task_3k_step)

        taskActionItem7.rewardCoins = 200

        MyViewModel.getInstance()?.sportDutyInfo?.observe(mainActivity, CommonTaskListManager.Over3kStepTaskObserverHelper(taskActionItem7))

        taskActionItem7.addTag("TAG_OVER_3K_STEP")
        taskActionItem7.onActionClickListener = CommonTaskListManager.Over3kStepClickListenerHelper()

        commonTaskListManager.commonTasks.append(12, taskActionItem7)

        val taskActionItem8 = TaskActionItem(mainActivity, mainActivity.getString(R.string.task_daily_share_title), mainActivity.getString(R.string.task_daily_share_desc), mainActivity.getString(R.string.task_daily_share_action), R.drawable.task_daily_share)
        taskActionItem8.rewardCoins = 20
        // Repeatable like the watch-video task, with 20 coins per share.
        taskActionItem8.isRepeatable = true
        MyViewModel.getInstance()?.dailyShareDutyInfo?.observe(mainActivity, CommonTaskListManager.DailyShareTaskObserverHelper(taskActionItem8))
        taskActionItem8.addTag("TAG_DAILY_SHARE")
        taskActionItem8.onActionClickListener = CommonTaskListManager.DailyShareClickListenerHelper()
        commonTaskListManager.commonTasks.append(11, taskActionItem8)

        if (TaskPreferences.isInvitationConvertTaskValid()) {
            val list5 = commonTaskListManager.commonTasks

            val taskActionItem13 = TaskActionItem(mainActivity, mainActivity.getString(R.string.task_invitation_convert_title), mainActivity.getString(R.string.task_invitation_convert_desc), mainActivity.getString(R.string.task_invitation_convert_action), R.drawable.task_invitation_convert)

            taskActionItem13.rewardCoins = 2000

            MyViewModel.getInstance()?.invitationConvertDutyInfo?.observe(mainActivity, CommonTaskListManager.InviteCodeTaskObserverHelper(taskActionItem13))

            taskActionItem13.addTag("TAG_FILL_IN_INVITE_CODE")
            taskActionItem13.onActionClickListener = CommonTaskListManager.InviteCodeClickListenerHelper()

            list5.append(13, taskActionItem13)
        }

        // The adapter wraps showedTasks. TaskListObserverHelper calls notifyDataSetChanged on
        // every commonTaskData change.
        val taskAdapter = FlexibleAdapter(commonTaskListManager.showedTasks)

        commonTaskRecyclerView.adapter = taskAdapter

        MyViewModel.getInstance()?.commonTaskData?.observe(activity as MainActivity, TaskListObserverHelper(taskAdapter))

        // This registration is set back to null in onDestroy, because the manager instance
        // outlives this fragment.
        commonTaskListManager.heightMeasuredDoneListener = CommonTaskHeightListener(this)
        commonTaskListManager.refreshTasks()

        // The done listener is installed before checkInSilently starts, so a check-in that
        // finishes right away still reaches it.
        CheckInDuty.setDoneListener(SigninRewardListener(this))
        CheckInDuty.checkInSilently()
    }

    /**
     * Configures the quiz singletons from the account token and QuizRelationshipProvider's texts.
     * The same texts are then read back as placement names for the two ad factories, so the
     * setters must run before activatePlacements.
     */
    private fun setupQuiz() {
        val quizAdTrackingListener = QuizAdTrackingListenerHelper()
        val pendingTask = WeChatLoginRunnableHelper(this)
        val quizRelationshipProvider = QuizRelationshipProvider()

        val quizLauncher = QuizLauncher.getInstance()

        val userToken = AccountAgency.getToken()
        // Runs on every setupQuiz call, so the quiz always carries the token current at the moment
        // the account became ready.
        QuizTexts.setUserToken(userToken)

        QuizApiClient.getInstance().pendingTask = pendingTask
        QuizTexts.setDescText(quizRelationshipProvider.getTitle())
        QuizTexts.setRewardText(quizRelationshipProvider.getSubtitle())
        QuizTexts.setHintText(quizRelationshipProvider.getHint())
        QuizTexts.setTipText(quizRelationshipProvider.getFooter())
        QuizTexts.setButtonText(quizRelationshipProvider.getButtonLabel())

        // The three reward-video placements and the two express placements the quiz shows.
        AdSourceFactory.getInstance().activatePlacements(QuizTexts.getHintText(), QuizTexts.getRewardText(), QuizTexts.getDescText())

        ExpressAdTypeManager.getInstance().activatePlacements(QuizTexts.getButtonText(), QuizTexts.getTipText())

        // Replaces any earlier quiz listener on the shared launcher.
        quizLauncher.quizListener = quizAdTrackingListener

        // quizLayout goes through find, so this needs a live view; setupQuiz is only reached from
        // the account observer, which is bound to this fragment.
        quizLayout.setOnClickListener(QuizEntranceClickListenerHelper)
    }

    /**
     * Undoes what onViewCreated set up in shared state. It unregisters the step observer, stops
     * bubble animations, and returns each duty singleton to its resting duty with the reward
     * cleared, so the next instance starts from that state.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Uses the activity saved in onAttach; lateinit contentObserver must already be set at
        // this point.
        val contentResolver = activity.contentResolver

        contentResolver.unregisterContentObserver(contentObserver)

        floatViews?.run {
            findViewById<CoinBubbleView>(R.id.surpriseBubbleView)?.clearAnimation()
            findViewById<CoinBubbleView>(R.id.stepExchangeBubbleView)?.clearAnimation()
            findViewById<RandomBubbleView>(R.id.randomCoinBubbleView1)?.clearAnimation()
            findViewById<RandomBubbleView>(R.id.randomCoinBubbleView2)?.clearAnimation()
        }

        // 回归idle
        SurprisePacketDuty.setCurrentDuty(SurprisePacketIdleDuty.INSTANCE)

        // Each duty is handled as a pair: clear the held reward, then set the resting duty, in
        // that order for every pair below.
        RandomDuty.clearCurrentReward()
        RandomDuty.setCurrentDuty(IdleRandomDuty.instance)

        RandomDutyB.clearCurrentReward()
        RandomDutyB.setCurrentDuty(IdleRandomDutyB.instance)

        AchievementBonusDuty.clearReward()
        AchievementBonusDuty.setCurrent(IdleBonusDuty.INSTANCE)

        AchievementBonusDutyAlt.clearReward()
        AchievementBonusDutyAlt.setCurrent(IdleRewardState.INSTANCE)

        CountdownBonusDuty.clearReward()
        CountdownBonusDuty.setCurrentDuty(ToastBonusDuty.instance)

        StepExchangeDuty.clearCurrentReward()
        StepExchangeDuty.setCurrentDuty(ClaimExchangeDuty.instance)

        // The shared task list outlives this page; its height listener resizes this page's view.
        CommonTaskListManager.instance.heightMeasuredDoneListener = null
    }

    /**
     * Runs while the view still exists, before super. The widget's context must be an
     * HSAppCompatActivity or the cast throws.
     */
    override fun onDestroyView() {
        countdown_bonus_widget?.let {
            (it.context as HSAppCompatActivity).application.unregisterActivityLifecycleCallbacks(it.lifecycleCallbacks)
        }
        super.onDestroyView()
    }

    /**
     * The context must be an Activity, or the cast throws. This instance's manager is also
     * published into the companion for static callers.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
        WalkFragment.fragmentManager = this.fragmentManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the pager's container adds the view itself.
        return inflater.inflate(R.layout.fragment_walk, container, false)
    }

    /**
     * Refreshes steps on every resume and hides the spinner that a receive-button tap shows. Bonus
     * data loads only once the account is ready.
     */
    override fun onResume() {
        super.onResume()

        refreshStepData()
        stepProgressbarView?.visibility = View.GONE

        if (MyViewModel.getInstance()?.isUserAccountReady?.value == true) {
            loadBonusStatus()
            bonusPerHourView?.loadData()
        }

        // The first resume is skipped. setUserVisibleHint logs the same event whenever the page
        // becomes visible.
        if (userVisibleHint && !firstResume) {
            AutopilotEvents.logTopicEvent("topic-7fhfkb0pd", "walkpage_viewed")
        }

        firstResume = false
    }

    /**
     * Wires the whole page on each new view: the step observer, scroll and drag-down behaviour,
     * the floating bubbles, the balance widgets, the login shield, and the account observer that
     * triggers setupTasks and setupQuiz. It finishes by fitting the blank and configuring the task
     * list view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshStepData()

        dailyStepWidget?.updateStepCount(StepStats.getTodayStepCount())

        // Handler() binds to the calling thread's looper; onViewCreated runs on the main thread,
        // so notifications arrive there.
        val subThreadHandler = Handler()

        // A previous view of this same instance may have left an observer registered. It is
        // removed before being replaced, so only one stays registered.
        if (::contentObserver.isInitialized) activity.contentResolver.unregisterContentObserver(contentObserver)
        contentObserver = WalkFragmentContentObserverHelper(this, subThreadHandler)

        val contentResolver = activity.contentResolver
        // The provider notifies this path each time it saves the current step count.
        contentResolver.registerContentObserver(FootstepRecorderProvider.getUriForPath(FootstepRecorderProvider.getPathFootstepCountChanged()), true, contentObserver)

        val handler = Handler()

        // bind scroll actions
        scrollView?.setOnScrollChangeListener(ScrollAnimationListenerHelper(this, handler))

        // Inflates the bubble layout into floatViews, binds the six reward LiveData with the
        // fragment as owner, and attaches a click listener to each bubble.
        floatViews?.run {
            View.inflate(context, R.layout.view_float_coin_and_package, this)

            MyViewModel.getInstance()?.surprisedDutyReward?.observe(this@WalkFragment, SurpriseRewardObserver<Task>(this))
            MyViewModel.getInstance()?.stepExchangeDutyReward?.observe(this@WalkFragment, StepExchangeRewardObserver<Task>(this))
            MyViewModel.getInstance()?.randomDutyReward1?.observe(this@WalkFragment, RandomCoinReward1Observer<Task>(this))
            MyViewModel.getInstance()?.randomDutyReward2?.observe(this@WalkFragment, RandomCoinReward2Observer<Task>(this))
            MyViewModel.getInstance()?.showAchievementBonus1?.observe(this@WalkFragment, AchievementBonusReward1Observer<Task>(this))
            MyViewModel.getInstance()?.showAchievementBonus2?.observe(this@WalkFragment, AchievementBonusReward2Observer<Task>(this))

            findViewById<CoinBubbleView>(R.id.surpriseBubbleView)?.setOnClickListener(SurpriseBubbleClickListener(this))
            findViewById<CoinBubbleView>(R.id.stepExchangeBubbleView)?.setOnClickListener(StepExchangeBubbleClickListener(this))
            findViewById<RandomBubbleView>(R.id.randomCoinBubbleView1)?.setOnClickListener(RandomCoinBubble1ClickListener(this))
            findViewById<RandomBubbleView>(R.id.randomCoinBubbleView2)?.setOnClickListener(RandomCoinBubble2ClickListener(this))

            findViewById<AchievementBonusView>(R.id.achievement_bonus_view1)?.setOnClickListener(AchievementBonusDutyClickListener.INSTANCE)
            findViewById<AchievementBonusView>(R.id.achievement_bonus_view2)?.setOnClickListener(AchievementBonusDutyAltClickListener.INSTANCE)

            // Inside run, this findViewById searches floatViews and its inflated children, not the
            // whole fragment view.
            findViewById<StepDialView>(R.id.dailyStepWidget)?.updateStepCount(StepStats.getTodayStepCount())
        }

        MyViewModel.getInstance()?.stepDutyReward?.observe(this, PicksRewardHelper(this))

        // Fixed reward labels; they do not come from any data source.
        wheelCoinsCount?.text = "+6666"
        quizCoinsCount?.text = "+5000"
        newsCoinsCount?.text = "+2000"
        newsCoinsCount?.text = "+2000"

        // A remote string picks the wheel entrance style, and "Coin" is also the fallback. "Coin"
        // shows the coin icon and hides the button. Any other value hides the count and the icon
        // and shows only the button.
        val wheelEntranceVisibilityControl = AutopilotVariation.getStringVariation("topic-7fhfkb0pd", "entranceui_type", "Coin")

        if (TextUtils.equals(wheelEntranceVisibilityControl, "Coin")) {
            wheelGoldCoinIconView?.visibility = View.VISIBLE
            wheelButton?.visibility = View.INVISIBLE
        } else {
            wheelCoinsCount?.visibility = View.INVISIBLE
            wheelGoldCoinIconView?.visibility = View.INVISIBLE
            wheelButton?.visibility = View.VISIBLE
        }

        wheelLayout?.setOnClickListener {
            PrizeWheelLauncher.getInstance().launch(activity)

            AutopilotEvents.logTopicEvent("topic-7fhfkb0pd", "activity_wheel_clicked")
            AnalyticsEvents.logEvent("WalkStatus_ActivityEntrance_Clicked", "Origin", "Wheel")
        }

        newsLayout?.setOnClickListener {
            activity.startActivity(Intent(activity, NewsActivity::class.java))
        }

        // Setting a second click listener replaces the first, so a news tap both opens
        // NewsActivity and logs the entrance event.
        newsLayout?.setOnClickListener {
            activity.startActivity(Intent(activity, NewsActivity::class.java))

            AnalyticsEvents.logEvent("News_ActivityEntrance_Clicked", "Origin", "News")
        }

        // Adds the status bar height to the top padding. Each new view starts from the layout's
        // own padding, so the height is added once per view.
        rootLayout.setPadding(rootLayout.paddingLeft, rootLayout.paddingTop + StatusBarUtils.getStatusBarHeight(activity), rootLayout.paddingRight, rootLayout.paddingBottom)

        // Executes whatever reward PicksRewardHelper last stored on the button and shows the
        // spinner. onResume hides it again.
        receiveCoinButton?.setOnClickListener {
            receiveCoinButton.reward?.execute()

            stepProgressbarView?.visibility = View.VISIBLE

            AnalyticsEvents.logEvent("WalkStatus_CoinReward_Clicked", "Origin", "WalkCoin")
        }

        // The shield covers the page and sends taps to the login activity. It is hidden as soon as
        // the account is ready.
        shield_view?.visibility = View.VISIBLE

        shield_view?.setOnClickListener {
            Logger.d("WalkFragment", "sheld click")

            val intent = Intent(activity, LoginByWeChatActivity::class.java)
            startActivity(intent)

            AnalyticsEvents.logEvent("Shield_View_Clicked", "Page", "WalkPage")
        }

        if (MyViewModel.getInstance()?.isUserAccountReady?.value == true) {
            shield_view?.visibility = View.GONE
        } else {
            shield_view?.visibility = View.VISIBLE
        }

        // Every change reruns setupTasks. A granted value also loads bonus status, sets up the
        // quiz, refits the blank and loads the hourly bonus view.
        MyViewModel.getInstance()?.isUserAccountReady?.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                val granted = t ?: false

                shield_view?.visibility = if (granted) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                if (granted) {
                    loadBonusStatus()
                    setupQuiz()
                    adjustBlankHeight()
                    bonusPerHourView?.loadData()
                }
                setupTasks()
            }
        })

        MyViewModel.getInstance()?.totalCash?.observe(this, object : Observer<Float> {
            override fun onChanged(t: Float?) {
                // "0.00" keeps two decimals, so 12.5 shows as ¥12.50. Each change also reloads the
                // bonus status from the server.
                bonus_cash_widget?.setText("¥" + DecimalFormat("0.00").format(t))
                loadBonusStatus()
            }
        })

        MyViewModel.getInstance()?.totalAndThisRewardCoins?.observe(this, object : Observer<Array<Int>> {
            override fun onChanged(t: Array<Int>?) {
                // Only the first array entry is shown. A null array leaves countdownCoin null, and
                // toString then gives the text "null".
                val countdownCoin = if (t != null) t[0]
                else null

                coin_cash_widget?.setText(countdownCoin.toString())
            }
        })

        coin_cash_button?.setOnClickListener {
            activity.startActivity(Intent(activity, DrawCashBoardActivity::class.java))
        }

        bonus_cash_button?.setOnClickListener {
            val drawCashDialog = BonusDrawCashDialogFragment()
            val bundle = Bundle()
            // Passes the amount the widget currently holds, or 0 if the widget is missing, to the
            // dialog under KEY_TOTAL.
            val cashf = bonus_cash_widget?.cash ?: 0f

            bundle.putFloat("KEY_TOTAL", cashf)

            drawCashDialog.arguments = bundle

            // Uses this fragment's own manager, not the one held by the companion.
            drawCashDialog.show(this.fragmentManager, "bonusDrawCashDialogFragment")
        }

        // Hands the header view to the scroll view. The posted runnable runs after the current
        // layout pass, when sizes are known.
        scrollView.bonusView = bonusPerHourView
        scrollView.post(HeaderLayoutRunnable(scrollView, bonusPerHourView))

        // This and DragDownAnimObserverHelper below both follow showBonusPerHourView, one for the
        // scroll state and one for the drag-down button.
        MyViewModel.getInstance()?.showBonusPerHourView?.observe(this, ScrollStateObserver<Boolean>(scrollView))

        // Image folders must be set before a composition that references images is played.
        dragDownAnimViewInactive?.setImageAssetsFolder("lottie/drag_down_anim_button/inactive/images")
        dragDownAnimViewActive?.setImageAssetsFolder("lottie/drag_down_anim_button/active/images")

        // Loads synchronously on the calling thread. A failed load leaves the result's value null,
        // and the let calls below then skip setComposition.
        inactiveAnim = LottieCompositionFactory.fromAssetSync(HSApplication.getContext(), "lottie/drag_down_anim_button/inactive/anim.json")
        activeAnim = LottieCompositionFactory.fromAssetSync(HSApplication.getContext(), "lottie/drag_down_anim_button/active/anim.json")

        dragDownAnimViewActive?.setOnClickListener(DragDownClickHelper(this))

        inactiveAnim?.value?.let { dragDownAnimViewInactive?.setComposition(it) }

        activeAnim?.value?.let { dragDownAnimViewActive?.setComposition(it) }

        // Each new view gets its own listener instance, bound to this fragment.
        dragDownAnimViewInactive?.addAnimatorListener(CountdownFadeInListenerHelper(this))

        MyViewModel.getInstance()?.showBonusPerHourView?.observe(this, DragDownAnimObserverHelper(this))

        MyViewModel.getInstance()?.perHourBonusCountdown?.observe(this, CountdownTextObserverHelper(this))

        // First sizing of the blank. The account observer and the task list's height listener call
        // this method again later.
        adjustBlankHeight()

        // Nested scrolling is off, so the list moves with the outer scroll view. A change duration
        // of 0 removes the fade on item updates.
        commonTaskRecyclerView.isNestedScrollingEnabled = false
        commonTaskRecyclerView.layoutManager = LinearLayoutManager(activity)
        commonTaskRecyclerView.itemAnimator?.changeDuration = 0L
    }

    /**
     * Called on visibility changes, possibly before a view exists, and view access here goes
     * through ?. for that reason. It logs one show event per showed task from index 1 onward; the
     * item at index 0 is never logged. Tags not in the table are skipped by continue.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            loadBonusStatus()
            bonusPerHourView?.loadData()

            AutopilotEvents.logTopicEvent("topic-7fhfkb0pd", "walkpage_viewed")

            val commonTaskListManager = CommonTaskListManager.instance

            // Example: with four showed tasks, indices 1, 2 and 3 are logged.
            for (i in 1 until commonTaskListManager.showedTasks.size) {
                val item = commonTaskListManager.showedTasks[i] as TaskItemBase

                val eventName = when (item.tag) {
                    "TAG_CHECK_IN_REMINDER" -> "MainList_Notification_Show"
                    "TAG_DAILY_NEWS" -> "MainList_DailyNews_Show"
                    "TAG_DAILY_SHARE" -> "MainList_DailyShare_Show"
                    "TAG_FILL_IN_INVITE_CODE" -> "MainList_InviteCode_Show"
                    "TAG_NEW_USER" -> "MainList_NewPacket_Show"
                    "TAG_FIRST_WITH_DRAW" -> "MainList_FirstWithDraw_Show"
                    "TAG_ACHIEVEMENT" -> "MainList_Achievement_Show"
                    "TAG_WATCH_VIDEO" -> "MainList_VideoTask_Show"
                    "TAG_SHORT_VIDEO" -> "MainList_ShortVideo_Show"
                    "TAG_PROMOTION_FC" -> "MainList_FCDownLoad_Show"
                    "TAG_GAME" -> "MainList_Game_Show"
                    "TAG_PROMOTION_AMBER" -> "MainList_AmberDownLoad_Show"
                    "TAG_OVER_3K_STEP" -> "MainList_3000Steps_Show"
                    else -> continue
                }
                AnalyticsEvents.logEvent(eventName)
            }

            // Refreshes the shared list after logging, so the events describe the list as it was
            // when the page became visible.
            CommonTaskListManager.instance.refreshTasks()
        }
    }

    /**
     * Refits the blank whenever the task list reports a new height.
     */
    private class CommonTaskHeightListenerHelper(private val fragment: WalkFragment) : CommonTaskListManager.OffsetListener {
        override fun onOffsetChanged(height: Int) {
            fragment.adjustBlankHeight()
        }
    }

    /**
     * Shows a long toast when check-in completes, using the saved activity.
     */
    private class SigninRewardListenerHelper(private val fragment: WalkFragment) : CheckInDuty.CheckInDoneListener {
        override fun onFinished() {
            Toast.makeText(fragment.activity, R.string.duty_bonus_idle_user_signin, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Ignores the value itself. Any change redraws the whole adapter.
     */
    private class TaskListObserverHelper<T>(private val show: FlexibleAdapter<*>) : Observer<T> {
        override fun onChanged(o: T?) {
            show.notifyDataSetChanged()
        }
    }

    /**
     * Updates the local step exchange first, then queries the server bonus status. On success it
     * publishes the enable flag, updates the cash widget, writes three preferences, drives the
     * countdown widget and selects the two achievement duties. A failure is only logged.
     */
    private fun loadBonusStatus() {
        StepExchangeDuty.setExchangeStepCount(StepStats.getTodayStepCount())
        // Runs after setExchangeStepCount, so the manager reads the exchange count just written.
        StepRewardManager.getInstance().updateAccumulatedKilometers(StepStats.getTodayStepCount(), StepExchangeDuty.getExchangeStepCount(), StepRewardCallbackHelper())

        BonusAgency.getInstance().queryBonusStatus(object : BonusAgency.BonusStatusCallback {
            override fun onFailure() {
                Logger.e("WalkFragment", "fail")
            }

            override fun onSuccess(bean: BonusStatusBean.DataBean?) {
                // A null bean returns early, leaving every earlier value and view as it was.
                if (bean == null) {
                    return
                }

                MyViewModel.getInstance()?.isBonusEnable?.value = bean.isEnabled

                // When bonuses are disabled, the cash widget is hidden and the rest of the update
                // is skipped.
                if (!bean.isEnabled) {
                    bonus_cash_widget?.visibility = View.GONE
                    return
                }

                bonus_cash_widget?.setText("¥" + DecimalFormat("0.00").format(bean.total.toFloat()))

                val total = bean.total.toFloat()
                // Reports the balance at most once per day. The saved time, 0 when never reported,
                // is checked against the current day. toInt truncates, so a total of 12.99 is
                // logged as "12".
                if (!DateUtils.isSameDay(BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_bonus").getLong("PREF_KEY_LAST_REPORT_TIME", 0L))) {
                    AnalyticsEvents.logEvent("CashPackage_Amount", "balance", total.toInt().toString())
                    BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_bonus").putLong("PREF_KEY_LAST_REPORT_TIME", System.currentTimeMillis())
                }

                MyViewModel.setPageSize(bean.target)

                // The server end time is converted to millis before it is stored.
                BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_bonus").putLong("PREF_KEY_REST_END_TIME", DateUtils.toMillis(bean.end_time))

                BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_bonus").putInt("PREF_KEY_REWARDED_TIME", bean.total_reward_times)

                countdown_bonus_widget?.apply {
                    // Three cases when the widget is enabled. On first init it starts from the
                    // server's daily seconds. When it is idle with no rest time left, it calls
                    // startCountdown. Otherwise it resumes from restTime. Example: not counting
                    // with restTime 0 takes the second case; restTime 45 resumes from 45.
                    if (bean.daily_active_left_times > 0 && bean.isDaily_active_red_envelope_enable) {
                        this.visibility = View.VISIBLE

                        if (BonusPreferences.isNeedInit()) {
                            this.startCountdownFrom(bean.daily_active_time_second)
                            this.showCountdown()
                            this.showReward()
                            // Cleared so that later loads take the second or third case instead of
                            // restarting from the server value.
                            BonusPreferences.setNeedInit(false)
                        } else if (!this.isCountingDown && this.restTime <= 0) {
                            this.startCountdown()
                        } else {
                            this.startCountdownFrom(this.restTime)
                            this.showCountdown()
                            this.showReward()
                        }
                    } else {
                        this.visibility = View.GONE
                    }
                }

                // pendingIds is replaced with the server milestone list and published. The entries
                // at positions 0 and 1 select the two achievement duties, and -1 is used when a
                // position is absent. Example: one milestone selects it for the first duty and -1
                // for the alternate.
                MyViewModel.pendingIds.clear()
                MyViewModel.pendingIds.addAll(bean.milestone_red_envelope)
                MyViewModel.getInstance()?.achievementBonus?.value = MyViewModel.pendingIds

                MyViewModel.getInstance()?.achievementBonus?.value?.apply {
                    if (this.size > 0) {
                        this.valueAt(0)?.let { AchievementBonusDuty.Companion.selectDuty(it) }
                    } else {
                        AchievementBonusDuty.Companion.selectDuty(-1)
                    }

                    if (this.size > 1) {
                        this.valueAt(1)?.let { AchievementBonusDutyAlt.Companion.selectDuty(it) }
                    } else {
                        AchievementBonusDutyAlt.Companion.selectDuty(-1)
                    }
                }
            }
        })
    }

    /**
     * Called from onResume, onViewCreated and the content observer. animateCurrentStepCount runs
     * on every call. Example: calls 1 to 9 only animate; call 10 also runs updateStepCount and
     * resets the counter to 0. The three text fields all derive from the same count.
     */
    fun refreshStepData() {
        val todayStepCount = StepStats.getTodayStepCount()

        tickCount++

        // redraw the whole dial only every tenth update
        if (tickCount >= 10) {
            tickCount = 0
            dailyStepWidget?.updateStepCount(todayStepCount)
        }

        dailyStepWidget?.animateCurrentStepCount(todayStepCount)

        walkDistanceTextView?.text = StepStats.formatDistance(todayStepCount)

        sportTimeTextView?.text = StepStats.formatDuration(todayStepCount)

        caloriesTextView?.text = StepStats.formatCalories(todayStepCount)
    }

    /** The task list's height was set in place: lay it out again and refit the blank below it. */
    fun refreshLayout() {
        // Forces a new layout pass so the blank measurement that follows sees the new list height.
        commonTaskRecyclerView.requestLayout()
        adjustBlankHeight()
    }

    /**
     * Waits for the next global layout, sizes the blank once, then removes its own listener.
     * remaining is the content height minus the bonus header and the blank. Example: scroll view
     * 1000, content 900, header 300, blank gone, animBgHead 200 gives remaining 600 < 1000, so the
     * blank gets 1000 - 900 + 0 + 200 = 300.
     */
    private fun adjustBlankHeight() {
        blank.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val params = blank.layoutParams as ConstraintLayout.LayoutParams

                // A GONE blank still reports its old height, so it is counted as 0 here.
                val blankHeight = if (blank.visibility == View.GONE) 0 else blank.height
                val remaining = dragDownScrollViewContent.height - bonusPerHourView.height - blankHeight

                // stretch the blank so the content can always be scrolled past the header
                if (remaining < scrollView.height) {
                    params.height = scrollView.height - dragDownScrollViewContent.height + blankHeight + animBgHead.height
                    blank.layoutParams = params
                    blank.visibility = View.VISIBLE
                } else {
                    blank.visibility = View.GONE
                }

                // Removed after one run, so each call sizes the blank exactly once. Several calls
                // before a layout each add a listener that runs once.
                blank.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }
}
