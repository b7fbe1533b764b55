/*
 * Builds the daily task list for the main screen from the server's task data and the local duty
 * states. The single shared manager first asks CommonTaskAgency for the task list in
 * registerListener. For each task it copies the cooldown, goal, progress and counts into the
 * matching duty's state, then moves that duty into a state chosen from the task's status and
 * counts. refreshTasks then groups the TaskActionItem rows held in commonTasks by duty phase,
 * orders them and publishes them to MyViewModel. The nested classes are observers and click
 * listeners for single rows, plus fixed DutyState rows.
 */
package com.weldeza.sports.ads

import android.content.Intent
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.SparseArray
import com.tormerio.app.framework.HSApplication
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import com.bridazo.test.R
import com.bridazo.test.achievement.AchievementActivity
import com.bridazo.test.achievement.AchievementFragment
import com.bridazo.test.main.MainActivity
import com.bridazo.test.model.MyViewModel
import com.bridazo.test.module.ttgame.TTGameActivity

/**
 * The constructor is private, so every caller shares the object returned by instance, including
 * its lists and its task order.
 */
class CommonTaskListManager private constructor() {
    /**
     * Receives the total list height in pixels at the end of every refreshTasks call.
     */
    interface OffsetListener { fun onOffsetChanged(height: Int) }

    companion object {
        /**
         * Filled by the instance getter on its first read; nothing else in this class assigns it.
         */
        @JvmStatic private var sInstance: CommonTaskListManager? = null

        // Runs the block only when both values of the pair are present
        private fun <T1, T2, R> letIfBothNotNull(p: Pair<T1?, T2?>, block: (T1, T2) -> R): R? {
            val (t1, t2) = p
            // If either value is null the block is skipped and null is returned. refreshTasks
            // relies on this to leave out rows whose task is still null.
            return if (t1 != null && t2 != null) {
                block(t1, t2)
            } else {
                null
            }
        }

        /**
         * The first read creates the manager and stores it; every later read returns that same
         * object.
         */
        val instance: CommonTaskListManager
            @JvmStatic get() = sInstance ?: CommonTaskListManager().also { sInstance = it }

        /**
         * Reading this property can write: the first call ever stores the current time and answers
         * true.
         */
        val isNewUser: Boolean
            get() {
                val preference = BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_common_task_list_manager")
                // -1 is the default for a missing key, so it means no first-login time has been
                // stored yet. Otherwise the days since that time are compared with a configured
                // limit, which defaults to 3. Example: 2 days elapsed with no configured value
                // gives 2 < 3, so the user is new; at 3 days the user is no longer new.
                return when (val installTime = preference.getLong("PREF_KEY_FIRST_LOGIN", -1)) {
                    -1L -> true.also { preference.putLong("PREF_KEY_FIRST_LOGIN", System.currentTimeMillis()) }
                    else -> DateUtils.daysSince(installTime) < DefaultConfig.getIntWithDefault(3, "Data", "Application", "Modules", "DownLoadTask", "LastTime")
                }
            }

        // Task order while the user counts as new (see isNewUser)
        private val ALL_TASK_IDS = listOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13)
        // Task order for everybody else
        private val TASK_IDS = listOf(0, 1, 2, 3, 4, 7, 8, 9, 10, 11, 12, 13, 5, 6)

        // Tags of tasks that are left out of the list once they are asleep
        private val TAG_NAMES = listOf("TAG_NEW_USER", "TAG_FIRST_WITH_DRAW", "TAG_CHECK_IN_REMINDER", "TAG_FILL_IN_INVITE_CODE", "TAG_PROMOTION_AMBER", "TAG_PROMOTION_FC")
    }

    /**
     * Called by refreshTasks after the list is rebuilt; it may be null, in which case the height
     * is not reported.
     */
    @JvmField
    var heightMeasuredDoneListener: OffsetListener? = null

    /**
     * Rows keyed by the task ids in ALL_TASK_IDS and TASK_IDS. Ids with no row here never appear
     * in the list, so other code must fill this before refreshTasks can show anything.
     */
    @JvmField
    val commonTasks = SparseArray<TaskActionItem>()
    /**
     * Rows whose duty is ACTIVE; cleared and rebuilt on every refresh, then placed first.
     */
    @JvmField
    val addedTasks = arrayListOf<AbstractFlexibleItem<*>>()
    /**
     * Rows whose duty is IDLE; cleared and rebuilt on every refresh.
     */
    @JvmField
    val continuousShowedTasks = arrayListOf<AbstractFlexibleItem<*>>()
    /**
     * refreshTasks never clears or fills this list. Whatever other code puts here is shown on
     * every refresh, between the active rows and the idle rows.
     */
    @JvmField
    val commonContinuousTasks = arrayListOf<AbstractFlexibleItem<*>>()
    /**
     * Rows whose duty is SLEEP and whose tag is not in TAG_NAMES; cleared on every refresh and
     * placed last.
     */
    @JvmField
    val removedTasks = arrayListOf<AbstractFlexibleItem<*>>()
    /**
     * The list handed to taskList. The same instance is cleared and refilled on every refresh, so
     * observers always receive this one object.
     */
    @JvmField
    var showedTasks = arrayListOf<AbstractFlexibleItem<*>>()


    /**
     * Evaluated on first use and then kept. Because the manager is a single shared object,
     * isNewUser decides the order once per process, and the order does not change later even when
     * the user stops counting as new.
     */
    private val lazyTaskIds: List<Int> by lazy { if (isNewUser) ALL_TASK_IDS else TASK_IDS }

    /**
     * The three setup calls run before the query is sent. Only the query's callback updates duty
     * states and rebuilds the list.
     */
    fun registerListener() {
        DutyInitializer.initialize()
        TaskStateInitializer.initialize()
        // The achievement row's state comes from the milestone list: reached milestones are
        // reported there, so their rewards can be claimed.
        AchievementLoader.loadAchievements()
        // Both outcomes end in refreshTasks, except a successful but empty response, which returns
        // first.
        CommonTaskAgency.getInstance().queryTasks(object : CommonTaskAgency.TaskListCallback {
            override fun onSuccess(taskList: List<ActionTaskInfo>) {
                // An empty response leaves the current list untouched, whereas onFail still
                // rebuilds it from the local states.
                if (taskList.isEmpty()) {
                    return
                }
                // Collects every action id in the response, whether or not a branch below handled
                // it. After the loop it is checked for ids 44 and 43.
                val taskIdList = ArrayList<Int>()
                for (task in taskList) {
                    // Each known action id has its own branch; any other id falls through this
                    // when untouched.
                    when (task.actionId) {
                        31 -> {
                            LogUtils.debug("ShortVideoDuty", "update")
                            NewsDuty.setTaskInfo(task)
                            // coolDown is multiplied by 1000 before it is stored as startTime,
                            // e.g. 60 becomes 60000. The same conversion repeats in every branch
                            // below.
                            NewsDuty.state.startTime = task.coolDown * 1000L
                            NewsDuty.state.goal = task.dailyMaxTimes
                            NewsDuty.state.progress = task.rewardValue
                            NewsDuty.state.count = task.finishedTimes
                            // Status 2 wins outright. Otherwise the counts decide: 5 finished of 5
                            // allowed picks the exhausted state, 3 of 5 picks the idle one.
                            val nextState = when (task.status) {
                                2 -> NewsFinishedDuty.INSTANCE
                                else -> {
                                    if (task.finishedTimes >= task.dailyMaxTimes) {
                                        LogUtils.debug("NewsDuty", "\u8fdc\u7aef\u6ca1\u6b21\u6570")
                                        NewsExhaustedDuty.INSTANCE
                                    } else {
                                        NewsIdleDuty.INSTANCE
                                    }
                                }
                            }
                            NewsDuty.applyDuty(nextState)
                        }
                        14 -> {
                            LogUtils.debug("WatchVideoDuty", "update")
                            VideoDuty.setVideoConfig(task)
                            VideoDuty.dutyState.startTime = task.coolDown * 1000L
                            VideoDuty.dutyState.goal = task.dailyMaxTimes
                            VideoDuty.dutyState.progress = task.rewardValue
                            VideoDuty.dutyState.count = task.finishedTimes
                            // Checked top to bottom, so status 2 wins first, then a used-up count,
                            // then a positive cooldown. Example: coolDown 30 with 1 of 10 finished
                            // still ends in ClaimedVideoDuty; only coolDown 0 with times left
                            // reaches IdleVideoDuty.
                            val nextState = when {
                                task.status == 2 -> VideoRewardDuty.INSTANCE
                                task.finishedTimes >= task.dailyMaxTimes -> {
                                    LogUtils.debug("WatchVideoDuty", "\u8fdc\u7aef\u6ca1\u6b21\u6570")
                                    ClaimedVideoDuty.INSTANCE
                                }
                                task.coolDown * 1000L > 0 -> {
                                    LogUtils.debug("WatchVideoDuty", "\u95f4\u9694\u65f6\u95f4\u4e0d\u5bf9")
                                    ClaimedVideoDuty.INSTANCE
                                }
                                else -> IdleVideoDuty.INSTANCE
                            }
                            VideoDuty.VideoDutyManager.enterDuty(nextState)
                        }
                        22 -> {
                            InvitationRewardDuty.onTaskUpdated(task)
                        }
                        // When TaskPreferences reports the task as not valid, nothing is written
                        // for it, though its id is still recorded below.
                        6 -> {
                            if (TaskPreferences.isFirstWithdrawTaskValid()) {
                                FirstWithdrawDuty.setReward(task)
                                FirstWithdrawDuty.state.startTime = task.coolDown * 1000L
                                FirstWithdrawDuty.state.goal = task.dailyMaxTimes
                                FirstWithdrawDuty.state.progress = task.rewardValue
                                FirstWithdrawDuty.state.count = task.finishedTimes
                                // Status 1 gives IDLE, 2 gives ACTIVE and any other value gives
                                // SLEEP. The dispatcher target below is picked from the phase just
                                // stored.
                                FirstWithdrawDuty.state.phase = when (task.status) {
                                    1 -> DutyPhase.IDLE
                                    2 -> DutyPhase.ACTIVE
                                    else -> DutyPhase.SLEEP
                                }
                                when (FirstWithdrawDuty.state.phase) {
                                    DutyPhase.ACTIVE -> FirstWithdrawDuty.FirstWithdrawDutyDispatcher.switchTo(FirstWithdrawIdleDuty.INSTANCE)
                                    DutyPhase.IDLE -> FirstWithdrawDuty.FirstWithdrawDutyDispatcher.switchTo(FirstWithdrawActiveDuty.INSTANCE)
                                    DutyPhase.SLEEP -> FirstWithdrawDuty.FirstWithdrawDutyDispatcher.switchTo(FirstWithdrawSleepDuty.INSTANCE)
                                }
                            }
                        }
                        51 -> {
                            LogUtils.debug("DailyShareDuty", "update $task")
                            DailyShareDuty.setReward(task)
                            DailyShareDuty.state.startTime = task.coolDown * 1000L
                            DailyShareDuty.state.goal = task.dailyMaxTimes
                            DailyShareDuty.state.progress = task.rewardValue
                            DailyShareDuty.state.count = task.finishedTimes
                            // Same status-to-phase mapping as above. The dispatcher call below
                            // must follow it because it reads the phase just written.
                            DailyShareDuty.state.phase = when (task.status) {
                                1 -> DutyPhase.IDLE
                                2 -> DutyPhase.ACTIVE
                                else -> DutyPhase.SLEEP
                            }
                            when (DailyShareDuty.state.phase) {
                                DutyPhase.ACTIVE -> DailyShareDuty.DailyShareDutyDispatcher.switchTo(DailyShareMoneyDuty.INSTANCE)
                                DutyPhase.IDLE -> DailyShareDuty.DailyShareDutyDispatcher.switchTo(DailyShareActiveDuty.INSTANCE)
                                DutyPhase.SLEEP -> DailyShareDuty.DailyShareDutyDispatcher.switchTo(DailyShareSleepDuty.INSTANCE)
                            }
                        }
                        50 -> {
                            // Only applied while TaskPreferences reports the task as valid.
                            // DutyHelper.update runs after the phase is set, so it sees the new
                            // values.
                            if (TaskPreferences.isInvitationConvertTaskValid()) {
                                OpenCheckInReminderDuty.setRewardInfo(task)
                                OpenCheckInReminderDuty.state.startTime = task.coolDown * 1000L
                                OpenCheckInReminderDuty.state.goal = task.dailyMaxTimes
                                OpenCheckInReminderDuty.state.progress = task.rewardValue
                                OpenCheckInReminderDuty.state.count = task.finishedTimes
                                OpenCheckInReminderDuty.state.phase = when (task.status) {
                                    1 -> DutyPhase.IDLE
                                    2 -> DutyPhase.ACTIVE
                                    else -> DutyPhase.SLEEP
                                }
                                OpenCheckInReminderDuty.DutyHelper.update()
                            }

                        }
                        // The Fc promotion helper gets the raw task here. If id 43 is missing from
                        // the response, it is passed null after the loop instead.
                        43 -> {
                            PromotionFcDuty.PromotionFcDutyHelper.updateState(task)
                        }
                        // The Amber promotion helper gets the raw task here. If id 44 is missing
                        // from the response, it is passed null after the loop instead.
                        44 -> {
                            PromotionAmberDuty.PromotionHelper.applyPromotion(task)
                        }
                        45 -> {
                            LogUtils.debug("ShortVideoDuty", "update")
                            ShortVideoDuty.setConfig(task)
                            ShortVideoDuty.state.startTime = task.coolDown * 1000L
                            ShortVideoDuty.state.goal = task.dailyMaxTimes
                            ShortVideoDuty.state.progress = task.rewardValue
                            ShortVideoDuty.state.count = task.finishedTimes
                            // Like the video branch, but with no cooldown check: a positive
                            // coolDown with times left still ends in the idle state.
                            val nextState = when {
                                task.status == 2 -> CoinRewardDuty.INSTANCE
                                task.finishedTimes >= task.dailyMaxTimes -> {
                                    LogUtils.debug("ShortVideoDuty", "\u8fdc\u7aef\u6ca1\u6b21\u6570")
                                    ShortVideoClaimedDuty.INSTANCE
                                }
                                else -> ShortVideoIdleDuty.INSTANCE
                            }
                            ShortVideoDuty.ShortVideoDutyHelper.applyDuty(nextState)
                        }
                        52 -> {
                            LogUtils.debug("SportTimeDuty", "update $task")
                            SportDuty.setDutyConfig(task)
                            SportDuty.dutyState.startTime = task.coolDown * 1000L
                            SportDuty.dutyState.goal = task.dailyMaxTimes
                            SportDuty.dutyState.progress = task.rewardValue
                            SportDuty.dutyState.count = task.finishedTimes
                            // Status 1 gives IDLE, 2 gives ACTIVE and any other value gives SLEEP.
                            // The phase is stored before the branch that reads it.
                            val nextState = when (task.status) {
                                1 -> DutyPhase.IDLE
                                2 -> DutyPhase.ACTIVE
                                else -> DutyPhase.SLEEP
                            }
                            SportDuty.dutyState.phase = nextState
                            when (SportDuty.dutyState.phase) {
                                DutyPhase.IDLE -> {
                                    // The test is strictly greater than 30 minutes for today. With
                                    // 31.5 minutes the action is reported to the server and the
                                    // callback handles the rest; with exactly 30.0 the duty enters
                                    // the idle state.
                                    if (SportTimeRecorder.getSportMinutes(SportTimeRecorder.getToday()) > 30.0f) {
                                        CommonTaskAgency.getInstance().reportAction("SportTask", SportDuty.DutyManager.EnterRewardDutyCallback.INSTANCE)
                                    } else {
                                        SportDuty.DutyManager.enterDuty(SportIdleDuty.INSTANCE)
                                    }
                                }
                                DutyPhase.ACTIVE -> SportDuty.DutyManager.enterDuty(SportRewardDuty.INSTANCE)
                                DutyPhase.SLEEP -> SportDuty.DutyManager.enterDuty(ClaimedDuty.INSTANCE)
                            }
                        }
                    }
                    // A second, separate when, so every task passes through both. Id 15 matches
                    // only here, because the first when has no branch for it.
                    when (task.actionId) {
                        15 -> {
                            LogUtils.debug("NewUserDuty", " update $task")
                            UserDuty.setConfig(task)
                            UserDuty.state.apply {
                                startTime = task.coolDown * 1000L
                                goal = task.dailyMaxTimes
                                progress = task.rewardValue
                                count = task.finishedTimes
                            }
                            // Status 1 or 2 selects the active user duty. Status 3 or 4 selects
                            // the idle one and also invalidates the new-user task in preferences.
                            // Any other status leaves the current duty in place.
                            when (task.status) {
                                1, 2 -> UserDuty.Companion.switchTo(ActiveUserDuty.instance)
                                3, 4 -> {
                                    UserDuty.Companion.switchTo(IdleUserDuty.instance)
                                    TaskPreferences.invalidateNewUserTask()
                                }
                            }
                        }
                    }
                    // Recorded for every task, whatever the branches above did.
                    taskIdList += task.actionId
                }
                // A promotion whose id is absent from the response is passed null, so its helper
                // still runs on every successful response.
                if (!taskIdList.contains(44)) PromotionAmberDuty.PromotionHelper.applyPromotion(null)
                if (!taskIdList.contains(43)) PromotionFcDuty.PromotionFcDutyHelper.updateState(null)
                refreshTasks()
            }

            // A failed query still rebuilds the list, using whatever states the duties already
            // hold.
            override fun onFail() = refreshTasks()
        })
    }

    /**
     * Rebuilds the visible list from commonTasks in the lazyTaskIds order. Example: with rows 0
     * and 3 ACTIVE and row 1 IDLE, addedTasks becomes [0, 3] and continuousShowedTasks becomes
     * [1], so the rows show as 0, 3, then the common continuous rows, then 1.
     */
    fun refreshTasks() {
        showedTasks.clear()
        addedTasks.clear()
        continuousShowedTasks.clear()
        removedTasks.clear()
        for (ordinal in lazyTaskIds) {
            // Ids with no stored row are skipped here, and rows whose task is null are skipped by
            // letIfBothNotNull. Only rows with a known phase are sorted.
            val action = commonTasks[ordinal] ?: continue
            letIfBothNotNull(Pair(action, action.task)) { item: TaskActionItem, info: DutyState ->
                when (info.phase) {
                    DutyPhase.ACTIVE -> addedTasks += item
                    DutyPhase.IDLE -> continuousShowedTasks += item
                    // A sleeping row whose tag is in TAG_NAMES is dropped from the list
                    // completely, rather than shown last.
                    DutyPhase.SLEEP -> if (!TAG_NAMES.contains(item.tag)) removedTasks += item
                }
                // Makes the lambda's result Unit whatever the matched branch yields.
                Unit
            }
        }
        // The final order is active rows, common continuous rows, idle rows, then sleeping rows.
        showedTasks.addAll(addedTasks)
        showedTasks.addAll(commonContinuousTasks)
        showedTasks.addAll(continuousShowedTasks)
        showedTasks.addAll(removedTasks)
        showedTasks.run {
            // 1 marks the first item, 2 the last one, 0 every item in between
            for (i in 0 until size) {
                // when takes the first matching branch, so a single-item list gets state 1, not 2.
                // An empty list skips the loop.
                when (i) {
                    // Every display item must be a TaskItemBase, or this cast throws.
                    0 -> (get(i) as TaskItemBase).state = 1
                    size - 1 -> (get(i) as TaskItemBase).state = 2
                    else -> (get(i) as TaskItemBase).state = 0
                }
            }
            // The header is inserted only after the positions are marked, so it never takes state
            // 1 and is never cast.
            add(0, TitleHeaderItem())
            // After the header is added, size - 1 is the number of task rows, so the reported
            // height is 74dp times the row count plus one. Example: 4 rows give 5 × 74dp,
            // converted to pixels.
            heightMeasuredDoneListener?.onOffsetChanged(ViewUtils.dpToPx(74) + (size - 1) * ViewUtils.dpToPx(74))
        }
        // When MyViewModel has no instance, or its taskList is null, the rebuilt list is not
        // published anywhere.
        MyViewModel.instance?.taskList?.value = showedTasks
    }

    /**
     * Copies each emitted DutyState onto the row. A null value clears the row's task, and the next
     * refreshTasks then leaves that row out. The other DutyState observers below work the same
     * way.
     */
    class Over3kStepTaskObserverHelper(private val t: TaskActionItem) : Observer<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    /**
     * Both callbacks log the same pair of events.
     */
    class Over3kStepClickListenerHelper : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("DailyTask_TimeTask_Button_Clicked", "Duration", "30min")
            AnalyticsEvents.logEvent("MainList_3000Steps_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("DailyTask_TimeTask_Button_Clicked", "Duration", "30min")
            AnalyticsEvents.logEvent("MainList_3000Steps_Click")
        }
    }

    class RewardVideoTaskObserverHelper(private val t: TaskActionItem) : Observer<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    /**
     * Unlike the 3000-step listener, the countdown-finish and action-click callbacks log different
     * first events.
     */
    class RewardVideoTaskClickListenerHelper : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("DailyTask_RewardVideo_WatchVideo_Clicked")
            AnalyticsEvents.logEvent("MainList_VideoTask_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("DailyTask_RewardVideo_GetReward_Clicked")
            AnalyticsEvents.logEvent("MainList_VideoTask_Click")
        }
    }

    /**
     * A fixed DutyState for the achievement row. Its values are set here and not changed by this
     * class; the phase starts as IDLE.
     */
    class AchievementRewardHelper(private val activity: MainActivity) : DutyState {
        override var startTime = 0L
        override var goal = 0
        override var count = 0
        override var progress = 8888
        override var currentDutyTarget: TaskListener? = null
        override var phase: DutyPhase = DutyPhase.IDLE

        override fun resetDuty() {
            // If page 1 of the main pager holds an AchievementFragment, the pager scrolls there
            // smoothly; otherwise AchievementActivity is started. The click event is logged in
            // both cases.
            if ((activity.findViewById<ViewPager>(R.id.viewPager).adapter as FragmentPagerAdapter)
                            .getItem(1) is AchievementFragment) {
                activity.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
            } else {
                activity.startActivity(Intent(activity, AchievementActivity::class.java))
            }
            AnalyticsEvents.logEvent("DailyTask_Achieve_Clicked")
        }
    }

    class AchievementTaskObserverHelper(private val t: TaskActionItem) : Observer<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class AchievementClickListenerHelper : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("MainList_Achievement_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("MainList_Achievement_Click")
        }
    }

    class NotificationTaskObserverHelper(private val t: TaskActionItem) : Observer<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class NotificationClickListenerHelper : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("Task_SigninAlert_TurnOn_Clicked", "Origin", "RewardPage")
            AnalyticsEvents.logEvent("MainList_Notification_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("Task_SigninAlert_GetReward_Clicked", "Origin", "RewardPage")
            AnalyticsEvents.logEvent("MainList_Notification_Click")
        }
    }

    class DailyShareTaskObserverHelper(private val t: TaskActionItem) : Observer<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class DailyShareClickListenerHelper : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("DailyTask_DailyShareTask_Share_Clicked")
            AnalyticsEvents.logEvent("InviteFriend_Page_Viewed", "Entrance", "DailyTaskShare")
            AnalyticsEvents.logEvent("MainList_DailyShare_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("DailyTask_DailyShareTask_GetReward_Clicked")
            AnalyticsEvents.logEvent("MainList_DailyShare_Click")
        }
    }

    class InviteCodeTaskObserverHelper(private val t: TaskActionItem) : Observer<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class InviteCodeClickListenerHelper : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("Task_WriteInviteCode_Write_Clicked", "Origin", "RewardPage")
            AnalyticsEvents.logEvent("MainList_InviteCode_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("Task_WriteInviteCode_GetReward_Clicked", "Origin", "RewardPage")
            AnalyticsEvents.logEvent("MainList_InviteCode_Click")
        }
    }

    class WithdrawTaskObserverHelper(private val t: TaskActionItem) : Observer<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class WithdrawClickListenerHelper : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("DailyTask_WithdrawTask_Withdraw_Clicked")
            AnalyticsEvents.logEvent("MainList_FirstWithDraw_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("DailyTask_WithdrawTask_GetReward_Clicked")
            AnalyticsEvents.logEvent("MainList_FirstWithDraw_Click")
        }
    }

    /**
     * A fixed DutyState for the game row. Its resetDuty only opens TTGameActivity from the given
     * activity.
     */
    class GameRewardHelper(private val activity: MainActivity) : DutyState {
        override var startTime = 0L
        override var goal = 0
        override var count = 0
        override var progress = 2000
        override var currentDutyTarget: TaskListener? = null
        override var phase = DutyPhase.IDLE

        override fun resetDuty() {
            TTGameActivity.start(activity)
        }
    }

    /**
     * Implements ActionTaskItem.ActionListener, so it has only onActionClick, unlike the
     * TaskActionItem listeners with a countdown callback.
     */
    class GameClickListenerHelper : ActionTaskItem.ActionListener {
        override fun onActionClick() {
            AnalyticsEvents.logEvent("MainList_Game_Click")
        }
    }

    class DailyTimeTaskObserverHelper(private val t: TaskActionItem) : Observer<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class NewPacketClickListenerHelper : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("MainList_NewPacket_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("MainList_NewPacket_Click")
        }
    }

    class ShortVideoTaskObserver(private val t: TaskActionItem) : Observer<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    /**
     * Shows each emitted string as the row's status text; a null value is shown as an empty
     * string.
     */
    class PromotionAmberTextObserverHelper(private val t: TaskActionItem) : Observer<String> {
        override fun onChanged(value: String?) {
            t.setStatusText(value ?: "")
        }
    }

    class PromotionAmberClickListenerHelper : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("DailyTask_PromotionAmber_Withdraw_Clicked")
            AnalyticsEvents.logEvent("MainList_AmberDownLoad_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("DailyTask_PromotionAmber_GetReward_Clicked")
            AnalyticsEvents.logEvent("MainList_AmberDownLoad_Click")
        }
    }

    class PromotionAmberTaskObserverHelper(private val t: TaskActionItem) : Observer<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class PromotionFcTaskObserverHelper(private val t: TaskActionItem) : Observer<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class ShortVideoClickListenerHelper : ActionTaskItem.ActionListener {
        override fun onActionClick() {
            AnalyticsEvents.logEvent("MainList_ShortVideo_Click")
        }
    }

    /**
     * Same as the Amber text observer: a null value becomes an empty status text.
     */
    class PromotionFcTextObserverHelper(private val t: TaskActionItem) : Observer<String> {
        override fun onChanged(value: String?) {
            t.setStatusText(value ?: "")
        }
    }

    /**
     * Countdown finish and action click log different first events but share the download event.
     */
    class PromotionFcClickListenerHelper : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("DailyTask_PromotionFc_Withdraw_Clicked")
            AnalyticsEvents.logEvent("MainList_FCDownLoad_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("DailyTask_PromotionFc_GetReward_Clicked")
            AnalyticsEvents.logEvent("MainList_FCDownLoad_Click")
        }
    }

    /**
     * resetDuty moves the main pager to page 2 when AchievementModuleSwitch is enabled and to page 1 otherwise.
     * Without a pager it does nothing.
     */
    class ShortVideoRewardHelper(private val activity: MainActivity) : DutyState {
        override var startTime = 0L
        override var goal = 0
        override var count = 0
        override var progress = 2000
        override var currentDutyTarget: TaskListener? = null
        override var phase = DutyPhase.IDLE

        override fun resetDuty() {
            val pager: ViewPager
            var index: Int
            if (AchievementModuleSwitch.isEnabled()) {
                pager = activity.findViewById<ViewPager>(R.id.viewPager) ?: return
                index = 2
            } else {
                pager = activity.findViewById<ViewPager>(R.id.viewPager) ?: return
                index = 1
            }
            // Both branches above look up the same pager and differ only in the page index: 2 when
            // the achievement module is on, 1 otherwise.
            pager.setCurrentItem(index)
        }
    }

    /**
     * Logs a single event on click and does nothing else.
     */
    class WheelClickListener : ActionTaskItem.ActionListener {
        override fun onActionClick() {
            AnalyticsEvents.logEvent("DailyTask_Wheel_Clicked")
        }
    }

}
