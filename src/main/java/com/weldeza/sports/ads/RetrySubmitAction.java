package com.weldeza.sports.ads;

/**
 * Resubmits the round after a reward request transport error.
 */
final class RetrySubmitAction extends bpm implements boj {
	final QuizRewardCallback callback;

	RetrySubmitAction(QuizRewardCallback callback) {
		super(0);
		this.callback = callback;
	}

	@Override
	public final Object o() {
		callback.presenter.submitResult();
		return bmk.o;
	}
}
