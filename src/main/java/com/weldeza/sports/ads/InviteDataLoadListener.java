/*
 * Handles the first invite response. Reward and target go to RewardState, the raw unclamped
 * progress goes to the presenter, and the invite count is saved. Nothing is redrawn here, and a
 * failure is ignored.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.module.bytepower.invite.bean.InviteBean;

public final class InviteDataLoadListener implements InviteAgency.InviteBeanCallback {
	final InvitePresenter presenter;

	public InviteDataLoadListener(InvitePresenter invitePresenter) {
		this.presenter = invitePresenter;
	}

	@Override
	public final void onSuccess(InviteBean.DataBean dataBean) {
		Intrinsics.checkParameterIsNotNull(dataBean, "dataBean");
		RewardState.Companion.setRewardValue(dataBean.getReward_value());
		RewardState.Companion.setTargetValue(dataBean.getTarget_value());
		presenter.progress = dataBean.getProgress();
		InvitePresenter.saveInvitedCount(dataBean.getProgress());
	}

	@Override
	public final void onFailure() {
	}
}
