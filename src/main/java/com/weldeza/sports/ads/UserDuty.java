/*
 * Base of the new-user duty state machine, with state held in statics: the current duty, the task
 * config, the current reward and one shared DutyState. Companion.switchTo stores a duty and calls
 * its onTaskStarted; IdleUserDuty and ActiveUserDuty then replace currentReward and publish to the
 * view model.
 */
package com.weldeza.sports.ads;

public abstract class UserDuty implements TaskListener {

	public static final Companion companion = new Companion((byte) 0);
	private static UserDuty currentDuty;
	/**
	 * Read by ActiveReward for its amount and task ID; it stays null until setConfig is called,
	 * giving 5000 and -1 there.
	 */
	private static ActionTaskInfo config;
	static Task currentReward;

	/**
	 * The single shared state: ActiveUserDuty sets it ACTIVE with itself as target, and
	 * PayCallback sets it to SLEEP. The accessors store into fields named otherwise: setCount and
	 * getCount use retries, setGoal and getGoal use delay, and setProgress and getProgress use
	 * stepCount.
	 */
	static final DutyState state = new DutyState() {

		private int delay;
		private int stepCount;
		private int retries;
		private long startTime;

		// Starts IDLE with IdleUserDuty as target, until ActiveUserDuty changes both.
		private DutyPhase status = DutyPhase.IDLE;

		private TaskListener duty = IdleUserDuty.instance;

		@Override
		public final void resetDuty() {
			// Passes this shared state to DutyState.DutyStateHelper.stopCurrentTarget.
			DutyState.DutyStateHelper.stopCurrentTarget(this);
		}

		@Override
		public final long getStartTime() {
			return this.startTime;
		}

		@Override
		public final void setCount(int i) {
			retries = i;
		}

		@Override
		public final void setStartTime(long j) {
			startTime = j;
		}

		@Override
		public final void setPhase(DutyPhase dutyPhase) {
			status = dutyPhase;
		}

		@Override
		public final void setCurrentDutyTarget(TaskListener taskListener) {
			duty = taskListener;
		}

		@Override
		public final int getCount() {
			return retries;
		}

		@Override
		public final void setGoal(int i) {
			delay = i;
		}

		@Override
		public final int getProgress() {
			return stepCount;
		}

		@Override
		public final int getGoal() {
			return delay;
		}

		@Override
		public final void setProgress(int i) {
			stepCount = i;
		}

		@Override
		public final TaskListener getCurrentDutyTarget() {
            return duty;
		}

		@Override
		public final DutyPhase getPhase() {
			return status;
		}
	};

	public static final ActionTaskInfo getConfig() {
		return config;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(byte b) {
			this();
		}

		public static void switchTo(UserDuty newUserDuty) {

			/*
			 * 1. 进入 UserDuty
			 */
			setCurrentDuty(newUserDuty);

			/*
			 * 2. 调用 onTaskStarted() 函数
			 */
			UserDuty duty = UserDuty.getCurrentDuty();
			// A null argument leaves no current duty and starts nothing.
			if (duty != null) {
				duty.onTaskStarted();
			}
		}
	}

	public static final void setCurrentDuty(UserDuty userDuty) {
		currentDuty = userDuty;
	}


	public static final UserDuty getCurrentDuty() {
		return currentDuty;
	}

	public static final void setConfig(ActionTaskInfo actionTaskInfo) {
		config = actionTaskInfo;
	}

	public static final DutyState getState() {
		return state;
	}

}
