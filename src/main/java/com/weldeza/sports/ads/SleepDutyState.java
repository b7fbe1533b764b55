package com.weldeza.sports.ads;

/**
 * Standalone duty state that starts in SLEEP with IdleUserDuty as its target. Each instance holds
 * its own counters, separate from the shared UserDuty.state.
 */
public final class SleepDutyState implements DutyState {

	private int delay;
	private int stepCount;
	private int retries;
	private long startTime;

	private DutyPhase status = DutyPhase.SLEEP;

	private TaskListener duty = IdleUserDuty.instance;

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
		this.retries = i;
	}

	@Override
	public final void setStartTime(long j) {
		this.startTime = j;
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
}
