/*
 * Sends the device's push token, with app and locale details, to a configured host as a GET
 * request on a background executor. The token and app version are stored in preferences only after
 * a successful request. As a result, an unchanged pair skips the upload and a failed one is
 * retried on the next call.
 */
package com.weldeza.sports.ads;

import android.os.Build;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.Locale;
import java.util.TimeZone;

public final class PushTokenUploader {
    // Reports the push token to the server when the token or the app version changed since the last upload.
    public static void uploadDeviceToken(final String token) {
        final String oldToken;
        final String oldVersion;
        final String version;
        String url;
        final String packageName;

        // A null or empty token does nothing.
        if (!TextUtils.isEmpty(token)) {
            final BasePreferences preferenceStore = BasePreferences.getInstance(HSApplication.getContext());
            oldToken = preferenceStore.getStringOr("hs.app.push.device_token_server.umeng", "");
            version = AppVersionInfo.getVersionName();
            oldVersion = preferenceStore.getStringOr("hs.app.push.device_token_server_version.umeng", "");
            // A new app version resends even an unchanged token: with stored token T and version
            // 1.2, a call with T under 1.3 uploads again.
            if (!(TextUtils.equals(token, oldToken) && TextUtils.equals(version, oldVersion))) {
                packageName = HSApplication.getContext().getPackageName();
                url = DefaultConfig.getConfigString("", new String[]{"libFramework", "Push", "Host"});
                // The check runs on the calling thread, so a wrong configCode or empty host throws
                // there before any task is queued.
                if (AppConfig.configCode != 863 || "".equals(url)) {
                    throw new RuntimeException("host 需要配置到yaml中，walk已经配置了");
                } else {
                    TaskExecutor.getInstance().executor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            HttpTask httpGetTask;
                            StringBuffer buffer;
                            buffer = new StringBuffer(url);
                            buffer.append("?Token=").append(token);
                            buffer.append("&AppName=").append(packageName);
                            buffer.append("&Version=").append(version);
                            // getRawOffset is in milliseconds and ignores daylight time; dividing
                            // by 1000 sends seconds, so UTC+8 gives 28800.
                            buffer.append("&TimeZone=").append(String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
                            // Language and country joined by an underscore, for example en_US.
                            buffer.append("&Locale=").append(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
                            buffer.append("&Platform=Android");
                            buffer.append("&OSVersion=").append(Build.VERSION.RELEASE);
                            httpGetTask = new HttpTask(buffer.toString(), HttpConstants.HttpMethod.GET);
                            httpGetTask.runSync();
                            String result;
                            if (httpGetTask.isSuccess()) {
                                preferenceStore.persistString("hs.app.push.device_token_server.umeng", token);
                                preferenceStore.persistString("hs.app.push.device_token_server_version.umeng", version);
                                result = "update to server successful";
                            } else {
                                result = "update to server failed, error =" + httpGetTask.getError();
                            }
                            Logger.info("PushManagerLog", result);
                        }
                    });
                }
            }
        }
    }
}
