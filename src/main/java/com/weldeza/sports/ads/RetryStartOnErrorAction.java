package com.weldeza.sports.ads;

/**
 * Reloads the quiz after the start response carried a nonzero code.
 */
final class RetryStartOnErrorAction extends bpm implements boj {
	final QuizStartCallback callback;

	RetryStartOnErrorAction(QuizStartCallback callback) {
		super(0);
		this.callback = callback;
	}

	@Override
	public final Object o() {
		callback.presenter.startQuiz();
		return bmk.o;
	}
}
