package com.weldeza.sports.ads;

/**
 * Dialog action that closes the page after a start request error.
 */
final class FinishPageAction extends bpm implements boj {
	final QuizStartCallback callback;

	FinishPageAction(QuizStartCallback callback) {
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
