/*
 * Records the app's version code and name from the package manager and compares the code with the
 * value stored in SharedPreferences from an earlier launch. init must run before the getters mean
 * anything; until then versionCodeText gives "0" and getVersionName gives "".
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class VersionTracker {

	private static int versionCode;
	private static String versionName = "";
	private static int lastVersionCode;

	public static String versionCodeText() {
		return versionCode + "";
	}
	
	/**
	 * lastVersionCode keeps the value read before the update, so after init it still holds the
	 * previous launch's code. The stored code is only raised, never lowered; if the package lookup
	 * fails, versionCode stays 0 and nothing is written.
	 */
	public static void init( Context context) {		
		//init prefs
		String ns = ProcessUtils.getProcessName(context);
		SharedPreferences sp = context.getSharedPreferences(ns + "_ge_launch_info", 0);
		lastVersionCode = sp.getInt("acb.ge.app.last_version_code", 0);
		//init version info
		PackageManager pk = context.getPackageManager();
		try {
			PackageInfo pi = pk.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (versionCode > lastVersionCode) {
			sp.edit().putInt("acb.ge.app.last_version_code", versionCode).apply();
		}
	}

	public static String getVersionName() {
		return versionName;
	}
	

}
