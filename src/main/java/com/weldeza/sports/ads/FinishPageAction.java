/*
 * A no-argument Kotlin function that QuizStartCallback offers when the start request fails in
 * transport. It finishes the page if the presenter still has a view.
 */
package com.weldeza.sports.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinishPageAction extends Lambda implements Function0 {
	final QuizStartCallback callback;

	FinishPageAction(QuizStartCallback callback) {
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
