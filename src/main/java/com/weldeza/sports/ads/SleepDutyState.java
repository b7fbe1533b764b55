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

	private TaskListener duty = (TaskListener) IdleUserDuty.instance;

	SleepDutyState() {
	}

	/**
	 * Does nothing, unlike the shared state, whose reset goes through DutyStateHelper.advance.
	 */
	@Override
	public final void resetDuty() {
	}

	@Override
	public final long getStartTime() {
		return this.startTime;
	}

	@Override
	public final void setRetries(int i) {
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
	public final int getRetries() {
		return retries;
	}

	@Override
	public final void setDelay(int i) {
		delay = i;
	}

	@Override
	public final int getStepCount() {
		return stepCount;
	}

	@Override
	public final int getDelay() {
		return delay;
	}

	@Override
	public final void setStepCount(int i) {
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
