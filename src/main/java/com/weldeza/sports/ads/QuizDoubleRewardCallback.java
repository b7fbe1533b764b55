/*
 * Receives the result of the request made by RewardPresenter.requestDoubleReward. Both outcomes
 * first hide the presenter view's loading state. On success with a body, it passes the returned
 * reward type and value to the view's onRewardFailed. If a tip text exists, it then releases the
 * current ad and shows a new one. On failure, it shows the message as a toast.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.eldaro.http.api.bean.QuizRewardDoubleBean;

/** Handles the response of the double reward request */
public final class QuizDoubleRewardCallback implements QuizCallback {

  final RewardPresenter presenter;
  final Context context;

  QuizDoubleRewardCallback(RewardPresenter presenter, Context context) {
    this.presenter = presenter;
    this.context = context;
  }

  @Override
  public void onSuccess(Object result) {
    // The cast is unchecked; a null result skips everything after hiding the loading state.
    final QuizRewardDoubleBean quizRewardDoubleBean = (QuizRewardDoubleBean) result;
    QuizCallbacks.RewardListener listener = RewardPresenter.callbackOf(this.presenter);
    if (listener != null) {
      listener.hideLoading();
    }

    if (quizRewardDoubleBean != null) {
      listener = RewardPresenter.callbackOf(this.presenter);
      if (listener != null) {
        QuizRewardDoubleBean.DataBean data = quizRewardDoubleBean.getData();
        // Throws if the body has no data object.
        Intrinsics.checkExpressionValueIsNotNull(data, "quizRewardDoubleBean.data");
        int rewardType = data.getReward_type();
        data = quizRewardDoubleBean.getData();
        Intrinsics.checkExpressionValueIsNotNull(data, "quizRewardDoubleBean.data");
        listener.onRewardFailed(rewardType, data.getReward_value());
      }

      String footerText = QuizTexts.getTipText();
      if (footerText != null) {
        // The old ad view is destroyed before showAd builds and stores a replacement.
        this.presenter.release();
        this.presenter.showAd(this.context, footerText);
      }
    }

  }

  @Override
  public void onFailure(String message) {
    QuizCallbacks.RewardListener listener = RewardPresenter.callbackOf(this.presenter);
    if (listener != null) {
      listener.hideLoading();
    }

    ToastUtils.showText(message);
  }
}
