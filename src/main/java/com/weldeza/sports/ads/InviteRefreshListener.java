/*
 * Handles a refreshed invite response. It hides the view, pushes clamped progress into it, copies
 * completion, reward and target into RewardState, then calls updateView. A failure hides the view
 * and redraws from the earlier state.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.bridazo.test.module.bytepower.invite.bean.InviteBean;

public final class InviteRefreshListener implements InviteAgency.InviteBeanCallback {
	final InvitePresenter presenter;

	public InviteRefreshListener(InvitePresenter invitePresenter) {
		this.presenter = invitePresenter;
	}

	@Override
	public final void onSuccess(InviteBean.DataBean dataBean) {
		Intrinsics.checkParameterIsNotNull(dataBean, "dataBean");
		InviteView inviteView = InvitePresenter.getInviteView(presenter);
		inviteView.setVisibility(View.GONE);

		// Clamped so the view never gets more than the target: progress 7 with target 5 gives 5.
		// saveInvitedCount below still receives the raw 7.
		presenter.progress = Math.min(dataBean.getProgress(), dataBean.getTarget_value());
		inviteView = InvitePresenter.getInviteView(presenter);

		inviteView.setProgress(presenter.progress, dataBean.getTarget_value());

		// RewardState is filled before updateView because updateView reads these values.
		RewardState.Companion.setCompleted(dataBean.getStatus() == 4);
		RewardState.Companion.setRewardValue(dataBean.getReward_value());
		RewardState.Companion.setTargetValue(dataBean.getTarget_value());

		presenter.updateView();
		InvitePresenter.saveInvitedCount(dataBean.getProgress());
	}

	@Override
	public final void onFailure() {
		InvitePresenter.getInviteView(presenter).setVisibility(View.GONE);
		presenter.updateView();
	}
}
