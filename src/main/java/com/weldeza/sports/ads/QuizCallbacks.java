/*
 * Declares RewardListener, a callback contract that extends AdViewListener for an ad's lifecycle,
 * in which each reward event carries an int type and a double value.
 */
package com.weldeza.sports.ads;

public interface QuizCallbacks {

	interface RewardListener extends AdViewListener {

		void onDismiss();

		void onRewardClaimed(int rewardType, double rewardValue);

		void onRewardFailed(int rewardType, double rewardValue);

		void onRewardShown(int rewardType, double rewardValue);

		void onClose();

		void onAdLoaded(ExpressAdView expressAdView);

		void clearAdView();
	}
}
