/*
 * Reads the TBS core's package name and version from the "core_info" properties file that
 * TbsShareManager locates. Both methods open the file, load it as Java Properties, read one key,
 * and close the stream on each exit path. Failures map to fixed fallback values instead of being
 * thrown.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import com.tencent.smtt.sdk.TbsShareManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public final class TbsCoreInfo {
	public static int coreVersion;
	public static String corePackageName;

	/**
	 * Returns "" when the file is missing or unreadable, or when it has no core_packagename key.
	 * Close errors are ignored.
	 */
	public static String getCorePackageName(Context context) {
		BufferedInputStream bufferedInputStream = null;
		try {
			File tbsShareFile = TbsShareManager.getTbsShareFile(context, "core_info");
			if (tbsShareFile == null) {
				return "";
			}
			FileInputStream fileInputStream = new FileInputStream(tbsShareFile);
			BufferedInputStream bufferedInputStream2 = new BufferedInputStream(fileInputStream);
			try {
				Properties properties = new Properties();
				properties.load(bufferedInputStream2);
				String property = properties.getProperty("core_packagename", "");
				if (property == null) {
					property = "";
				}
				try {
					bufferedInputStream2.close();
				} catch (Exception e) {
				}
				return property;
			} catch (Throwable th) {
				// Any error after the stream has opened closes the stream and returns "".
				bufferedInputStream = bufferedInputStream2;
				if (bufferedInputStream != null) {
					try {
						bufferedInputStream.close();
					} catch (Exception e) {
					}
				}
				return "";
			}
		} catch (Throwable th) {
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (Exception e) {
				}
			}
			return "";
		}
	}

	/**
	 * Returns the core_version value. Returns 0 when the file or the key is missing, and -2 when
	 * opening, reading or parsing fails.
	 */
	public static int getCoreVersion(Context context) {
		BufferedInputStream bufferedInputStream = null;
		try {
			File tbsShareFile = TbsShareManager.getTbsShareFile(context, "core_info");
			if (tbsShareFile == null) {
				return 0;
			}
			FileInputStream fileInputStream = new FileInputStream(tbsShareFile);
			BufferedInputStream bufferedInputStream2 = new BufferedInputStream(fileInputStream);
			try {
				Properties properties = new Properties();
				properties.load(bufferedInputStream2);
				String property = properties.getProperty("core_version", "");
				if (!"".equals(property)) {
					// Negative versions are clamped to 0, so "-5" gives 0. Non-numeric text throws
					// NumberFormatException and takes the -2 path, so "abc" gives -2.
					int max = Math.max(Integer.parseInt(property), 0);
					try {
						bufferedInputStream2.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return max;
				}
				try {
					bufferedInputStream2.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				return 0;
			} catch (Throwable th) {
				th.printStackTrace();
				if (bufferedInputStream2 != null) {
					try {
						bufferedInputStream2.close();
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				}
				// -2 separates read or parse errors from a missing version, which returns 0.
				return -2;
			}
		} catch (Throwable th2) {
			th2.printStackTrace();
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (Exception e4) {
					e4.printStackTrace();
				}
			}
			return -2;
		}
	}
}
