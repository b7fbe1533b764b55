/*
 * A no-argument function that QuizRewardCallback offers as the finish choice when the reward reply
 * is null, failed or has no rewards. It closes the page if a view is attached.
 */
package com.weldeza.sports.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinishRewardAction extends Lambda implements Function0 {
	final QuizRewardCallback callback;

	FinishRewardAction(QuizRewardCallback callback) {
		super(0);
		this.callback = callback;
	}

	@Override
	public final Object invoke() {
		QuizContract.View v = callback.presenter.view;
		if (v!=null) v.finishPage();
		return Unit.INSTANCE;
	}
}
