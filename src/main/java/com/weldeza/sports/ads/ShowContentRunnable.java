/*
 * Tells the presenter's view, if one is attached, that content has been shown; with no view it
 * does nothing.
 */
package com.weldeza.sports.ads;

public final class ShowContentRunnable implements Runnable {
	final QuizPresenter presenter;

	public ShowContentRunnable(QuizPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		QuizContract.View v = presenter.view;
		if (v!=null) {
			v.onContentShown();
		}
	}
}
