/*
 * Drives the invite page. The listeners in this package write server data into RewardState and the
 * shared progress field, then call updateView, which reads those values and picks the state
 * InviteView shows. saveInvitedCount stores the latest invite count and logs analytics for new
 * invites. openRewardPage starts the reward result screen with a coin count.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.main.ReceiveResultActivity;

public final class InvitePresenter {

	public static final class Companion {
		private Companion() {
		}

		public Companion(byte b) {
			this();
		}
	}

	/**
	 * Passes the coin count i together with fixed action, entrance and single-reward extras, and
	 * starts the screen from the application context.
	 */
	public static void openRewardPage(int i) {
		Intent intent = new Intent(HSApplication.getContext(), ReceiveResultActivity.class);
		intent.putExtra("EXTRA_KEY_ACTION_ID", 105);
		intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", i);
		intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", false);
		intent.putExtra("EXTRA_KEY_ENTRANCE", "InviteMainPage");
		intent.addFlags(872415232);
		HSApplication.getContext().startActivity(intent);
	}

	public static void saveInvitedCount(int i) {
		int count = i;
		// Logs one success event for every invite above the last recorded count
		while (count > BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_invite_model")
				.getInt("PREF_KEY_LAST_INVITED_USER_COUNT", 0)) {
			count--;
			AnalyticsEvents.logEvent("Invite_Success_Count");
		}
		BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_invite_model")
				.putInt("PREF_KEY_LAST_INVITED_USER_COUNT", i);
	}

	public final void updateView() {
		// The top text was filled before the first load; it shows the loaded target and reward.
		inviteView.setRewardProgress(RewardState.getTargetValue(), RewardState.getRewardValue());
		// Completion takes priority over progress. When progress is above the target, none of
		// these branches runs and the view keeps its earlier state.
		if (RewardState.isCompleted()) {
			inviteView.showCompleted();
		} else if (progress == 0) {
			inviteView.showInitialState();
		} else if (progress < RewardState.getTargetValue()) {
			inviteView.animateProgress(progress, RewardState.getTargetValue());
		} else if (progress == RewardState.getTargetValue()) {
			inviteView.showFinished();
		}
	}

	/**
	 * The load and refresh listeners both write this, and only the refresh path clamps it to the
	 * target.
	 */
	public int progress;
	public final HSAppCompatActivity activity;
	public final InviteView inviteView;

	public InvitePresenter(InviteView inviteView, HSAppCompatActivity hSAppCompatActivity) {
		Intrinsics.checkParameterIsNotNull(inviteView, "inviteView");
		Intrinsics.checkParameterIsNotNull(hSAppCompatActivity, "activity");
		this.inviteView = inviteView;
		this.activity = hSAppCompatActivity;
	}

	public static final InviteView getInviteView(InvitePresenter presenter) {
		return presenter.inviteView;
	}

	public static final HSAppCompatActivity getActivity(InvitePresenter presenter) {
		return presenter.activity;
	}

	public static final Companion companion = new Companion((byte) 0);
}
