/*
 * Writes to Android's log only when logging is allowed. A logLevel of ENABLED forces logging,
 * DISABLED stops it, and AUTO (the default) follows isDebuggable. Every public method goes through
 * printLog, which checks isLoggable on each call. isDebuggable inspects the app's signing
 * certificate and version name and caches the answer in checked and debuggable. logConfigChunked
 * splits long text into pieces before logging it.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class GoldenEyeLogger {
	
	static final class LogLevel {
		public static final int AUTO = 1;
		public static final int ENABLED = 2;
		public static final int DISABLED = 3;
		/**
		 * Lists the three levels; logLevel holds one of them.
		 */
		private static final int[] VALUES = { AUTO, ENABLED, DISABLED };
	}

	private static int logLevel = LogLevel.AUTO;
	/**
	 * Becomes true only after a successful inspection. If the context is missing or the inspection
	 * throws, it stays false, each later call tries again, and false is returned in the meantime.
	 */
	private static boolean checked;
	private static boolean debuggable;

	public static void info(final String msg) {
		printLog(Log.INFO, "DefaultTag", msg);
	}
	public static void infoTagged(final String tag, final String msg) {
		printLog(Log.INFO, tag, msg);
	}

	public static void debug(final String msg) {
		printLog(Log.DEBUG, "DefaultTag", msg);
	}
	public static void debugTagged(final String tag, final String msg) {
		printLog(Log.DEBUG, tag, msg);
	}

	public static void warn(final String msg) {
		printLog(Log.WARN, "DefaultTag", msg);
	}
	public static void warnTagged( final String tag, final String msg) {
		printLog(Log.WARN, tag, msg);
	}

	public static void error(final String tag, final String msg) {
		printLog(Log.ERROR, tag, msg);
	}
	
	/**
	 * Logs at ERROR level under DefaultTag, the same level that error uses with its own tag.
	 */
	public static void fatal(final String msg) {
		printLog(Log.ERROR, "DefaultTag", msg);
	}

	public static void verbose( final String tag, final String msg) {
		printLog(Log.VERBOSE, tag, msg);
	}
	
	private static void printLog(int targetLevel, String tag, String msg) {
		if (!isLoggable())
			return;
		Log.println(targetLevel, tag, msg);
	}
	
	public static boolean isLoggable() {
		boolean shouldLog;
		if (logLevel == LogLevel.AUTO) {
			shouldLog = isDebuggable();
		} else {
			shouldLog = logLevel == LogLevel.ENABLED;
		}
		return shouldLog;
	}

	// Debug builds are detected by a debug signing certificate or a version name ending in "develop"
	public static boolean isDebuggable() {
		if (checked) {
			return debuggable;
		}
		final Context context = AppEnv.getContext();
		if (context == null) {
			return false;
		}

		try {
			final PackageInfo info = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);

			// Only the first signing certificate is examined.
			final Signature signature = info.signatures[0];
			final X509Certificate certificate = (X509Certificate) CertificateFactory
					.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
			final boolean isDevelopFlagInVersionName = !TextUtils.isEmpty(info.versionName)
					&& info.versionName.endsWith("develop");
			// Either condition is enough: an issuer containing "Android Debug", or a version name
			// such as "1.2-develop".
			debuggable = certificate.getIssuerDN().toString()
					.contains("Android Debug")
					|| isDevelopFlagInVersionName;
			checked = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return debuggable;
	}

	private static void logConfigLine( final String str) {
		printLog(Log.INFO, "GoldenEyeConfig", str);
	}

	public static void logConfigChunked(final String prefix, final String msg) {
		logConfigLine(prefix);
		if (msg == null) return;
		// The prefix line only has to pass the normal level check, but the body is printed only in
		// debuggable builds, even when logLevel is ENABLED.
		if (!isDebuggable()) return;
		// Splits the message into pieces of 4000 chars. For a 9000-char message the pieces are
		// 0–4000, 4000–8000, then 8000 to the end (1000 chars). An empty message skips the loop,
		// so only the end line is printed.
		for (int i = 0; i < msg.length(); i += 4000) {
			final int endOfBatch = i + 4000;
			logConfigLine((msg.length() <= endOfBatch) ? msg.substring(i) : msg.substring(i, endOfBatch));
		}
		logConfigLine("log config end");
	}

	public static void logAdChance(final String msg) {
		printLog(Log.INFO, "GoldenEyeAdChance", msg);
	}
	public static void logAd( final String msg) {
		printLog(Log.INFO, "GoldenEyeAd", msg);
	}
	
	public static void warnGoldenEye(final String msg) {
		printLog(Log.WARN, "GoldenEyeWarning", msg);
	}
}
