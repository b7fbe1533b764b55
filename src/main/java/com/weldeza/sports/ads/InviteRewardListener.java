/*
 * Handles a reward claim, and either outcome hides the view. On success it opens the reward page
 * with the coin count and marks the reward completed before updateView, so the showCompleted
 * branch is chosen.
 */
package com.weldeza.sports.ads;

import android.view.View;

public final class InviteRewardListener implements InviteAgency.InviteRewardCallback {
	final InvitePresenter presenter;

	public InviteRewardListener(InvitePresenter invitePresenter) {
		this.presenter = invitePresenter;
	}

	@Override
	public final void onSuccess(int i) {
		InvitePresenter.getInviteView(presenter).setVisibility(View.GONE);
		InvitePresenter.openRewardPage(i);
		RewardState.Companion.setCompleted(true);
		presenter.updateView();
	}

	@Override
	public final void onFailure() {
		InvitePresenter.getInviteView(presenter).setVisibility(View.GONE);
	}
}
