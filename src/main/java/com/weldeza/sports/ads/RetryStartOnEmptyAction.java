package com.weldeza.sports.ads;

/**
 * Reloads the quiz when the start response had no body or data.
 */
final class RetryStartOnEmptyAction extends bpm implements boj {
	final QuizStartCallback callback;

	RetryStartOnEmptyAction(QuizStartCallback callback) {
		super(0);
		this.callback = callback;
	}

	@Override
	public final Object o() {
		callback.presenter.startQuiz();
		return bmk.o;
	}
}
