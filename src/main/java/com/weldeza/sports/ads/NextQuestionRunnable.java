/*
 * Advances the presenter's currentQuestionIndex by one and shows that question; past the last one,
 * showQuestion submits the result instead.
 */
package com.weldeza.sports.ads;

public final class NextQuestionRunnable implements Runnable {
	final QuizPresenter presenter;

	public NextQuestionRunnable(QuizPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		++this.presenter.currentQuestionIndex;
		this.presenter.showQuestion(this.presenter.currentQuestionIndex);
	}
}
