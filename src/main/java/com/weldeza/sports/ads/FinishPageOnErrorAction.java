/*
 * A no-argument function that QuizStartCallback offers as the finish choice when the start reply
 * has a nonzero code. It closes the page, or does nothing if the view is null.
 */
package com.weldeza.sports.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinishPageOnErrorAction extends Lambda implements Function0 {
	final QuizStartCallback callback;

	FinishPageOnErrorAction(QuizStartCallback callback) {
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
