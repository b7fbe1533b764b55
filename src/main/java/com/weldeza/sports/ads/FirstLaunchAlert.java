/*
 * Alert available only in the first session since installation; showing it logs the current
 * segment name, then launches the base alert.
 */
package com.weldeza.sports.ads;

final class FirstLaunchAlert extends BaseAlert {
	FirstLaunchAlert() {
		super("FirstLaunchAlert");
	}

	@Override
	public final boolean isAvailable() {
		return AppVersionInfo.isFirstSessionSinceInstallation();
	}

	@Override
	public final void show() {
		AnalyticsLogger.logEventWithPairs("HSFirstLaunchAlert_Showed", "AlertSegmentName", AlertSegmentManager.getInstance().segmentName);
		super.show();
	}
}
