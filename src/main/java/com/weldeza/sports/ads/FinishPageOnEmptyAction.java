package com.weldeza.sports.ads;

/**
 * Closes the page when the start response had no body or data.
 */
final class FinishPageOnEmptyAction extends bpm implements boj {
	final QuizStartCallback callback;

	FinishPageOnEmptyAction(QuizStartCallback callback) {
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
