/*
 * Drives one quiz round for a QuizContract.View. startQuiz shows loading and fetches the quiz;
 * QuizStartCallback stores quizStartBean and the quiz id, and QuizStartRunnable then stamps
 * startTime and shows the first question. answerQuestion records each chosen option in
 * rewardRequest and counts right answers as progress. Calling showQuestion with an index past the
 * end runs submitResult, which reports the outcome to the QuizLauncher listener and posts
 * rewardRequest as JSON, with QuizRewardCallback handling the reply. quizStartBean must be set
 * before showQuestion, answerQuestion, correctOption or submitResult runs.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;
import com.eldaro.R;
import com.eldaro.http.api.bean.QuizRewardRequestBean;
import com.eldaro.http.api.bean.QuizStartBean;

import java.util.List;

public final class QuizPresenter extends BasePresenter<QuizContract.View> {
	private final QuizRewardRequest quizRequester = new QuizRewardRequest();
	long startTime;
	/**
	 * Starts at -1. Every caller increments it before calling showQuestion, so on a fresh
	 * presenter the first index shown is 0.
	 */
	public int currentQuestionIndex = -1;
	public QuizStartBean quizStartBean;
	/**
	 * Collects the quiz id, one entry per answer and the count of right answers; submitResult
	 * serializes all of it as the request body.
	 */
	public final QuizRewardRequestBean rewardRequest = new QuizRewardRequestBean();

	/**
	 * Only chooses the mode string, "video" or "normal", that is sent to the QuizLauncher
	 * listener.
	 */
	public boolean isVideoMode;

	public final void startQuiz() {
      QuizContract.View v = view;
		if (v != null) {
            v.showLoading();
		}
		QuizStartCallback callback = new QuizStartCallback(this);
		// The reply goes to QuizStartCallback, which hides loading and then either stores the quiz
		// or offers retry and finish choices.
		QuizApiClient.Companion.getInstance().retrofit.create(QuizApi.class).startQuiz().enqueue(callback);
	}

	public final void showQuestion(int index) {
		QuizStartBean bean = this.quizStartBean;
		if (bean == null) {
			Intrinsics.throwNpe();
		}
		QuizStartBean.DataBean bean2 = bean.getData();
		Intrinsics.checkExpressionValueIsNotNull(bean2, "bean!!.data");
		int size = bean2.getQuestions().size();
		// Past the last question, e.g. index 5 with 5 questions, the round ends by submitting
		// rather than showing.
		if (index >= size) {
			submitResult();
			return;
		}
		bean = this.quizStartBean;
		if (bean == null) {
			Intrinsics.throwNpe();
		}
		bean2 = bean.getData();
		Intrinsics.checkExpressionValueIsNotNull(bean2, "bean!!.data");
		Object q = bean2.getQuestions().get(index);
		Intrinsics.checkExpressionValueIsNotNull(q, "bean!!.data.questions[index]");
		String str = ((QuizStartBean.DataBean.QuestionsBean)q).getBody();
		bean = this.quizStartBean;
		if (bean == null) {
			Intrinsics.throwNpe();
		}
		bean2 = bean.getData();
		Intrinsics.checkExpressionValueIsNotNull(bean2, "bean!!.data");
		q = bean2.getQuestions().get(index);
		Intrinsics.checkExpressionValueIsNotNull(q, "bean!!.data.questions[index]");
		List<String> options = ((QuizStartBean.DataBean.QuestionsBean)q).getOptions();
		QuizContract.View v = view;
		if (v != null) {
			Intrinsics.checkExpressionValueIsNotNull(str, "title");
			Intrinsics.checkExpressionValueIsNotNull(options, "options");
			v.showQuestion(index, size, str, options);
		}
	}

	/**
	 * Records the option picked for the shown question; a right one adds to the round's progress.
	 */
	public final boolean answerQuestion(int option) {
		// Reads the question at currentQuestionIndex, so call this before advancing the index. The
		// chosen option index is compared with the question's answer index.
		QuizStartBean.DataBean.QuestionsBean question = quizStartBean.getData().getQuestions().get(currentQuestionIndex);
		rewardRequest.getQuestions().add(new QuizRewardRequestBean.QuestionsBean(question.getQuestion_id(), option));
		boolean right = option == question.getAnswer();
		if (right) {
			// Progress counts right answers only; submitResult compares it with the question
			// count.
			rewardRequest.setProgress(rewardRequest.getProgress() + 1);
		}
		return right;
	}

	/** The index of the shown question's right option. */
	public final int correctOption() {
		return quizStartBean.getData().getQuestions().get(currentQuestionIndex).getAnswer();
	}

	public final void submitResult() {
		int progress = rewardRequest.getProgress();
		QuizStartBean bean = this.quizStartBean;
		if (bean == null) {
			Intrinsics.throwNpe();
		}
		QuizStartBean.DataBean data = bean.getData();
		Intrinsics.checkExpressionValueIsNotNull(data, "bean!!.data");
		// The round succeeds only when every question was answered right, e.g. a progress of 4
		// with 5 questions counts as a failure.
		boolean success = (progress == data.getQuestions().size());
		// startTime is set by QuizStartRunnable. The listener gets whole seconds, truncated, so
		// 4999 ms becomes 4.
		long taskTime = System.currentTimeMillis() - startTime;
		QuizLauncher.QuizListener quizListener = QuizLauncher.Companion.getInstance().listener;
		if (quizListener != null) {
			String str = isVideoMode?"video":"normal";
			// The listener gets the number of recorded answers and the total question count,
			// separately from success.
			int size = rewardRequest.getQuestions().size();
			data = bean.getData();
			Intrinsics.checkExpressionValueIsNotNull(data, "bean!!.data");
			quizListener.onTaskUpdate(str, success, size, data.getQuestions().size(),
					(int) (taskTime / 1000));
		}
		QuizContract.View v = view;
		if (v != null) {
            v.showLoading();
		}
		// The success flag does not go into the body. It travels with the callback, which forwards
		// it to the reward screen.
		QuizRewardRequest.postReward(new Gson().toJson(rewardRequest), new QuizRewardCallback(this, success));
	}

	/**
	 * A static helper that takes the presenter explicitly. It shows the network-failure dialog
	 * with retry and fill as its two actions, and does nothing when no view is attached.
	 */
	public static final void showRequestFailed(QuizPresenter presenter, Function0 retry, Function0 fill) {
		QuizContract.View v = presenter.view;
		if (v != null) {
			v.showErrorDialog(R.string.network_request_failed, R.string.positive,
					R.string.negative, retry, fill);
		}
	}
}
