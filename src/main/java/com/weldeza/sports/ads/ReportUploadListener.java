/*
 * Turns one batch of stored events into an encrypted upload. When the batch reaches minCount, it
 * builds a request object with app, device, user and channel fields plus the event payloads,
 * encrypts it with EventCrypto and posts it to the configured server. UploadResponseListener then
 * reports the result to a ReportSuccessHandler holding the same batch, which deletes it on
 * success. Any early return leaves the rows stored for a later tick.
 */
package com.weldeza.sports.ads;

import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据库查询成功后的回调
 */
final class ReportUploadListener implements EventStorage.Callback {

    final EventReporter reporter;
    final int minCount;
    ReportUploadListener(EventReporter reporter, int minCount) {
        this.reporter = reporter;
        this.minCount = minCount;
    }

    /**
     * Uploads only when the batch is non-empty and has at least minCount records. With the default
     * of 10, a batch of 9 is skipped and kept. The isEmpty check matters only when minCount is 0
     * or less.
     */
    @Override
    public final void onEventsLoaded(ArrayList<EventRecord> eventsList) {
        /**配置达到上传阈值*/
        if (!eventsList.isEmpty() && eventsList.size() >= minCount) {
            // Only each record's stored data goes into the upload; names are collected for the
            // log, each followed by ", ".
            ArrayList events = new ArrayList<>();
            StringBuilder eventNames = new StringBuilder("");
            for (EventRecord eventRecord : eventsList) {
                events.add(eventRecord.data);
                eventNames.append(eventRecord.name);
                eventNames.append(", ");
            }

            Logger.log("DA_EventReporterPending", "pending size: " + events.size());
            Logger.log("DA_EventReporterPending", eventNames.toString());
            EventJsonBuilder jsonBuilder = new EventJsonBuilder(events);
            final EventReporter reporter = this.reporter;
            // The handler receives the full record list, ids included, so it can delete this
            // batch's id range after success.
            ReportSuccessHandler callback = new ReportSuccessHandler(eventsList);

            Logger.log("DA_EventReporter", "upload");
            JSONObject requestData = new JSONObject();
            new AppInfoSection();
            try {
                /**
                 * app info
                 */
                long firstLaunchTime;
                // Each first-launch value is written once. Whenever the stored value is 0 or
                // empty, it is computed now and saved; afterwards the saved value is reused. Both
                // branches therefore give the time of the first upload that found the value
                // missing.
                if (AppVersionInfo.isFirstLaunch() && SharedPrefsProvider.getPrefs().getLong("PREF_KEY_FIRST_LAUNCH_TIME", 0L) == 0) {
                    // getDateTime packs local time as yyyyMMddHHmmss in a long; getDate below
                    // packs yyyyMMdd in an int.
                    firstLaunchTime = TimeUtils.getDateTime();
                    SharedPrefsProvider.getPrefs().putLong("PREF_KEY_FIRST_LAUNCH_TIME", firstLaunchTime);
                } else {
                    firstLaunchTime = SharedPrefsProvider.getPrefs().getLong("PREF_KEY_FIRST_LAUNCH_TIME", 0L);
                    if (firstLaunchTime == 0) {
                        firstLaunchTime = TimeUtils.getDateTime();
                        SharedPrefsProvider.getPrefs().putLong("PREF_KEY_FIRST_LAUNCH_TIME", firstLaunchTime);
                    }
                }
                requestData.put("app_info_first_launch_time", firstLaunchTime);

                int firstLaunchDate;
                if (AppVersionInfo.isFirstLaunch() && SharedPrefsProvider.getPrefs().getIntOr("PREF_KEY_FIRST_LAUNCH_DATE", 0) == 0) {
                    firstLaunchDate = TimeUtils.getDate();
                    SharedPrefsProvider.getPrefs().persistInt("PREF_KEY_FIRST_LAUNCH_DATE", firstLaunchDate);
                } else {
                    firstLaunchDate = SharedPrefsProvider.getPrefs().getIntOr("PREF_KEY_FIRST_LAUNCH_DATE", 0);
                    if (firstLaunchDate == 0) {
                        firstLaunchDate = TimeUtils.getDate();
                        SharedPrefsProvider.getPrefs().persistInt("PREF_KEY_FIRST_LAUNCH_DATE", firstLaunchDate);
                    }
                }
                requestData.put("app_info_first_launch_date", firstLaunchDate);

                String firstLaunchTimestamp;
                if (AppVersionInfo.isFirstLaunch() && TextUtils.isEmpty(SharedPrefsProvider.getPrefs().getStringOr("PREF_KEY_FIRST_LAUNCH_TIMESTAMP", ""))) {
                    // Unlike the other two values, this one is a UTC string with milliseconds.
                    firstLaunchTimestamp = TimeUtils.getUtcTimestamp();
                    SharedPrefsProvider.getPrefs().persistString("PREF_KEY_FIRST_LAUNCH_TIMESTAMP", firstLaunchTimestamp);
                } else {
                    firstLaunchTimestamp = SharedPrefsProvider.getPrefs().getStringOr("PREF_KEY_FIRST_LAUNCH_TIMESTAMP", "");
                    if (TextUtils.isEmpty(firstLaunchTimestamp)) {
                        firstLaunchTimestamp = TimeUtils.getUtcTimestamp();
                        SharedPrefsProvider.getPrefs().persistString("PREF_KEY_FIRST_LAUNCH_TIMESTAMP", firstLaunchTimestamp);
                    }
                }
                requestData.put("app_info_first_launch_timestamp", firstLaunchTimestamp);
                requestData.put("app_info_version_name", AppVersionInfo.getVersionName());
                requestData.put("app_info_version_code", AppVersionInfo.getVersionCode());

            } catch (Exception e) {
                // Any exception, including one from preference access, skips only the remaining
                // app fields; the device, user and channel blocks still run.
                Logger.error("DA_AppInfo", "attach exception: " + e.getMessage());
            }

            /**
             *device info
             **/
            new DeviceInfoSection();
            try {
                requestData.put("country", "CN");
                // This is the default locale's country code, which can be empty, while "country"
                // above is fixed.
                requestData.put("device_info_geo_country", Locale.getDefault().getCountry());
                requestData.put("device_info_brand", Build.BRAND);
                // screenLayout is masked to its size bits; large and xlarge screens count as
                // tablet, small and normal as phone.
                requestData.put("device_info_category", ((HSApplication.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) ? "tablet" : "phone");
                requestData.put("device_info_product", Build.PRODUCT);
                requestData.put("device_info_os_version", Build.VERSION.SDK_INT);
                requestData.put("device_info_language", Locale.getDefault().getDisplayLanguage());
                // getRawOffset is the standard offset in milliseconds, without daylight saving, so
                // UTC+8 gives 28800000 / 1000 = 28800.
                requestData.put("device_info_timezone_offset_seconds", ((long)(TimeZone.getDefault().getRawOffset() / 1000)));
            } catch (JSONException e) {
                Logger.error("DA_DeviceInfo", "attach exception: " + e.getMessage());
            }

            /**
             * user info
             */
            new UserIdentity();
            try {
                // An empty string is sent when no client user id has been stored.
                requestData.put("user_info_id",  SharedPrefsProvider.getPrefs().getStringOr("PREF_KEY_CLIENT_USER_ID", ""));
                // The pseudo id and advertising id both come from UuidProvider.getUuid; once the
                // first call caches an id, both normally carry the same value.
                requestData.put("user_info_pseudo_id", UserIdentity.getUuid());
                UuidProvider uuidProvider = new UuidProvider();
                requestData.put("user_info_advertising_id", uuidProvider.getUuid());
                // The segment is derived from the same pseudo id, so it stays stable for as long
                // as that id does.
                requestData.put("user_segment", UserIdentity.getUserSegment());
            } catch (JSONException e) {
                Logger.error("DA_UserInfo", "attach exception: " + e.getMessage());
            }

            ChannelHolder channelHolder = new ChannelHolder(HSApplication.getContext());
            //加入channel信息
            try {
                requestData.put("channel_info_store", ChannelMetaDataUtils.getChannelValue(channelHolder.context, "Store"));
                requestData.put("channel_info_media", ChannelMetaDataUtils.getChannelValue(channelHolder.context, "Media"));
                requestData.put("channel_info_channel", ChannelMetaDataUtils.getChannelValue(channelHolder.context, "Channel"));
                requestData.put("channel_info_agency", ChannelMetaDataUtils.getChannelValue(channelHolder.context, "Agency"));
                requestData.put("channel_info_custom", ChannelMetaDataUtils.getChannelValue(channelHolder.context, "Custom"));
            } catch (JSONException e) {
                Logger.error("DA_ChannelInfo", "attach exception: " + e.getMessage());
            }

            // Events are attached last, into the same object that holds all the context fields.
            jsonBuilder.addEventsTo(requestData);

            // encrypt returns null on any failure; the batch then stays in the database for a
            // later tick.
            String encrypted = EventCrypto.encrypt(requestData.toString());

            if (encrypted == null) {
                Logger.log("DA_EventReporter", "encrypt fail, upload abandon");
                return;
            } else {
                Logger.log("DA_EventReporter", "encrypted");
            }

            // The server URL comes from config, with "" as the default.
            String postString = DefaultConfig.getStringWithDefault("", "Application", "BytePower", "DataAnalytics", "Server");
            Logger.log("DA_EventReporter", "server: " + postString);

            HttpTask httpTask = new HttpTask(postString, HttpConstants.HttpMethod.POST);
            httpTask.setBody(encrypted);
            // Deletion of the batch happens only through this listener calling the
            // ReportSuccessHandler.
            httpTask.setResponseListener(new UploadResponseListener(reporter, callback));
            httpTask.runAsync();
        } else {
            Logger.log("DA_EventReporter", "Not so much event, upload abandon");
            return;
        }
    }
}
