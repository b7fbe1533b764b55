/*
 * Handles the rewarded-ad result for the quiz entry screen: it hides the loading view and, only
 * when a reward was granted, opens the quiz in ad mode.
 */
package com.weldeza.sports.ads;

public final class AdRewardCallback implements RewardAdHolder.RewardListener {

    @Override
    public void onReward(boolean rewarded) {
        QuizContract.QuizContractView quizView = QuizEntryPresenter.getView(presenter);
        if (quizView != null) {
            quizView.hideLoading();
        }

        if(rewarded) {
            QuizEntryPresenter.launchQuizAfterAd();
        }

    }

    final QuizEntryPresenter presenter;

    public AdRewardCallback(QuizEntryPresenter presenter) {
        this.presenter = presenter;
    }
}
