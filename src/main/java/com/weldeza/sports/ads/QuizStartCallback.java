/*
 * Handles the quiz-start reply to startQuiz. After loading is hidden, a null reply or null data
 * offers retry or finish. A nonzero code also shows the server message as a toast before offering
 * the same choice. Success stores the quiz, copies its id into rewardRequest and hands
 * QuizStartRunnable to the view to run once it is ready. A transport failure offers the same
 * retry-or-finish choice.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.eldaro.http.api.bean.QuizRewardRequestBean;
import com.eldaro.http.api.bean.QuizStartBean;

public final class QuizStartCallback implements QuizCallback {
	final QuizPresenter presenter;

	QuizStartCallback(QuizPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onSuccess(Object t) {
		QuizStartBean t_ = (QuizStartBean)t;
		QuizContract.View v = presenter.view;
		if (v!=null) v.hideLoading();
		// Null is checked before the code, so getCode is never called on a null reply.
		if (t_ == null || t_.getData() == null) {
			presenter.showRequestFailed(presenter,new RetryStartOnEmptyAction(this), new FinishPageOnEmptyAction(this));
		} else if (t_.getCode() != 0) {
			ToastUtils.showText(t_.getMessage());
			presenter.showRequestFailed(presenter,new RetryStartOnErrorAction(this), new FinishPageOnErrorAction(this));
		} else {
			presenter.quizStartBean = t_;
			QuizRewardRequestBean rewardRequest = presenter.rewardRequest;
			QuizStartBean.DataBean data = t_.getData();
			Intrinsics.checkExpressionValueIsNotNull(data, "t.data");
			rewardRequest.setQuiz_id(data.getQuiz_id());
			v = presenter.view;
			if (v!=null) v.onQuizReady(new QuizStartRunnable(presenter));
		}
	}

	@Override
	public final void onFailure(String errorMessage) {
		QuizContract.View v = presenter.view;
		if (v!=null) v.hideLoading();
		presenter.showRequestFailed(presenter,new RetryStartAction(this), new FinishPageAction(this));
	}
}
