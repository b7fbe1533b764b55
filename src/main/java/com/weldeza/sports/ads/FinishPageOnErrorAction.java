package com.weldeza.sports.ads;

/**
 * Closes the page after the start response carried a nonzero code.
 */
final class FinishPageOnErrorAction extends bpm implements boj {
	final QuizStartCallback callback;

	FinishPageOnErrorAction(QuizStartCallback callback) {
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
