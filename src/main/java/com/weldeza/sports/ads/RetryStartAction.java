/*
 * A no-argument function offered after the start request fails in transport. It calls startQuiz
 * again, which shows loading and sends a new request.
 */
package com.weldeza.sports.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RetryStartAction extends Lambda implements Function0 {
	final QuizStartCallback callback;

	RetryStartAction(QuizStartCallback callback) {
		super(0);
		this.callback = callback;
	}

	@Override
	public final Object invoke() {
		callback.presenter.startQuiz();
		return Unit.INSTANCE;
	}
}
