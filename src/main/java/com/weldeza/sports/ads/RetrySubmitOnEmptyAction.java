/*
 * A no-argument function offered when the reward reply is null, failed or has no rewards. It
 * reruns submitResult, which reports again and reposts the same rewardRequest.
 */
package com.weldeza.sports.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RetrySubmitOnEmptyAction extends Lambda implements Function0 {
	final QuizRewardCallback callback;

	RetrySubmitOnEmptyAction(QuizRewardCallback callback) {
		super(0);
		this.callback = callback;
	}

	@Override
	public final Object invoke() {
		callback.presenter.submitResult();
		return Unit.INSTANCE;
	}
}
