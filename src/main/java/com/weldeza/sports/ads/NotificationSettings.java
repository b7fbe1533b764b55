/*
 * Keeps the notification toggle in the setting preferences file. Reads return true until a value
 * has been persisted, so notifications count as enabled by default.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

public final class NotificationSettings {
	public static final NotificationSettings instance = new NotificationSettings();

	private NotificationSettings() {
	}

	public static boolean isNotificationEnabled() {
		return BasePreferences.getNamedInstance(HSApplication.getContext(), "PREF_FILE_NAME_SETTING").getBooleanOr("PREF_KEY_IS_NOTIFICATION_TOGGLE_OPENED", true);
	}

	public static void setNotificationEnabled(boolean z) {
		BasePreferences.getNamedInstance(HSApplication.getContext(), "PREF_FILE_NAME_SETTING").persistBoolean("PREF_KEY_IS_NOTIFICATION_TOGGLE_OPENED", z);
	}
}
