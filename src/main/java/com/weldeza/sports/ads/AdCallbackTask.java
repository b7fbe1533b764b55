/*
 * Makes sure the ad config has been loaded or cached through AdConfigUtils.getConfig, then tells
 * the stored callback that it is done.
 */
package com.weldeza.sports.ads;

public final class AdCallbackTask implements ThreadPoolManager.NamedRunnable {
	final AdConfigUtils.Callback callback;

	@Override
	public final String getTaskName() {
		return null;
	}

	@Override
	public final void run() {
		AdConfigUtils.Callback callback = this.callback;
		AdConfigUtils.getConfig();
		callback.onDone();
	}

	public AdCallbackTask(AdConfigUtils.Callback callback) {
		this.callback = callback;
	}
}
