/*
 * A click handler that dismisses the given WatchAdDialog and then runs the supplied action, always
 * in that order.
 */
package com.weldeza.sports.ads;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
	final WatchAdDialog dialog;
	final Runnable action;

	public DismissClickListener(WatchAdDialog dialog, Runnable action) {
		this.dialog = dialog;
		this.action = action;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		action.run();
	}
}
