package com.weldeza.sports.ads

import android.content.Intent
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.SparseArray
import com.tormerio.app.framework.HSApplication
import com.bridazo.test.R
import com.bridazo.test.achievement.AchievementActivity
import com.bridazo.test.achievement.AchievementFragment
import com.bridazo.test.main.MainActivity
import com.bridazo.test.model.MyViewModel
import com.bridazo.test.module.ttgame.TTGameActivity

class CommonTaskListManager private constructor() {
    /**
     * Receives the pixel height of the header plus all task rows.
     */
    interface OffsetListener { fun onOffset(taskListTop: Int) }

    companion object Instance {
        @JvmStatic private var sInstance: CommonTaskListManager? = null

        // Runs the block only when both values of the pair are present
        private fun <T1, T2, R> letIfBothNotNull(p: Pair<T1?, T2?>, block: (T1, T2) -> R): R? {
            val (t1, t2) = p
            return if (t1 != null && t2 != null) {
                block(t1, t2)
            } else {
                null
            }
        }

        val instance: CommonTaskListManager
            /**
             * Created on first access and reused afterwards, so every caller shares the same lists
             * and the same task order.
             */
            @JvmStatic get() = sInstance ?: CommonTaskListManager().also { sInstance = it }

        val isNewUser: Boolean
            get() {
                val preference = PreferenceStore2.getInstanceNamed(HSApplication.getContext(), "optimizer_common_task_list_manager")
                return when (val installTime = preference.getLong("PREF_KEY_FIRST_LOGIN", -1)) {
                    -1L -> true.also { preference.putLong("PREF_KEY_FIRST_LOGIN", System.currentTimeMillis()) }
                    else -> DateUtils2.daysSince(installTime) < DefaultConfig.getIntWithDefault(3, "Data", "Application", "Modules", "DownLoadTask", "LastTime")
                }
            }

        // Task order while the user counts as new (see isNewUser)
        private val ALL_TASK_IDS = listOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13)
        // Task order for everybody else
        private val TASK_IDS = listOf(0, 1, 2, 3, 4, 7, 8, 9, 10, 11, 12, 13, 5, 6)

        // Tags of tasks that are left out of the list once they are asleep
        private val TAG_NAMES = listOf("TAG_NEW_USER", "TAG_FIRST_WITH_DRAW", "TAG_CHECK_IN_REMINDER", "TAG_FILL_IN_INVITE_CODE", "TAG_PROMOTION_AMBER", "TAG_PROMOTION_FC")
    }

    @JvmField
    var listener: OffsetListener? = null

    /**
     * Keyed by the ids in ALL_TASK_IDS and TASK_IDS; refreshTasks reads only those keys.
     */
    @JvmField
    val taskMap = SparseArray<TaskActionItem>()
    @JvmField
    val activeTasks = arrayListOf<AdapterItem<*>>()
    @JvmField
    val idleTasks = arrayListOf<AdapterItem<*>>()
    @JvmField
    val finishedTasks = arrayListOf<AdapterItem<*>>()
    @JvmField
    val deactiveTasks = arrayListOf<AdapterItem<*>>()
    @JvmField
    var displayTasks = arrayListOf<AdapterItem<*>>()


    /**
     * Evaluated once per instance. Because the instance is shared, the order chosen on first use
     * stays for the whole process, even after the user stops counting as new.
     */
    private val lazyTaskIds: List<Int> by lazy { if (isNewUser) ALL_TASK_IDS else TASK_IDS }

    fun loadTasks() {
        // Both initializers run before the query, so they finish before any result is applied
        // below.
        DutyInitializer.initialize()
        TaskStateInitializer.initialize()
        CommonTaskAgency.getInstance().queryTasks(object : CommonTaskAgency.TaskListCallback {
            override fun onSuccess(taskList: List<ActionTaskInfo>) {
                // An empty response returns without refreshing, so the shown list and the
                // promotion duties keep their previous state.
                if (taskList.isEmpty()) {
                    return
                }
                val taskIdList = ArrayList<Int>()
                for (task in taskList) {
                    when (task.actionId) {
                        31 -> {
                            LogUtils.d("ShortVideoDuty", "update")
                            NewsDuty.setTaskInfo(task)
                            // The server sends seconds and the duty state stores milliseconds.
                            NewsDuty.state.startTime = task.startTimeSec * 1000L
                            NewsDuty.state.maxProgressValue = task.dailyMaxTimes
                            NewsDuty.state.progressValue = task.rewardValue
                            NewsDuty.state.sortOrderValue = task.finishedTimes
                            // A status of 2 is checked before the daily count, so a finished task
                            // is never shown as exhausted.
                            val nextState = when (task.status) {
                                2 -> NewsFinishedDuty
                                else -> {
                                    if (task.finishedTimes >= task.dailyMaxTimes) {
                                        LogUtils.d("NewsDuty", "\u8fdc\u7aef\u6ca1\u6b21\u6570")
                                        NewsExhaustedDuty
                                    } else {
                                        NewsIdleDuty
                                    }
                                }
                            }
                            NewsDuty.applyDuty(nextState)
                        }
                        14 -> {
                            LogUtils.d("WatchVideoDuty", "update")
                            WatchVideoDuty.setTaskInfo(task)
                            WatchVideoDuty.state.startTime = task.startTimeSec * 1000L
                            WatchVideoDuty.state.maxProgressValue = task.dailyMaxTimes
                            WatchVideoDuty.state.progressValue = task.rewardValue
                            WatchVideoDuty.state.sortOrderValue = task.finishedTimes
                            // Branch order matters: a status of 2 wins even when the daily count
                            // is used up.
                            val nextState = when {
                                task.status == 2 -> VideoRewardDuty
                                task.finishedTimes >= task.dailyMaxTimes -> {
                                    LogUtils.d("WatchVideoDuty", "\u8fdc\u7aef\u6ca1\u6b21\u6570")
                                    ClaimedVideoDuty
                                }
                                // Only reached when status is not 2 and daily uses remain. Any
                                // positive start time, such as 5s giving 5000ms, selects
                                // ClaimedVideoDuty. Only a start time of 0 or less reaches
                                // IdleVideoDuty.
                                task.startTimeSec * 1000L > 0 -> {
                                    LogUtils.d("WatchVideoDuty", "\u95f4\u9694\u65f6\u95f4\u4e0d\u5bf9")
                                    ClaimedVideoDuty
                                }
                                else -> IdleVideoDuty
                            }
                            WatchVideoDuty.DutyManager.enterDuty(nextState)
                        }
                        22 -> {
                            InvitationRewardDuty.onTaskUpdated(task)
                        }
                        6 -> {
                            // When the preference reports the task as invalid, the response is
                            // ignored and the duty keeps its previous state.
                            if (TaskPreferences.isFirstWithdrawTaskValid()) {
                                FirstWithdrawDuty.setTaskInfo(task)
                                FirstWithdrawDuty.state.startTime = task.startTimeSec * 1000L
                                FirstWithdrawDuty.state.maxProgressValue = task.dailyMaxTimes
                                FirstWithdrawDuty.state.progressValue = task.rewardValue
                                FirstWithdrawDuty.state.sortOrderValue = task.finishedTimes
                                // Status 1 maps to IDLE and 2 to ACTIVE. Any other value,
                                // including unknown ones, maps to SLEEP.
                                FirstWithdrawDuty.state.dutyPhase = when (task.status) {
                                    1 -> DutyPhase.IDLE
                                    2 -> DutyPhase.ACTIVE
                                    else -> DutyPhase.SLEEP
                                }
                                when (FirstWithdrawDuty.state.dutyPhase) {
                                    DutyPhase.ACTIVE -> FirstWithdrawDuty.setCurrentFirstWithdrawDuty(FirstWithdrawActiveDuty)
                                    DutyPhase.IDLE -> FirstWithdrawDuty.setCurrentFirstWithdrawDuty(FirstWithdrawIdleDuty)
                                    DutyPhase.SLEEP -> FirstWithdrawDuty.setCurrentFirstWithdrawDuty(FirstWithdrawSleepDuty)
                                }
                            }
                        }
                        51 -> {
                            LogUtils.d("DailyShareDuty", "update $task")
                            InvitationConvertDuty.setCurrentInvitationDuty(task)
                            InvitationConvertDuty.state.startTime = task.startTimeSec * 1000L
                            InvitationConvertDuty.state.maxProgressValue = task.dailyMaxTimes
                            InvitationConvertDuty.state.progressValue = task.rewardValue
                            InvitationConvertDuty.state.sortOrderValue = task.finishedTimes
                            InvitationConvertDuty.state.dutyPhase = when (task.status) {
                                1 -> DutyPhase.IDLE
                                2 -> DutyPhase.ACTIVE
                                else -> DutyPhase.SLEEP
                            }
                            when (InvitationConvertDuty.state.dutyPhase) {
                                DutyPhase.ACTIVE -> InvitationConvertDuty.InvitationDutyDispatcher.applyDuty(DailyShareMoneyDuty)
                                DutyPhase.IDLE -> InvitationConvertDuty.InvitationDutyDispatcher.applyDuty(DailyShareActiveDuty)
                                DutyPhase.SLEEP -> InvitationConvertDuty.InvitationDutyDispatcher.applyDuty(DailyShareSleepDuty)
                            }
                        }
                        50 -> {
                            if (TaskPreferences.isInvitationConvertTaskValid()) {
                                InvitationConvertDuty2.setRewardInfo(task)
                                InvitationConvertDuty2.state.startTime = task.startTimeSec * 1000L
                                InvitationConvertDuty2.state.maxProgressValue = task.dailyMaxTimes
                                InvitationConvertDuty2.state.progressValue = task.rewardValue
                                InvitationConvertDuty2.state.sortOrderValue = task.finishedTimes
                                InvitationConvertDuty2.state.dutyPhase = when (task.status) {
                                    1 -> DutyPhase.IDLE
                                    2 -> DutyPhase.ACTIVE
                                    else -> DutyPhase.SLEEP
                                }
                                InvitationConvertDuty2.DutyHelper.update()
                            }

                        }
                        43 -> {
                            PromotionFcDuty.applyDuty(task)
                        }
                        44 -> {
                            PromotionAmberDuty.applyPromotion(task)
                        }
                        45 -> {
                            LogUtils.d("ShortVideoDuty", "update")
                            ShortVideoDuty.info = task
                            ShortVideoDuty.state.startTime = task.startTimeSec * 1000L
                            ShortVideoDuty.state.maxProgressValue = task.dailyMaxTimes
                            ShortVideoDuty.state.progressValue = task.rewardValue
                            ShortVideoDuty.state.sortOrderValue = task.finishedTimes
                            val nextState = when {
                                task.status == 2 -> CoinRewardDuty
                                task.finishedTimes >= task.dailyMaxTimes -> {
                                    LogUtils.d("ShortVideoDuty", "\u8fdc\u7aef\u6ca1\u6b21\u6570")
                                    ShortVideoClaimedDuty
                                }
                                else -> ShortVideoIdleDuty
                            }
                            ShortVideoDuty.DutyHelper.applyDuty(nextState)
                        }
                        52 -> {
                            LogUtils.d("SportTimeDuty", "update $task")
                            SportDuty.setTaskInfo(task)
                            SportDuty.dutyState.startTime = task.startTimeSec * 1000L
                            SportDuty.dutyState.maxProgressValue = task.dailyMaxTimes
                            SportDuty.dutyState.progressValue = task.rewardValue
                            SportDuty.dutyState.sortOrderValue = task.finishedTimes
                            val nextState = when (task.status) {
                                1 -> DutyPhase.IDLE
                                2 -> DutyPhase.ACTIVE
                                else -> DutyPhase.SLEEP
                            }
                            SportDuty.dutyState.dutyPhase = nextState
                            when (SportDuty.dutyState.dutyPhase) {
                                DutyPhase.IDLE -> {
                                    // Still idle with more than 30 minutes of sport today, so the
                                    // action is reported instead of showing the idle duty. Exactly
                                    // 30 minutes stays idle.
                                    if (SportTimeRecorder.getSportMinutes(SportTimeRecorder.getToday()) > 30.0f) {
                                        CommonTaskAgency.getInstance().reportAction("SportTask", SportDuty.DutyManager.SportDutyRewardCallback)
                                    } else {
                                        SportDuty.DutyManager.enterDuty(IdleDuty2)
                                    }
                                }
                                DutyPhase.ACTIVE -> SportDuty.DutyManager.enterDuty(SportRewardDuty)
                                DutyPhase.SLEEP -> SportDuty.DutyManager.enterDuty(ClaimedDuty)
                            }
                        }
                    }
                    // Kept apart from the first when, which has no branch for 15. Statuses other
                    // than 1 to 4 leave the current duty as it was.
                    when (task.actionId) {
                        15 -> {
                            LogUtils.d("NewUserDuty", " update $task")
                            UserDuty.setTaskInfo(task)
                            UserDuty.state.apply {
                                startTime = task.startTimeSec * 1000L
                                maxProgressValue = task.dailyMaxTimes
                                progressValue = task.rewardValue
                                sortOrderValue = task.finishedTimes
                            }
                            when (task.status) {
                                1, 2 -> UserDuty.setCurrentDuty(ActiveUserDuty)
                                3, 4 -> {
                                    UserDuty.setCurrentDuty(IdleUserDuty)
                                    // Statuses 3 and 4 also mark the new user task as no longer
                                    // valid in the preferences.
                                    TaskPreferences.invalidateNewUserTask()
                                }
                            }
                        }
                    }
                    // Every id is recorded, including ids no branch above handles.
                    taskIdList += task.actionId
                }
                // A promotion missing from the response is applied with null, so it is updated
                // even when the server no longer returns it.
                if (!taskIdList.contains(44)) PromotionAmberDuty.applyPromotion(null)
                if (!taskIdList.contains(43)) PromotionFcDuty.applyDuty(null)
                refreshTasks()
            }

            // A failed query still rebuilds the list from the duties' current local state.
            override fun onFail() = refreshTasks()
        })
    }

    fun refreshTasks() {
        displayTasks.clear()
        activeTasks.clear()
        idleTasks.clear()
        deactiveTasks.clear()
        // Items follow the order of lazyTaskIds. Ids with no registered item, and items whose task
        // is null, are skipped.
        for (ordinal in lazyTaskIds) {
            val action = taskMap[ordinal] ?: continue
            letIfBothNotNull(Pair(action, action.task)) { item: TaskActionItem, info: DutyState ->
                when (info.dutyPhase) {
                    DutyPhase.ACTIVE -> activeTasks += item
                    DutyPhase.IDLE -> idleTasks += item
                    // A sleeping item is hidden when its rewardText matches one of TAG_NAMES.
                    DutyPhase.SLEEP -> if (!TAG_NAMES.contains(item.rewardText)) deactiveTasks += item
                }
                Unit
            }
        }
        // Display order is active, then finished, then idle, then sleeping.
        displayTasks.addAll(activeTasks)
        displayTasks.addAll(finishedTasks)
        displayTasks.addAll(idleTasks)
        displayTasks.addAll(deactiveTasks)
        displayTasks.run {
            // 1 marks the first item, 2 the last one, 0 every item in between
            for (i in 0 until size) {
                when (i) {
                    // Every display item must be a CommonTaskBaseItem, or this cast throws.
                    0 -> (get(i) as CommonTaskBaseItem).state = 1
                    size - 1 -> (get(i) as CommonTaskBaseItem).state = 2
                    else -> (get(i) as CommonTaskBaseItem).state = 0
                }
            }
            // The header is inserted only after the markers are set, so it never counts as the
            // first item.
            add(0, TaskHeaderItem())
            // Each row is 74dp and the header counts as one row. For example, 3 tasks give size 4,
            // so 74dp + 3 × 74dp = 296dp, converted to px. With no tasks only the header's 74dp is
            // reported.
            listener?.onOffset(ViewUtils.dpToPx(74) + (size - 1) * ViewUtils.dpToPx(74))
        }
        // The same list object is published every time and is cleared and refilled in place on the
        // next refresh. Nothing is published while MyViewModel.instance is null.
        MyViewModel.instance?.taskList?.value = displayTasks
    }

    class DailyTimeTaskObserver(private val t: TaskActionItem) : DataObserver<DutyState> {
        /**
         * Keeps the item's task in step with the observed state. A null value clears it, which
         * drops the item from the next refresh.
         */
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class DailyTimeTaskClickListener : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("DailyTask_TimeTask_Button_Clicked", "Duration", "30min")
            AnalyticsEvents.logEvent("MainList_3000Steps_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("DailyTask_TimeTask_Button_Clicked", "Duration", "30min")
            AnalyticsEvents.logEvent("MainList_3000Steps_Click")
        }
    }

    class RewardVideoTaskObserver(private val t: TaskActionItem) : DataObserver<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class RewardVideoTaskClickListener : TaskActionItem.ActionListener {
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
     * Stands in as a task state whose resetDuty opens the achievement screen rather than resetting
     * anything.
     */
    class AchievementTaskInfo(private val activity: MainActivity) : DutyState {
        override var startTime = 0L
        override var maxProgressValue = 0
        override var sortOrderValue = 0
        override var progressValue = 8888
        override var currentDutyTarget: TaskListener? = null
        override var dutyPhase: DutyPhase = DutyPhase.IDLE

        override fun resetDuty() {
            // Requires the activity's viewPager to exist and use a FragmentPagerAdapter; otherwise
            // this throws.
            if ((activity.findViewById<ViewPager>(R.id.viewPager).adapter as FragmentPagerAdapter)
                            .getItem(1) is AchievementFragment) {
                activity.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
            } else {
                activity.startActivity(Intent(activity, AchievementActivity::class.java))
            }
            AnalyticsEvents.logEvent("DailyTask_Achieve_Clicked")
        }
    }

    class AchievementTaskObserver(private val t: TaskActionItem) : DataObserver<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class AchievementClickListener : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("MainList_Achievement_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("MainList_Achievement_Click")
        }
    }

    class NotificationTaskObserver(private val t: TaskActionItem) : DataObserver<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class NotificationClickListener : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("Task_SigninAlert_TurnOn_Clicked", "Origin", "RewardPage")
            AnalyticsEvents.logEvent("MainList_Notification_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("Task_SigninAlert_GetReward_Clicked", "Origin", "RewardPage")
            AnalyticsEvents.logEvent("MainList_Notification_Click")
        }
    }

    class DailyShareTaskObserver(private val t: TaskActionItem) : DataObserver<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class DailyShareClickListener : TaskActionItem.ActionListener {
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

    class InviteCodeTaskObserver(private val t: TaskActionItem) : DataObserver<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class InviteCodeClickListener : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("Task_WriteInviteCode_Write_Clicked", "Origin", "RewardPage")
            AnalyticsEvents.logEvent("MainList_InviteCode_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("Task_WriteInviteCode_GetReward_Clicked", "Origin", "RewardPage")
            AnalyticsEvents.logEvent("MainList_InviteCode_Click")
        }
    }

    class WithdrawTaskObserver(private val t: TaskActionItem) : DataObserver<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class WithdrawClickListener : TaskActionItem.ActionListener {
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
     * resetDuty opens the game screen instead of resetting a duty.
     */
    class GameTaskInfo(private val activity: MainActivity) : DutyState {
        override var startTime = 0L
        override var maxProgressValue = 0
        override var sortOrderValue = 0
        override var progressValue = 2000
        override var currentDutyTarget: TaskListener? = null
        override var dutyPhase = DutyPhase.IDLE

        override fun resetDuty() {
            TTGameActivity.start(activity)
        }
    }

    class GameClickListener : ActionTaskItem.ActionListener {
        override fun onActionClick() {
            AnalyticsEvents.logEvent("MainList_Game_Click")
        }
    }

    class NewPacketTaskObserver(private val t: TaskActionItem) : DataObserver<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class NewPacketClickListener : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("MainList_NewPacket_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("MainList_NewPacket_Click")
        }
    }

    class ShortVideoTaskObserver(private val t: TaskActionItem) : DataObserver<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class AmberPromotionTextObserver(private val t: TaskActionItem) : DataObserver<String> {
        override fun onChanged(value: String?) {
            // A null text is shown as an empty string.
            t.status = value ?: ""
        }
    }

    class PromotionAmberClickListener : TaskActionItem.ActionListener {
        override fun onCountdownFinish() {
            AnalyticsEvents.logEvent("DailyTask_PromotionAmber_Withdraw_Clicked")
            AnalyticsEvents.logEvent("MainList_AmberDownLoad_Click")
        }

        override fun onActionClick() {
            AnalyticsEvents.logEvent("DailyTask_PromotionAmber_GetReward_Clicked")
            AnalyticsEvents.logEvent("MainList_AmberDownLoad_Click")
        }
    }

    class PromotionAmberTaskObserver(private val t: TaskActionItem) : DataObserver<DutyState> {
        override fun onChanged(value: DutyState?) {
            t.task = value
        }
    }

    class PromotionFcTextObserver(private val t: TaskActionItem) : DataObserver<String> {
        override fun onChanged(value: String?) {
            t.status = value ?: ""
        }
    }

    class PromotionFcClickListener : TaskActionItem.ActionListener {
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
     * resetDuty moves the main pager to page 2 when Settings2 is enabled and to page 1 otherwise.
     * Without a pager it does nothing.
     */
    class ViewPagerTaskInfo(private val activity: MainActivity) : DutyState {
        override var startTime = 0L
        override var maxProgressValue = 0
        override var sortOrderValue = 0
        override var progressValue = 2000
        override var currentDutyTarget: TaskListener? = null
        override var dutyPhase = DutyPhase.IDLE

        override fun resetDuty() {
            val pager: ViewPager
            var index: Int
            if (Settings2.isEnabled) {
                pager = activity.findViewById<ViewPager>(R.id.viewPager) ?: return
                index = 2
            } else {
                pager = activity.findViewById<ViewPager>(R.id.viewPager) ?: return
                index = 1
            }
            pager.setCurrentItem(index)
        }
    }

    class WheelClickListener : ActionTaskItem.ActionListener {
        override fun onActionClick() {
            AnalyticsEvents.logEvent("DailyTask_Wheel_Clicked")
        }
    }

}
