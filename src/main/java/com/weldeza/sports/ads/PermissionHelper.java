/*
 * Checks four runtime permissions, and opens the system details settings screen for the calling
 * activity's package.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;

public final class PermissionHelper {

	public static final PermissionHelper instance = new PermissionHelper();

	private PermissionHelper() {
	}

	public static boolean hasRequiredPermissions() {
		// Before API 23 permissions are granted at install time, so there is nothing to check at
		// runtime.
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		// True only when all four permissions are granted (0 is PERMISSION_GRANTED). The && chain
		// stops checking at the first permission that is not granted.
		return ContextCompat.checkSelfPermission(HSApplication.getContext(), "android.permission.READ_PHONE_STATE") == 0 && ContextCompat.checkSelfPermission(HSApplication.getContext(), "android.permission.ACCESS_FINE_LOCATION") == 0 && ContextCompat.checkSelfPermission(HSApplication.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(HSApplication.getContext(), "android.permission.READ_EXTERNAL_STORAGE") == 0;
	}

	public static void openAppSettings(HSAppCompatActivity hSAppCompatActivity) {
		Intrinsics.checkParameterIsNotNull(hSAppCompatActivity, "activity");
		Intent intent = new Intent();
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.addCategory("android.intent.category.DEFAULT");
		// The package: URI points the details screen at this app's own entry.
		intent.setData(Uri.parse("package:" + hSAppCompatActivity.getPackageName()));
		hSAppCompatActivity.startActivity(intent);
	}
}
