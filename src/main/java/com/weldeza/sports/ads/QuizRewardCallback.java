/*
 * Handles the reply to the reward post made by submitResult. When the reply has code 0 and data,
 * its regular rewards and surprise rewards become RewardEvent entries. These open the reward
 * activity together with the round's success flag, and then the quiz page is finished. A null,
 * failed or reward-less reply offers to retry submitResult or to finish. A transport failure shows
 * a dedicated retry dialog instead.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.eldaro.R;
import com.eldaro.http.api.bean.QuizRewardBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class QuizRewardCallback implements QuizCallback {
    final QuizPresenter presenter;
	/**
	 * True when every question was answered right. It is fixed when the post is made and is
	 * forwarded to the reward screen.
	 */
	final boolean success;

    QuizRewardCallback(QuizPresenter presenter, boolean success) {
        this.presenter = presenter;
		this.success = success;
    }

    @Override
    public final void onSuccess(Object t) {
		QuizRewardBean t_ = (QuizRewardBean)t;
		QuizContract.View v = presenter.view;
		if (v!=null) {
			// Loading is hidden before any branch runs, so every outcome clears the loading state
			// set by submitResult.
			v.hideLoading();
		}
		// Each of these three conditions leads to the same retry-or-finish dialog as a reply with
		// no rewards.
		if (t_ == null || t_.getCode() != 0 || t_.getData() == null) {
			presenter.showRequestFailed(presenter,new RetrySubmitOnEmptyAction(this), new FinishRewardAction(this));
		} else {
			QuizRewardBean.DataBean data = t_.getData();
			if (data != null) {
				// Regular rewards come first, then surprise rewards, each in reply order; e.g. two
				// regular rewards and one surprise reward make a list of three.
				List showList = new ArrayList();
				QuizRewardBean.DataBean.RewardListBean rewardInfoBean;
				Iterator localIterator = data.getReward_list().iterator();
				while (localIterator.hasNext()) {
					rewardInfoBean = (QuizRewardBean.DataBean.RewardListBean)localIterator.next();
					Intrinsics.checkExpressionValueIsNotNull(rewardInfoBean, "item");
					String event_id = rewardInfoBean.getEvent_id();
					Intrinsics.checkExpressionValueIsNotNull(event_id, "item.event_id");
					showList.add(new RewardEvent(event_id, rewardInfoBean.getReward_type(), rewardInfoBean.getReward_value()));
				}
				QuizRewardBean.DataBean.SurpriseRewardListBean surpriseBean;
				Iterator localIterator2 = data.getSurprise_reward_list().iterator();
				while (localIterator2.hasNext()) {
					surpriseBean = (QuizRewardBean.DataBean.SurpriseRewardListBean)localIterator2.next();
					Intrinsics.checkExpressionValueIsNotNull(surpriseBean, "item");
					String event_id = surpriseBean.getEvent_id();
					Intrinsics.checkExpressionValueIsNotNull(event_id, "item.event_id");
					showList.add(new RewardEvent(event_id, surpriseBean.getReward_type(), surpriseBean.getReward_value()));
				}
				// Only a non-empty list opens the reward screen; when both lists are empty, the
				// user gets the retry-or-finish dialog below.
				if (showList.size() > 0) {
					boolean quizSuccess = success;
					Context context = HSApplication.getContext();
					// By class name: the reward screen is Kotlin.
					Intent res = new Intent().setClassName(context, "com.eldaro.mvp.reward.QuizRewardActivity");
					// The list is passed as a Serializable ArrayList, so each RewardEvent must be
					// serializable for the extra to be written.
					res.putExtra("extra_quiz_reward_show_list", (Serializable)((ArrayList)showList));
					res.putExtra("extra_quiz_success", quizSuccess);
					res.addFlags(872415232);
					// The activity is started from the application context, not from the view, and
					// the quiz page is finished right after.
					HSApplication.getContext().startActivity(res);
					v = presenter.view;
					if (v!=null) v.finishPage();
					return;
				}
			}
			// Reached when the reply had data but no rewards in either list.
			presenter.showRequestFailed(presenter,new RetrySubmitOnEmptyAction(this), new FinishRewardAction(this));
		}
    }

    @Override
    public final void onFailure(String errorMessage) {
        QuizContract.View v = presenter.view;
        if (v!=null) v.hideLoading();
        v = presenter.view;
        // Transport failures get a retry dialog whose action reruns submitResult, rather than the
        // finish choice.
        if (v!=null) QuizContract.View.DefaultImpls.showRetryDialog(v, R.string.retry_get_reward, R.string.retry_get_reward_positive, R.string.retry_get_reward_negative, new RetrySubmitAction(this));
    }
}
