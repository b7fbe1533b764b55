/*
 * Application base class that sets up process-wide state and starts the app's analytics, ads, push
 * and game libraries. attachBaseContext runs first and publishes the static context, the config
 * file name and the current, first and last launch records. onCreate then stores the singleton,
 * reads or creates a persisted installation UUID, records the install time and initialises each
 * library, many of them inside try blocks that swallow failures. Some work runs only in the main
 * process, found by comparing the process name with the package name. When the device id resolves
 * asynchronously it is pushed to several libraries, and GDPR consent is set to granted for each at
 * start-up.
 */
package com.tormerio.app.framework;

import com.weldeza.sports.ads.GoldenEyeLogger;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.weldeza.sports.ads.AdsManager;
import com.weldeza.sports.ads.AlertConfig;
import com.weldeza.sports.ads.AnalyticsHelper;
import com.weldeza.sports.ads.UmengPushRegisterCallback;
import com.weldeza.sports.ads.TridentContext;
import com.weldeza.sports.ads.AppEventNotifier;
import com.weldeza.sports.ads.AppsFlyerPublisher;
import com.weldeza.sports.ads.ChannelMetaDataUtils;
import com.weldeza.sports.ads.CustomerUserIdProvider;
import com.weldeza.sports.ads.DeviceIdentity;
import com.weldeza.sports.ads.DefaultConfig;
import com.weldeza.sports.ads.TridentEventLogger;
import com.weldeza.sports.ads.LaunchInfoManager;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.AcbLogger;
import com.weldeza.sports.ads.NetworkUtils;
import com.weldeza.sports.ads.BasePreferences;
import com.weldeza.sports.ads.AutopilotProviderCaller;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.ProviderHelper;
import com.weldeza.sports.ads.SafeRunner;
import com.weldeza.sports.ads.SessionAutopilot;
import com.weldeza.sports.ads.TridentActivityCallbacks;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.vallara.apevent.AcbAPEvent;
import net.vallara.autopilot.core.AutopilotProvider;
import net.vallara.h5game.AcbH5GameManager;
import net.vallara.trident.inner.TridentProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class HSApplication extends Application {

	/**
	 * Receives the id that DeviceIdentity resolves in getCustomerUserID.
	 */
	public static interface CustomerUserIdCallback {
		void onCustomerUserIdReceived(String result);
	}

	/**
	 * Second callback shape; the matching overload adapts it to CustomerUserIdCallback.
	 */
	public static interface CustomerUserIdListener {
		void onCustomerUserId(String customerUserId);
	}

	/**
	 * Activities created but not yet destroyed, counted only in the main process. Opening A (0 to
	 * 1) runs the AppsFlyer check, opening B (1 to 2) does not, and once both are destroyed the
	 * next creation checks again.
	 */
	private int actCount = 0;
	private static final String SHOULD_SEND_APPS_FLYER_TRACKING = "com.hs.should.send.flyer";
	// about process
	private static String processName = null;

	// about context
	private static Context context = null;

	/**
	 * Null until onCreate calls initInstallationUUID.
	 */
	private static String installationUUID;
	/**
	 * Both are parsed in attachBaseContext and are null when parse fails.
	 */
	private static LaunchInfo firstLaunchInfo;
	private static LaunchInfo currentLaunchInfo;

	// whether this process is main process;
	private static Boolean isMainProcess = null;

	/**
	 * A found name is cached, but an empty result is not, so the search repeats on each call until
	 * it yields a name.
	 */
	public static String getProcessName() {
		if (TextUtils.isEmpty(processName)) {
			processName = searchProcessName();
		}
		return processName;
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * Keeps only the first context and ignores later calls. attachBaseContext assigns the field
	 * directly, so once it has run this method changes nothing.
	 */
	public static void setContext(Context appContext) {

		if (context == null)
			context = appContext.getApplicationContext();
	}

	public static HSApplication instance = null;

	private static HSApplication getInstance() {
		if (instance == null) {
			instance = new HSApplication();
		}
		return instance;
	}

	public static LaunchInfo getCurrentLaunchInfo() {
		return currentLaunchInfo;
	}

	public static LaunchInfo getFirstLaunchInfo() {
		return firstLaunchInfo;
	}

	public static String getInstallationUUID() {
		return installationUUID;
	}

	/**
	 * Worked out once and cached. An empty process name counts as main; otherwise it must equal
	 * the package name exactly, so a process such as "<package>:push" is not main. Needs context,
	 * so it must not run before attachBaseContext.
	 */
	public static boolean isMainProcess() {
		if (isMainProcess == null) {
			isMainProcess = TextUtils.isEmpty(getProcessName()) || TextUtils.equals(getProcessName(), context.getPackageName());
		}
		return isMainProcess;
	}

	/**
	 * Reads /proc/<pid>/cmdline first; trim also strips the trailing NUL bytes cmdline ends with,
	 * and a null first line throws into the catch. If that gives nothing, the running-process list
	 * is scanned for this pid; null is returned if both fail.
	 */
	private static String searchProcessName() {
		String processName = null;

		try {
			File f = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
			BufferedReader in = new BufferedReader(new FileReader(f));
			try {
				processName = in.readLine().trim();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(processName)) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
			if (processInfoList != null) {
				int myPid = android.os.Process.myPid();
				for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
					if (processInfo.pid == myPid) {
						processName = processInfo.processName;
						break;
					}
				}
			}
		}
		return processName;
	}

	private static String SHARED_PREFERENCE_KEY_UUID = "hs.app.application.installation_uuid";

	/**
	 * A new random UUID is made and stored only when the stored value is missing or empty, so
	 * later launches reuse the same id.
	 */
	private void initInstallationUUID() {
		installationUUID = BasePreferences.getInstance(context).getStringOr(SHARED_PREFERENCE_KEY_UUID, "");
		if (TextUtils.isEmpty(installationUUID)) {
			installationUUID = UUID.randomUUID().toString();
			BasePreferences.getInstance(context).persistString(SHARED_PREFERENCE_KEY_UUID, installationUUID);
		}
	}

	/**
	 * Reads libCommons/AppID from DefaultConfig, with 0 as the fallback.
	 */
	public static int getAppId() {
		return DefaultConfig.getInt(0, new String[] { "libCommons", "AppID" });
	}

	/**
	 * Subclasses return their config file name, which attachBaseContext stores and passes to
	 * LaunchInfoManager.setup; the base returns an empty name.
	 */
	protected String getConfigFileName() {
		return "";
	}

	/**
	 * Reports debug when the first signing certificate's issuer DN contains "Android Debug"; only
	 * that first signature is checked, and any failure to read or parse it also yields true.
	 */
	protected boolean getInitDebuggingFlag() {
		boolean isDebug = true;
		try {
			Signature[] signs = this.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			Signature sign = signs[0];
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(sign.toByteArray()));
			String dnStr = cert.getIssuerDN().toString();
			isDebug = dnStr.contains("Android Debug");
		} catch (RuntimeException e) {
			e.printStackTrace();
			isDebug = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			isDebug = true;
		} catch (CertificateException e) {
			e.printStackTrace();
			isDebug = true;
		}
		return isDebug;
	}


	/**
	 * Set in attachBaseContext from GoldenEyeLogger.isDebuggable, not from getInitDebuggingFlag.
	 */
	public static boolean isDebugging = false;
	public static String configFileName;

	/**
	 * Android runs this before any ContentProvider.onCreate and before onCreate, so the static
	 * context set here is already there when EventProvider's static block and other early code
	 * read it.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		context = this;
		HSApplication.configFileName = this.getConfigFileName();
		LaunchInfoManager.setup(this, HSApplication.configFileName);

		// Launch info is loaded before the three getters below are read.
		LaunchInfoManager.loadLaunchInfo(this);
		// Each JSON object is turned back into a string for parse. An object without launchId,
		// such as "{}", is not empty text, but getInt throws and the record becomes null.
		currentLaunchInfo = LaunchInfo.parse(LaunchInfoManager.getCurrentLaunchInfoJson().toString());
		firstLaunchInfo = LaunchInfo.parse(LaunchInfoManager.getFirstLaunchInfoJson().toString());
		lastLaunchInfo = LaunchInfo.parse(LaunchInfoManager.getLastLaunchInfoJson().toString());
		isDebugging = GoldenEyeLogger.isDebuggable();
	}


	public static final class LaunchInfo {
		/**
		 * launchId, appVersion and osVersion are required and appVersionCode falls back to -1.
		 * Example: {"launchId":3,"appVersion":"x","osVersion":"y"} gives launchId 3 and
		 * appVersionCode -1; dropping osVersion makes the result null.
		 */
		static LaunchInfo parse(String launchInfoString) {
			if (TextUtils.isEmpty(launchInfoString))
				return null;
			try {
				JSONObject jsonObject = new JSONObject(launchInfoString);
				LaunchInfo launchInfo = new LaunchInfo();
				launchInfo.launchId = jsonObject.getInt(launchIdKey);
				launchInfo.appVersionCode = jsonObject.optInt(appVersionCodeKey, -1);
				launchInfo.appVersion = jsonObject.getString(appVersionKey);
				launchInfo.osVersion = jsonObject.getString(osVersionKey);
				return launchInfo;
			} catch (JSONException e) {
				return null;
			}
		}

		public int launchId;

		public int appVersionCode;
		public String appVersion;
		public String osVersion;

		private static String launchIdKey = "launchId";
		private static String appVersionCodeKey = "appVersionCode";
		private static String appVersionKey = "appVersion";
		private static String osVersionKey = "osVersion";

		/**
		 * Writes the four fields under the same keys parse reads, so parse(toString()) gives the
		 * same values when both strings are non-null; a null string drops its key, and parse then
		 * returns null.
		 */
		@Override
		public String toString() {
			String jsonString = "";
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(launchIdKey, launchId);
				jsonObject.put(appVersionCodeKey, appVersionCode);
				jsonObject.put(appVersionKey, appVersion);
				jsonObject.put(osVersionKey, osVersion);
				jsonString = jsonObject.toString();
			} catch (JSONException e) {
			}
			return jsonString;
		}
	}

	private static LaunchInfo lastLaunchInfo;

	public static LaunchInfo getLastLaunchInfo() {
		return lastLaunchInfo;
	}

	/**
	 * The id comes back through DeviceIdentity's callback, not as a return value; callback is
	 * called without a null check.
	 */
	public static void getCustomerUserID(final CustomerUserIdCallback callback) {
		DeviceIdentity.getUniqueId(new DeviceIdentity.UniqueIdCallback() {
			@Override
			public void onUniqueIdResolved(String customerUserID) {
				callback.onCustomerUserIdReceived(customerUserID);
			}
		});
	}

	public static void getCustomerUserID(final CustomerUserIdListener callback) {
		getCustomerUserID(new CustomerUserIdCallback() {
			@Override
			public void onCustomerUserIdReceived(String result) {
				callback.onCustomerUserId(result);
			}
		});
	}

	/**
	 * Returns the id directly from CustomerUserIdProvider instead of through a callback.
	 */
	public static String getCustomerUserIDInWorkThread() {
		return CustomerUserIdProvider.getCustomerUserId();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d("HSApplication", "Application onCreate start, process name = " + getProcessName());
		AppState.init(this);
		// LaunchInfoManager.setup runs again here, this time without the config file name.
		LaunchInfoManager.setup(this);

		instance = this;
		initInstallationUUID();
		// A read of 0 means no install time yet, so only the first launch with this check stores
		// System.currentTimeMillis().
		if (BasePreferences.getInstance(HSApplication.getContext()).getLong("lib_app_install_time", 0L) == 0L) {
			BasePreferences.getInstance(HSApplication.getContext()).putLong("lib_app_install_time", System.currentTimeMillis());
		}

		try {
			JLibrary.InitEntry(HSApplication.getContext());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Catching Throwable also covers errors such as NoClassDefFoundError, which catching
		// Exception would let through, so a missing library does not stop start-up.
		try {
			AcbAPEvent.initialize(this);
		} catch (Throwable t) {
		}
		try {
			new TridentEventLogger(HSApplication.getContext());
			// AcbLogger is turned on only if a network is available at start-up.
			if (NetworkUtils.isNetworkAvailable(this)) {
				AcbLogger.enable();
				AcbLogger.enabled = true;
			}
			// setApplication returns false when Trident was already set up, so its lifecycle
			// callbacks are registered only once.
			if (!TridentContext.setApplication(this)) {
				AcbLogger.debug(" already initialize");
			} else {
				registerActivityLifecycleCallbacks(new TridentActivityCallbacks(this));
			}
		} catch (Throwable t) {
		}

		if (isMainProcess()) {
			AlertConfig.init();
			// registerActivityLifecycleCallbacks appeared in API 14.
			if (Build.VERSION.SDK_INT >= 14) {
				registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
					@Override
					public void onActivityPaused(Activity activity) {

					}

					@Override
					public void onActivityResumed(Activity activity) {

					}

					@Override
					public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

					}

					@Override
					public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
						if (actCount == 0) {
							// A new draw is made whenever getBoolean reads false for this key; a
							// stored true skips it.
							if (!BasePreferences.getInstance(HSApplication.getContext()).getBoolean(SHOULD_SEND_APPS_FLYER_TRACKING)) {
								// nextInt(100) gives 0 to 99. With FlyerSendProbability 30, draws
								// 0 to 29 store true and 30 to 99 store false; the default of 100
								// makes every draw true.
								Random random = new Random(System.currentTimeMillis());
                                int testResult = random.nextInt(100);
                                int flyerSendProbability = DefaultConfig.getInt(100, new String[] { "libCommons", "Analytics", "FlyerSendProbability" });
                                boolean shouldSendAppsFlyerTracking = testResult < flyerSendProbability;
                                BasePreferences.getInstance(HSApplication.getContext()).putBooleanNow(SHOULD_SEND_APPS_FLYER_TRACKING, shouldSendAppsFlyerTracking);
							}
                            // getBooleanOr falls back to true, so tracking starts unless false is
                            // stored.
                            if (BasePreferences.getInstance(HSApplication.getContext()).getBooleanOr(SHOULD_SEND_APPS_FLYER_TRACKING, true)) {
                                AppsFlyerPublisher.startTracking();
                            }
                        }

						actCount++;
					}

					@Override
					public void onActivityStarted(Activity activity) {
					}

					@Override
					public void onActivityStopped(Activity activity) {

					}

					@Override
					public void onActivityDestroyed(Activity activity) {
						actCount--;

					}
				});
			}
			try {
				AcbH5GameManager.initialize(this);
			} catch (Throwable t) {
			}

			Logger.d("main process application created");
		}
		updateHSLibGdprConsentGranted();
		SessionAutopilot.enableManualSession();
		AppEventNotifier.trackEvent("HS_APPLICATION_CREATED");

		// Each library gets the id in its own try block, so one failing library does not keep the
		// id from the others.
		getCustomerUserID(new CustomerUserIdCallback() {
			@Override
			public void onCustomerUserIdReceived(String customerUserId) {
				try {
					AcbAPEvent.setCustomerUserId(customerUserId);
				} catch (Throwable t) {
				}
				try {
					final Bundle extras = new Bundle();
					extras.putString("EXTRA_KEY_CUSTOMER_USERID_VALUE", customerUserId);
					AutopilotProviderCaller.callProvider(context, AutopilotProvider.getProviderUri(context), "CALL_SET_CUSTOMER_USERID", null, extras);
				} catch (Throwable t) {
				}
				try {
					// A TridentEventLogger is built before TridentContext.getContext is read, as
					// in updateAPEventGdprConsentGranted; if that context is null the Trident call
					// is skipped.
					new TridentEventLogger(HSApplication.getContext());
					Context context = TridentContext.getContext();
					if (context != null) {
						final Bundle extras = new Bundle();
						extras.putString("EXTRA_KEY_CUSTOMER_USERID_VALUE", customerUserId);
						ProviderHelper.callProviderAsync(context, TridentProvider.getProviderUri(context), "CALL_SET_CUSTOMER_USERID", extras);
					}
				} catch (Throwable t) {
				}
				try {
					AcbH5GameManager.setCustomerUserID(customerUserId);
				} catch (Throwable t) {
				}
			}
		});

        // Umeng is set up last, with key and secret from libCommons/Analytics in DefaultConfig and
        // the channel from ChannelMetaDataUtils; the push registration result goes to
        // UmengPushRegisterCallback with the AnalyticsHelper instance.
        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance();
        String UMAppKey = DefaultConfig.getString("libCommons", "Analytics", "UMAppKey");
        String UMSecret = DefaultConfig.getString("libCommons", "Analytics", "UMSecret");
        UMConfigure.init(this, UMAppKey, ChannelMetaDataUtils.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, UMSecret);
        PushAgent.getInstance(this).register(new UmengPushRegisterCallback(analyticsHelper));
	}

	/**
	 * Sets consent to granted in APEvent directly and in Trident through its content provider.
	 * Each part is its own Runnable with its own SafeRunner message, so a failure in one does not
	 * keep the other from running.
	 */
	private static void updateAPEventGdprConsentGranted() {
		SafeRunner.runSafely(new Runnable() {
			@Override
			public void run() {
				AcbAPEvent.setGdprConsentGranted(true);
				Logger.d("HSGDPR", "APEvent setGdprConsentGranted true");
			}
		}, "libAPEvent not found", ""); 
		SafeRunner.runSafely(new Runnable() {
			@Override
			public void run() {
				new TridentEventLogger(HSApplication.getContext());
				Context context = TridentContext.getContext();
				if (context != null) {
					final Bundle extras = new Bundle();
					extras.putBoolean("EXTRA_KEY_GDPR_STATE_VALUE", true);
					ProviderHelper.callProviderAsync(context, TridentProvider.getProviderUri(context), "CALL_SET_GDPR", extras);
				}
				Logger.d("HSGDPR", "APEvent setGdprConsentGranted true");
			}
		}, "libAPTrident not found", "");
	}

	/**
	 * Passes gdprUser then gdprGranted, in that order, to AdsManager.updateGdprConsent.
	 */
	private void updateAcbAdsGdprConsentGranted() {
		final int gdprGranted = 1;
		final int gdprUser = 5;
		SafeRunner.runSafely(new Runnable() {
			@Override
			public void run() {
				AdsManager.getInstance().updateGdprConsent(gdprUser, gdprGranted);
				Logger.d("HSGDPR", "AcbAds setGdprInfo->gdprUser=" + gdprUser + ", gdprGranted=" + gdprGranted);
			}
		}, "AcbAds not found", "AcbAds should be upgraded to support GDPR");
	}

	private static void updateH5GameGdprConsentGranted() {
		SafeRunner.runSafely(new Runnable() {
			@Override
			public void run() {
				AcbH5GameManager.setGDPRConsentGranted(true);
				Logger.d("HSGDPR", "AcbH5Game setGdprConsentGranted true");
			}
		}, "libAcbH5Game not found", "");
	}

	/**
	 * Two independent writes, each with its own catch: a CALL_SET_GDPR call to the Autopilot
	 * provider, then a preference write through the Autopilot preference provider.
	 */
	private static void updateAutopilotGdprConsentGranted() {
		 
		try {
			final Bundle extras = new Bundle();
			extras.putBoolean("EXTRA_KEY_GDPR_STATE_VALUE", true);
			AutopilotProviderCaller.callProvider(context, AutopilotProvider.getProviderUri(context), "CALL_SET_GDPR", null, extras);
		} catch (Throwable t) {
		}

		try {
		
			Bundle extras = new Bundle();
			// Writes prefs_key_is_gdpr_consent_granted=true into PREFS_AUTO_PILOT through the
			// provider at package name plus ".net.vallara.autopilot.PreferenceProvider".
			extras.putString("EXTRA_FILE_NAME", "PREFS_AUTO_PILOT");
			extras.putString("EXTRA_KEY", "prefs_key_is_gdpr_consent_granted");
			extras.putBoolean("EXTRA_VALUE", true);
			Uri apAutopilotPreferenceProviderUri = Uri.parse("content://" + context.getPackageName() + ".net.vallara.autopilot.PreferenceProvider");
			AutopilotProviderCaller.callProvider(context, apAutopilotPreferenceProviderUri, "METHOD_PUT_BOOLEAN", null, extras);
		} catch (Throwable t) {
		}
	}

	/**
	 * Autopilot and H5 game consent are set only in the main process; APEvent, Trident and ads
	 * consent are set in every process that creates this Application.
	 */
	private void updateHSLibGdprConsentGranted() {
		if (isMainProcess()) {
			updateAutopilotGdprConsentGranted();
			updateH5GameGdprConsentGranted();
		}
		updateAPEventGdprConsentGranted();
		updateAcbAdsGdprConsentGranted();
	}



}
