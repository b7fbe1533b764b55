/*
 * Keeps a local copy of a remote file up to date by downloading it on a timer. scheduleFetch works
 * out a delay from the last success time stored in per-name preferences. When the timer fires, the
 * file is downloaded into a .temp file, with If-Modified-Since and If-None-Match taken from the
 * stored LastModifyInfo. A changed response replaces the local file and saves the new validators
 * and time, while a 304 only refreshes the time. Every outcome calls scheduleFetch(false) again,
 * so once started the cycle keeps itself going.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteFileUpdater
{
    final String remoteUrl;
    final String localFilePath;
    public final String name;
    /**
     * setUpdateInterval reschedules only while this is true.
     */
    public boolean enabled;
    /**
     * Holds the URL, path and validators of the last saved download; it is read at construction
     * and rewritten after each successful rename.
     */
    public LastModifyInfo lastModifyInfo;
    /**
     * The pending timer; scheduleFetch cancels it before creating a new one, so at most one run
     * waits at a time.
     */
    RepeatingTask updateTimer;
    RemoteFileRequest fetcher;
    /**
     * Timeouts in milliseconds for each RemoteFileRequest; updateInterval defaults to 720 minutes,
     * which is 43,200,000 ms.
     */
    int connectTimeout = 10000;
    int readTimeout = 30000;
    int updateInterval = 720 * 60 * 1000;
    private Context context;

    public RemoteFileUpdater(Context context, String name, String remoteUrl, String localFilePath)
    {
        this.context = context.getApplicationContext();
        this.remoteUrl = remoteUrl;
        this.localFilePath = localFilePath;
        this.name = name;
        // Saved validators come from preferences named after this updater, so updaters with
        // different names keep separate state.
        this.lastModifyInfo = LastModifyInfo.fromJson(getPrefs(name).getString("lastModifyInfo", ""));
    }

    final long getLastUpdateTime()
    {
        // 0 means no fetch has succeeded yet, which makes the elapsed time larger than any
        // interval.
        return getPrefs(name).getLong("lastUpdateTime", 0);
    }

    public final void setUpdateInterval(int interval)
    {
        // Intervals below one minute are raised to one minute, so 30,000 becomes 60,000. A changed
        // value reschedules at once unless a fetch is running.
        if (interval < 60 * 1000L)
        {
            interval = 60 * 1000;
        }
        if (interval != updateInterval)
        {
            updateInterval = interval;

            if (enabled)
            {
                if (fetcher == null || fetcher.getState() != RemoteFileRequest.RequestState.RUNNING)
                {
                    scheduleFetch(true);
                }
            }
        }
    }

    public final BasePreferences getPrefs(String situation)
    {
        // Each situation string maps to its own named preference store.
        return BasePreferences.getNamedInstance(context, "net.vallara.common.utils.AcbRemoteConfigUpdater_" + situation);
    }

    public final void scheduleFetch(boolean autoTrigger)
    {
        if (updateTimer != null)
        {
            updateTimer.cancel();
        }
        long delay = 0;
        long minDelay = 30 * 60 * 1000;
        long lastUpdateInterval = System.currentTimeMillis() - getLastUpdateTime();
        // With the 12-hour default: 2 hours after a success the delay is 10 hours. 13 hours after,
        // it is 0 when autoTrigger is true and 30 minutes when it is false.
        if (lastUpdateInterval > updateInterval)
        {
            // 上次请求成功是在updateInterval之前

            if (autoTrigger)
            {
                // delay = 0，立即请求
            }
            else
            {
                // delay 取 minDelay 与 updateInterval 中的较小值
                if (minDelay > updateInterval)
                {
                    delay = updateInterval;
                }
                else
                {
                    delay = minDelay;
                }
            }
        }
        else
        {
            delay = updateInterval - lastUpdateInterval;
        }

        updateTimer = new RepeatingTask();
        updateTimer.schedule(new Runnable()
        {
            @Override
            public void run()
            {
                // Dropping the reference means a later scheduleFetch does not try to cancel this
                // timer, which has already fired.
                updateTimer = null; // timer is running, free prev runnable;
                // A download already in flight takes priority; this run returns without scheduling
                // another.
                if (fetcher != null && fetcher.getState() == RemoteFileRequest.RequestState.RUNNING)
                {
                    ConfigLogger.log(RemoteFileUpdater.this.getClass().getSimpleName(), "is fetching remote");
                    return;
                }

                long lastUpdateInterval = System.currentTimeMillis() - getLastUpdateTime();
                // Elapsed time is checked again when the timer fires, since a success may have
                // been recorded while it waited; if it is too soon, this run returns without
                // rescheduling.
                if (lastUpdateInterval < updateInterval)
                {
                    ConfigLogger.log(RemoteFileUpdater.this.getClass().getSimpleName(), "The interval since last update is less than updateInterval : " + updateInterval);
                    return;
                }

                // Downloading to a side file keeps the current local file untouched until a
                // successful response replaces it.
                final File tempFile = new File(localFilePath + ".temp");
                
                fetcher = new RemoteFileRequest(remoteUrl);

                // Conditional headers are sent only when the saved URL and path match the current
                // ones, so changing either one forces a full download.
                if (TextUtils.equals(remoteUrl, lastModifyInfo.remoteUrl) && TextUtils.equals(localFilePath, lastModifyInfo.localFilePath))
                {
                    Map<String, String> headers = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(lastModifyInfo.lastModified))
                    {
                        headers.put("If-Modified-Since", lastModifyInfo.lastModified);
                    }

                    if (!TextUtils.isEmpty(lastModifyInfo.eTag))
                    {
                        headers.put("If-None-Match", lastModifyInfo.eTag);
                    }

                    if (!headers.isEmpty())
                    {
                        fetcher.addHeaders(headers);
                    }
                }

                fetcher
                        .setConnectTimeout(connectTimeout)
                        .setReadTimeout(readTimeout);
                fetcher.setDownloadFile(tempFile);
                ConfigLogger.log(RemoteFileUpdater.this.getClass().getSimpleName(), "start to fetch remote");
                fetcher.setListener(new RemoteFileRequest.HttpListener()
                {
                    @Override
                    public void onSuccess(RemoteFileRequest fetcher)
                    {
                        if (fetcher.isSuccess())
                        {
                            ConfigLogger.log(RemoteFileUpdater.this.getClass().getSimpleName(),"fetch remoteconfig success");
                            // 304 means the server copy is unchanged: only the success time moves
                            // forward, which pushes the next run a full interval away.
                            if (fetcher.responseCode == 304)
                            {
                                ConfigLogger.log(RemoteFileUpdater.this.getClass().getSimpleName(), "RemoteConfig not modify");
                                getPrefs(name).putLong("lastUpdateTime", System.currentTimeMillis());
                                if (GoldenEyeLogger.isDebuggable())
                                {
                                    ConfigLogger.log(RemoteFileUpdater.this.getClass().getSimpleName(), "update last refresh time：" + getLastUpdateTime());
                                }
                                scheduleFetch(false);
                                return;
                            }
                            ConfigLogger.log(RemoteFileUpdater.this.getClass().getSimpleName(), "RemoteConfig modified");

                            File localFile = new File(localFilePath);

                            // The saved validators are cleared before the old file is deleted, so
                            // a failed rename leaves no validators pointing at a file that no
                            // longer exists.
                            if (localFile.exists())
                            {
                                lastModifyInfo.clear(getPrefs(name));
                                localFile.delete();
                            }
                            boolean rename = tempFile.renameTo(localFile);
                            if (rename)
                            {
                                // Validators and success time are stored only after the temp file
                                // has become the local file. After a failed rename the old time
                                // stays, so with the defaults the retry comes 30 minutes later if
                                // the last success is over 12 hours old.
                                lastModifyInfo.remoteUrl = remoteUrl;
                                lastModifyInfo.localFilePath = localFilePath;
                                lastModifyInfo.lastModified = fetcher.responseHeaders.get("Last-Modified");
                                lastModifyInfo.eTag = fetcher.responseHeaders.get("Etag");
                                getPrefs(name).putString("lastModifyInfo", lastModifyInfo.toJson());
                                ConfigLogger.log(
                                        RemoteFileUpdater.this.getClass().getSimpleName(),
                                        "RemoteConfig modified Last-Modified: " + lastModifyInfo.lastModified + " ETag: " + lastModifyInfo.eTag);
                                getPrefs(name).putLong("lastUpdateTime", System.currentTimeMillis());
                                if (GoldenEyeLogger.isDebuggable())
                                {
                                    ConfigLogger.log(RemoteFileUpdater.this.getClass().getSimpleName(), "update last refresh time：" + getLastUpdateTime());
                                }
                                scheduleFetch(false);
                            }
                            else
                            {
                                ConfigLogger.warn(RemoteFileUpdater.this.getClass().getSimpleName(), "fetch(), rename temp to plist file name failed");
                                scheduleFetch(false);
                            }
                        }
                        else
                        {
                        	ConfigLogger.log(RemoteFileUpdater.this.getClass().getSimpleName(), "fetch remoteconfig failed");
                            // Failures also reschedule with autoTrigger false, so there is no
                            // immediate retry: if the last success is older than the interval, the
                            // next attempt waits the smaller of 30 minutes and the interval.
                            scheduleFetch(false);
                        }
                    }

					@Override
					public void onError() {
						ConfigLogger.log(RemoteFileUpdater.this.getClass().getSimpleName(), "fetch remoteconfig failed");
						 scheduleFetch(false);
					}
                });
                
                fetcher.start();
            }
        }, (int) delay);
        ConfigLogger.log(getClass().getSimpleName(), "updateTimer will fired :" + delay);
    }

    /**
     * Record of the last stored download, saved as JSON under the lastModifyInfo preference key.
     */
    public static final class LastModifyInfo
    {
        String remoteUrl;
        String localFilePath;
        String lastModified;
        String eTag;

        private LastModifyInfo(String remoteUrl, String localFilePath, String lastModified, String eTag)
        {
            this.remoteUrl = remoteUrl;
            this.localFilePath = localFilePath;
            this.lastModified = lastModified;
            this.eTag = eTag;
        }

        static LastModifyInfo fromJson(String json)
        {
            // All fields start empty, so empty or unparsable JSON gives an object that matches no
            // non-empty URL, and no conditional headers are sent.
            LastModifyInfo info = new LastModifyInfo("", "", "", "");
            if (TextUtils.isEmpty(json))
            {
                return info;
            }
            try
            {
                JSONObject obj = new JSONObject(json);
                // optString returns an empty string for a missing key, so these fields are never
                // null.
                info.remoteUrl = obj.optString("remoteUrl");
                info.lastModified = obj.optString("lastModified");
                info.eTag = obj.optString("eTag");
                info.localFilePath = obj.optString("localFilePath");
            }
            catch (JSONException e)
            {
                ConfigLogger.error("RemoteFile LastModifyInfo create from json failed");
            }
            return info;
        }

        /**
         * Returns null if building the JSON fails; null fields are left out of the object.
         */
        final String toJson()
        {
            JSONObject json = new JSONObject();
            try
            {
                json.put("remoteUrl", remoteUrl);
                json.put("localFilePath", localFilePath);
                json.put("lastModified", lastModified);
                json.put("eTag", eTag);
                return json.toString();
            }
            catch (JSONException e)
            {
                ConfigLogger.error("RemoteFile LastModifyInfo to json failed");
            }
            return null;
        }

        /**
         * Resets the in-memory fields and removes the saved copy, so the next request is
         * unconditional.
         */
        public final void clear(BasePreferences prefs)
        {
            remoteUrl = "";
            localFilePath = "";
            lastModified = "";
            eTag = "";
            prefs.remove("lastModifyInfo");
        }
    }
}
