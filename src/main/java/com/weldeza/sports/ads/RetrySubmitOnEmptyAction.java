package com.weldeza.sports.ads;

/**
 * Resubmits the round after a bad or empty reward response.
 */
final class RetrySubmitOnEmptyAction extends bpm implements boj {
	final QuizRewardCallback callback;

	RetrySubmitOnEmptyAction(QuizRewardCallback callback) {
		super(0);
		this.callback = callback;
	}

	@Override
	public final Object o() {
		callback.presenter.submitResult();
		return bmk.o;
	}
}
