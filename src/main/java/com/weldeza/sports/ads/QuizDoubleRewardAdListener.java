/*
 * Handles the end of a reward ad. When the ad granted the reward and the presenter still holds a
 * RewardEvent, it starts the double-reward request, and that request's callback hides the loading
 * state. When the event is missing, it hides loading and shows a data error toast.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Context;

import com.eldaro.R;

/** Requests the doubled reward once the reward ad has granted it */
public final class QuizDoubleRewardAdListener implements RewardAdHolder.RewardListener {

  final RewardPresenter presenter;
  final Activity activity;

  public QuizDoubleRewardAdListener(RewardPresenter presenter, Activity activity) {
    this.presenter = presenter;
    this.activity = activity;
  }

  @Override
  public void onReward(boolean rewarded) {
    // When the reward was not granted, loading is hidden and no toast is shown.
    if (rewarded) {
      RewardEvent event = this.presenter.rewardEvent;
      if (event != null) {
        RewardPresenter.requestDoubleReward(this.presenter, (Context) this.activity, event);
      } else {
        QuizCallbacks.RewardListener listener = RewardPresenter.callbackOf(this.presenter);
        if (listener != null) {
          listener.hideLoading();
        }

        ToastUtils.showStringRes(R.string.data_error);
      }
    } else {
      QuizCallbacks.RewardListener listener = RewardPresenter.callbackOf(this.presenter);
      if (listener != null) {
        listener.hideLoading();
      }
    }
  }
}
