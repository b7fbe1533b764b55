/*
 * A no-argument function that QuizStartCallback offers as the finish choice when the start reply
 * or its data is null. It closes the page only if a view is attached.
 */
package com.weldeza.sports.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinishPageOnEmptyAction extends Lambda implements Function0 {
	final QuizStartCallback callback;

	FinishPageOnEmptyAction(QuizStartCallback callback) {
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
