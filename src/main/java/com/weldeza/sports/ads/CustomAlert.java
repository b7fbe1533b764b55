/*
 * Wraps another alert, forwarding availability, showing and the enabled check to it, while always
 * reporting its own config as not empty.
 */
package com.weldeza.sports.ads;

public final class CustomAlert extends BaseAlert {
	final AlertManager.Alert delegate;

	CustomAlert(AlertManager.Alert delegate) {
		super("CustomAlert");
		this.delegate = delegate;
	}

	@Override
	public final boolean isAvailable() {
		return this.delegate.isAvailable();
	}

	@Override
	public final void show() {
		this.delegate.show();
	}

	@Override
	public final boolean isEnabled() {
		return this.delegate.isEnabled();
	}

	@Override
	final boolean isConfigEmpty() {
		return false;
	}
}
