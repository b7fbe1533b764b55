package com.weldeza.sports.ads

/**
 * Mutable progress of one duty family. All its duties share it, and it is published to the view
 * model. count is the times finished today, goal the daily maximum and progress the reward value.
 */
interface DutyState {
    var currentDutyTarget: TaskListener?

    var count: Int

    var goal: Int

    var phase: DutyPhase

    var progress: Int

    var startTime: Long

    fun resetDuty()

    object DutyStateHelper {
        /**
         * Calls onTaskStopped on the current target if there is one. For the active duties, this
         * opens a screen.
         */
        @JvmStatic
        fun stopCurrentTarget(dutyState: DutyState) {
            val currentTarget = dutyState.currentDutyTarget
            currentTarget?.onTaskStopped()
        }
    }
}
