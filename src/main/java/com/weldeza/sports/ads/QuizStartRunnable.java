/*
 * Starts the timed part of the round once the view is ready. It stamps startTime and then shows
 * the next question, normally the first, when the quiz has a question list. If there is no
 * question list, it finishes the page.
 */
package com.weldeza.sports.ads;

import com.eldaro.http.api.bean.QuizStartBean;

final class QuizStartRunnable implements Runnable {
	final QuizPresenter presenter;

	QuizStartRunnable(QuizPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		presenter.startTime = System.currentTimeMillis();
		QuizStartBean bean = presenter.quizStartBean;
		if ((bean != null) && (bean.getData() != null) && bean.getData().getQuestions() != null) {
			++presenter.currentQuestionIndex;
			presenter.showQuestion(presenter.currentQuestionIndex);
		} else {
			QuizContract.View v = presenter.view;
			if (v!=null) v.finishPage();
		}
	}
}
