package com.weldeza.sports.ads;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tormerio.app.framework.HSApplication;

import java.io.Serializable;
import java.util.Map;

public final class AppsFlyerBridge {
	/**
	 * The method name of {@link ProviderCaller3#call(Uri, String, Bundle)} to log event
	 */
	static final String METHOD_LOG_APPFLYER_EVENT = "METHOD_LOG_APPFLYER_EVENT";

	private static final String PROVIDER_NAME = "framework_appsFlyerEvent";

	/**
	 * The key of the event id in the bundle passed to {@link ProviderCaller3#call(Uri, String, Bundle)}
	 */
	static final String EXTRA_EVENT_ID = "EXTRA_EVENT_ID";

	/**
	 * The key of the event value in the bundle passed to {@link ProviderCaller3#call(Uri, String, Bundle)}
	 */
	static final String EXTRA_EVENT_VALUE = "EXTRA_EVENT_VALUE";

	private static Uri getAppsFlyerUri(Context context) {
		return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + context.getPackageName() + "." + PROVIDER_NAME);
	}

	static Uri getAnalyticsUri(Context context) {
		return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + context.getPackageName() + "." + "framework_analytics");
	}

	public static void logAppsFlyerEvent(String eventId, Map<String, Object> eventValue) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_EVENT_ID, eventId);
		// The map is stored as one Serializable value. A map type that does not implement
		// Serializable fails here with ClassCastException before any call is made.
		bundle.putSerializable(EXTRA_EVENT_VALUE, (Serializable) eventValue);
		ProviderCaller.callProvider(getAppsFlyerUri(HSApplication.getContext()), METHOD_LOG_APPFLYER_EVENT, bundle);
		// This runs whenever the provider call returns without throwing.
		Logger.info("AppsFlyerEvent", "logEventToAppsFlyer('" + eventId + "') success, eventValue=" + eventValue);
	}
}
