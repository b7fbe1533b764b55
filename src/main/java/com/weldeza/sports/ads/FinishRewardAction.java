package com.weldeza.sports.ads;

/**
 * Closes the quiz page instead of resubmitting the reward request.
 */
final class FinishRewardAction extends bpm implements boj {
	final QuizRewardCallback callback;

	FinishRewardAction(QuizRewardCallback callback) {
		super(0);
		this.callback = callback;
	}

	@Override
	public final Object o() {
		QuizContract.View v = callback.presenter.view;
		if (v!=null) v.finishPage();
		return bmk.o;
	}
}
