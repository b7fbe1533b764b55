/*
 * Reads the app's version code and formats it as a dotted version name. Also keeps the first
 * recorded app start time in a volatile field backed by the SpUtils store.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Locale;

public final class AppVersionUtils {
	private static volatile Long appStartTime;

	/**
	 * Any failure falls back to a blank PackageInfo, whose versionCode is 0.
	 */
	public static int getVersionCode(Context context) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Throwable e) {
			packageInfo = new PackageInfo();
		}
		return packageInfo.versionCode;
	}

	public static String getVersionName() {
		int versionCode = getVersionCode(AppContext.getContext());
		// Splits the code into digit groups. For example, 12345678 gives 1.23.4.5678: /10000000 =
		// 1, /100000 % 100 = 23, /10000 % 10 = 4, % 10000 = 5678.
		return String.format(Locale.US, "%d.%d.%d.%d", new Object[] {
				Integer.valueOf(versionCode / 10000000),
				Integer.valueOf((versionCode / 100000) % 100),
				Integer.valueOf((versionCode / 10000) % 10), Integer.valueOf(versionCode % 10000) });
	}

	public static long getAppStartTime() {
		if (appStartTime == null) {
			// The stored value is read only once; after that the field serves as the cache. 0
			// means nothing has been recorded yet.
			appStartTime = Long.valueOf(SpUtils.getLong("cmgamesdk_apptime_previous", 0));
		}
		return appStartTime.longValue();
	}

	public static void recordAppStartTime() {
		// Writes the current time only when nothing has been saved yet (0), so every later call
		// keeps the first recorded time.
		if (getAppStartTime() == 0) {
			long now = System.currentTimeMillis();
			appStartTime = Long.valueOf(now);
			SpUtils.putLong("cmgamesdk_apptime_previous", now);
		}
	}
}
