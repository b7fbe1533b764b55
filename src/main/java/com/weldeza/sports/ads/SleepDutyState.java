/*
 * Plain holder of duty-state values that IdleUserDuty publishes while the new-user duty is idle.
 * It starts in the SLEEP phase with IdleUserDuty as target, each setter only stores its value, and
 * each getter returns it.
 */
package com.weldeza.sports.ads;

public final class SleepDutyState implements DutyState {

	/**
	 * These stay 0 until set; IdleUserDuty publishes a fresh instance each time it starts, so
	 * earlier values never carry over.
	 */
	private int goal;
	private int progress;
	private int count;
	private long startTime;

	/**
	 * Starts in SLEEP, unlike the shared UserDuty state, which starts IDLE.
	 */
	private DutyPhase phase = DutyPhase.SLEEP;

	private TaskListener currentTarget = IdleUserDuty.instance;

	SleepDutyState() {
	}

	/**
	 * Does nothing, unlike the shared state, whose reset goes through DutyStateHelper.stopCurrentTarget.
	 */
	@Override
	public final void resetDuty() {
	}

	@Override
	public final long getStartTime() {
		return this.startTime;
	}

	@Override
	public final void setCount(int i) {
		this.count = i;
	}

	@Override
	public final void setStartTime(long j) {
		this.startTime = j;
	}

	@Override
	public final void setPhase(DutyPhase dutyPhase) {
		phase = dutyPhase;
	}

	@Override
	public final void setCurrentDutyTarget(TaskListener taskListener) {
		currentTarget = taskListener;
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final void setGoal(int i) {
		goal = i;
	}

	@Override
	public final int getProgress() {
		return progress;
	}

	@Override
	public final int getGoal() {
		return goal;
	}

	@Override
	public final void setProgress(int i) {
		progress = i;
	}

	@Override
	public final TaskListener getCurrentDutyTarget() {
		return currentTarget;
	}

	@Override
	public final DutyPhase getPhase() {
		return phase;
	}
}
