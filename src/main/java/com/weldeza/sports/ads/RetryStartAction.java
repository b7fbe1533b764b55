package com.weldeza.sports.ads;

/**
 * Dialog action that reloads the quiz after a start request error.
 */
final class RetryStartAction extends bpm implements boj {
	final QuizStartCallback callback;

	RetryStartAction(QuizStartCallback callback) {
		super(0);
		this.callback = callback;
	}

	@Override
	public final Object o() {
		callback.presenter.startQuiz();
		return bmk.o;
	}
}
