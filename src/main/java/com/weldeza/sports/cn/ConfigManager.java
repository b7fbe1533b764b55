/*
 * Keeps an app's configuration as a nested map: an AES-encrypted JSON asset is decrypted and
 * parsed, then data held by a RemoteConfigLoader is merged into a freshly read copy of that asset,
 * and typed getters read values by key path. init sets this up once per asset name, unless forced,
 * and queues an immediate fetch. Fetching is driven by messages on a main-looper handler. A fetch
 * starts a FetchTask thread only when the refresh interval has passed and no fetch thread is set.
 * The loader's finish listener merges the data, broadcasts load-finished and changed intents, and
 * posts a RefreshTask to queue the next periodic fetch.
 */
package com.weldeza.sports.cn;

import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.ConfigLogger;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 配置管理器
 */
public final class ConfigManager {
    /**
     * Asset name from the last init that did its setup; init compares the new name against it to
     * skip repeated setup.
     */
    private String configFile;
    /**
     * Effective config map used by every getter; init and mergeRemoteData replace the whole
     * reference rather than editing it.
     */
    public Map<String, ?> appConfig;
    public Context context;
    public RemoteConfigLoader loader;

    /**
     * Message codes for the handler; RefreshTask removes code 101 by literal value, so it must
     * stay equal to fetchMsg.
     */
    private final int fetchMsg = 101;
    private final int loadFinishedMsg = 102;
    private final int configChangedMsg = 103;
    /**
     * Runs on the main thread: code 101 starts a non-forced fetch, and codes 102 and 103 resend
     * broadcast intents whose first send threw in the finish listener.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            if (GoldenEyeLogger.isDebuggable()) {
                ConfigLogger.d("RemoteConfig", "Time fired  ismainthread: " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            switch (msg.what) {
                case fetchMsg: {
                    fetch(false);
                    return;
                }
                case loadFinishedMsg: {
                    Intent intent = (Intent) msg.obj;
                    try {
                        // Drops any other queued resend of the same kind, so only this intent goes
                        // out for it; a resend that throws again is not requeued.
                        if (handler.hasMessages(loadFinishedMsg)) {
                            handler.removeMessages(loadFinishedMsg);
                        }
                        context.sendBroadcast(intent);
                    } catch (Exception e) {
                        // a delayed resend is not retried again
                    }
                    return;
                }
                case configChangedMsg: {
                    Intent intent = (Intent) msg.obj;
                    try {
                        if (handler.hasMessages(configChangedMsg)) {
                            handler.removeMessages(configChangedMsg);
                        }
                        context.sendBroadcast(intent);
                    } catch (Exception e) {
                        // a delayed resend is not retried again
                    }
                    return;
                }
                default: {
                    super.handleMessage(msg);
                    return;
                }
            }
        }
    };

    /**
     * Reads the whole stream into memory, decrypts it with AES using the first 16 chars of a
     * generated key table as the key, and decodes the result as UTF-8; a failure in reading or
     * decrypting is logged and yields null.
     */
    private static String decrypt(InputStream inputStream) {
        char[] charArray = {};
        for (int i = 0; i < 32; i++) {
            charArray[i] ^= i * i % 255;
            if (i == 16) {
                charArray[16] = 0;
            }
        }
        String pwd = String.valueOf(charArray, 0, 16);

        String decodedInput;
        try {
            byte[] byteArray = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int count;
            while (true) {
                count = inputStream.read(byteArray);
                // read returns -1 at end of stream, which ends the copy loop.
                if (count < 0) {
                    break;
                }
                baos.write(byteArray, 0, count);
            }
            byte[] byteArrayKey = pwd.getBytes();
            SecretKeySpec secretKey = new SecretKeySpec(byteArrayKey, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] plainBytes = cipher.doFinal(baos.toByteArray());
            baos.close();
            decodedInput = new String(plainBytes, "utf-8");
            return decodedInput;
        } catch (Exception e) {
            ConfigLogger.e("ConfigMgr", "decrypt config failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 从 assets 指定文件夹读取文件
     * @param context    上下文
     * @param configFile 配置文件名
     * @return 解密并解析后的配置，读取失败时为 null
     */
    private static Map<String, Object> readConfigFile(Context context, String configFile) {
        // Returns null when the asset cannot be opened; the stream is closed in finally whether or
        // not parsing succeeded.
        InputStream inputStream = null;
        Map<String, Object> buffer = null;
        try {
            inputStream = context.getAssets().open(configFile);
            String jsonString = decrypt(inputStream);
            JsonMapper jsonMapper = new JsonMapper();
            // The JSON is parsed as a plain Object and cast, so the file's root is expected to be
            // a JSON object.
            buffer = (Map<String, Object>) jsonMapper.read(new JsonReader2(jsonString), Object.class);
        } catch (IOException e) {
            ConfigLogger.e("ConfigMgr", "Read config file failed for " + configFile);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    /**
     * Passes the primary key and the extra key path straight to ConfigUtils against the current
     * appConfig.
     */
    public final String getString(String key, String... key2) {
        return ConfigUtils.getString(appConfig, key, key2);
    }

    /**
     * 合并远程配置数据
     */
    public final synchronized void mergeRemoteData() {
        // Cases: with no loader data nothing changes; with no local config the loader's map
        // becomes appConfig as is; otherwise the two are merged.
        Map<String, Object> data = loader.data;
        if (data == null) {
            ConfigLogger.e("ConfigMgr", "remote config data is not loaded yet !!!");
            return;
        }

        if (appConfig == null) {
            ConfigLogger.i("ConfigMgr", "app config data is not init, use remote config data directly !!!");
            appConfig = data;
            return;
        }

        // The asset is read again on each merge, so the merge works on a new map and not on the
        // appConfig that callers may be reading.
        Map<String, Object> hsDataYml = readConfigFile(context, configFile);
        ConfigUtils.merge(hsDataYml, data);
        appConfig = hsDataYml;
        if (GoldenEyeLogger.isDebuggable()) {
            ConfigLogger.i("ConfigMgr", "mergeRemoteConfigData(), merged yaml config = " + new JSONObject(appConfig).toString());
        }
    }

    /**
     * 初始化
     * @param context      上下文
     * @param configFile   配置文件名（assets 文件夹）
     * @param toForceFetch 是否强制重新初始化
     */
    public final synchronized void init(Context context, String configFile, boolean toForceFetch) {
        // Logs the context held before this call, so the first init shows the old value (null).
        ConfigLogger.i("ConfigMgr", "init(), context = " + this.context + ", yaml config file = " + configFile + ", delete cached file = " + toForceFetch);

        // Setup is repeated only when forced or when the asset name changes; TextUtils.equals also
        // treats two nulls as equal.
        if (toForceFetch || !TextUtils.equals(configFile, this.configFile)) {
            this.context = context;
            this.configFile = configFile;
            this.appConfig = readConfigFile(this.context, configFile);

            // These three values come from the config just read, and they are passed to the loader
            // in the order h, f, k.
            String f = getString("", new String[]{});
            String h = getString("", new String[]{});
            String k = getString("", new String[]{});
            RemoteConfigLoader.OnFinishListener onFinishListener = new RemoteConfigLoader.OnFinishListener() {
                @Override
                public final void onFinish(boolean isDataChanged, boolean isSuccess) {
                    ConfigLogger.i("ConfigMgr", "onFinish(), is data changed = " + isDataChanged + " isSuccess: " + isSuccess);
                    // Defaults to the load-finished code; when data changed it is switched to the
                    // changed code, so the shared send below broadcasts CONFIG_CHANGED.
                    int msgID = loadFinishedMsg;
                    Intent intent = null;
                    if (isDataChanged) {
                        int msgID2;
                        Intent intent2;

                        // Merging before any broadcast lets receivers read the new values when
                        // they get the intent.
                        mergeRemoteData();
                        Intent intent3 = new Intent("hs.commons.config.CONFIG_LOAD_FINISHED");
                        intent3.setPackage(ConfigManager.this.context.getPackageName());
                        intent3.putExtra("hs.IS_SUCCESS", isSuccess);
                        // EXTRA_CONFIG_PERMANENT is the inverse of
                        // RemoteConfigLoader.isTemporary().
                        intent3.putExtra("EXTRA_CONFIG_PERMANENT", !RemoteConfigLoader.isTemporary());
                        try {
                            if (handler.hasMessages(loadFinishedMsg)) {
                                handler.removeMessages(loadFinishedMsg);
                            }
                            ConfigManager.this.context.sendBroadcast(intent3);
                        } catch (Exception e) {
                            // If the send throws, the intent is handed to the handler and resent
                            // once after 100 ms.
                            handler.sendMessageDelayed(
                                    handler.obtainMessage(loadFinishedMsg, intent3), 100);
                        }

                        intent2 = new Intent("hs.commons.config.CONFIG_CHANGED");
                        intent2.setPackage(ConfigManager.this.context.getPackageName());
                        msgID2 = configChangedMsg;
                        intent = intent2;
                        msgID = msgID2;
                    } else {
                        intent = new Intent("hs.commons.config.CONFIG_LOAD_FINISHED");
                        intent.setPackage(ConfigManager.this.context.getPackageName());
                        intent.putExtra("hs.IS_SUCCESS", isSuccess);
                        intent.putExtra("EXTRA_CONFIG_PERMANENT", !RemoteConfigLoader.isTemporary());
                    }

                    // Sends the one intent picked above: CONFIG_CHANGED when data changed,
                    // otherwise CONFIG_LOAD_FINISHED.
                    try {
                        if (handler.hasMessages(msgID)) {
                            handler.removeMessages(msgID);
                        }
                        ConfigManager.this.context.sendBroadcast(intent);
                    } catch (Exception e) {
                        handler.sendMessageDelayed(
                                handler.obtainMessage(msgID, intent), 100);
                    }

                    ConfigLogger.d("RemoteConfig", "starfreshTime :Running finish");

                    // RefreshTask runs on the main thread after each load completes and replaces
                    // any pending fetch message with a newly timed one.
                    new Handler(Looper.getMainLooper()).post(new RefreshTask(
                            ConfigManager.this));
                }
            };
            // The force flag from init goes to the loader along with the listener that every fetch
            // result reaches.
            this.loader = new RemoteConfigLoader(this.context, h, f, k, toForceFetch, onFinishListener);

            // Merges whatever data the loader already holds; if it holds none, this only logs and
            // returns.
            mergeRemoteData();

            // schedule the first fetch right away
            scheduleFetch(true);
        } else {
            ConfigLogger.i("ConfigMgr", "init(), same yaml config file, duplicated init");
        }
    }

    /**
     * Calls from other threads are reposted to the main thread, so the fetch-message check and
     * post always run there, and at most one fetch message is pending.
     */
    final void scheduleFetch(final boolean forceFetch) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public final void run() {
                    scheduleFetch(forceFetch);
                }
            });
        } else {
            // A message that is already pending wins, so even a forced request does nothing while
            // one is queued.
            if (handler.hasMessages(fetchMsg)) {
                return;
            }
            if (forceFetch) {
                Message message = handler.obtainMessage(fetchMsg);
                handler.sendMessageDelayed(message, 0);
            } else {
                // Despite its name, this is the time elapsed since the last fetch.
                long lastRefreshTime = System.currentTimeMillis() - this.loader.getLastFetchTime();
                Message message = handler.obtainMessage(fetchMsg);
                long refreshExpiredTime = RemoteConfigLoader.getRefreshInterval();
                // 30 minutes
                long messageTime = 1800000L;
                long refreshInterval = RemoteConfigLoader.getRefreshInterval();
                // Example: interval 3,600,000 and elapsed 1,000,000 gives a delay of 2,600,000 ms.
                // Once elapsed passes the interval, the delay is 30 minutes, or the interval
                // itself when that is shorter: interval 600,000 and elapsed 900,000 gives 600,000.
                if (lastRefreshTime <= refreshExpiredTime) {
                    messageTime = refreshInterval - lastRefreshTime;
                } else if (1800000L > refreshInterval) {
                    messageTime = RemoteConfigLoader.getRefreshInterval();
                }
                handler.sendMessageDelayed(message, messageTime);
                ConfigLogger.d("RemoteConfig", "will fired :" + messageTime);
            }

        }
    }

    /**
     * In debuggable builds a missing or non-Boolean value throws; otherwise ConfigUtils is asked
     * with a default of false.
     */
    public final boolean getBoolean(String... key) {
        boolean value;
        if (GoldenEyeLogger.isDebuggable()) {
            Object o = ConfigUtils.getObject(this.appConfig, key);
            if (o != null && o instanceof Boolean) {
                value = (boolean) o;
            } else {
                ConfigLogger.e("Error, Invalid Boolean : " + key[key.length - 1]);
                throw new RuntimeException("Invalid Boolean config.");
            }
        } else {
            value = ConfigUtils.getBoolean(this.appConfig, false, key);
        }
        return value;
    }

    /**
     * A lookup exception throws in debuggable builds and is only printed otherwise; null becomes
     * "".
     */
    public final String getStringOrEmpty(String... keys) {
        String value = null;
        try {
            value = ConfigUtils.getStringStrict(this.appConfig, keys);
        } catch (Exception e) {
            e.printStackTrace();
            if (GoldenEyeLogger.isDebuggable()) {
                throw new RuntimeException("config value not exist");
            }
        }

        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * synchronized, like init and mergeRemoteData, so checking and setting fetchThread does not
     * interleave with them on this object.
     */
    public final synchronized void fetch(boolean isForce) {
        RemoteConfigLoader loader = this.loader;
        ConfigLogger.i("RemoteConfig", "fetch()");
        boolean notRunning = false;
        // With no URL, the listener is called as unchanged and unsuccessful, which broadcasts
        // load-finished and posts RefreshTask to queue the next fetch.
        if (TextUtils.isEmpty(loader.plistUrl)) {
            ConfigLogger.i("RemoteConfig", "fetch(), plist url is null or empty");
            loader.listener.onFinish(false, false);
        } else {
            boolean expired = true;
            if (!isForce) {
                long lastFetchTime = loader.getLastFetchTime();
                // The interval counts as unexpired only if the clock is after the last fetch, the
                // gap is under the interval, and a last fetch time is set. A clock that went
                // backwards or a zero time counts as expired.
                if (System.currentTimeMillis() > lastFetchTime
                        && System.currentTimeMillis() - lastFetchTime < RemoteConfigLoader.getRefreshInterval()
                        && loader.getLastFetchTime() != 0L) {
                    ConfigLogger.d("RemoteConfig", "Time is not expired");
                    expired = false;
                } else {
                    if (ConfigLogger.isLogEnabled()) {
                        ConfigLogger.d("RemoteConfig", "Time is expired\uff1a" + loader.getLastFetchTime() + ":" + RemoteConfigLoader.getRefreshInterval());
                    }
                }
            }
            if (!expired) {
                notRunning = true;
            } else if (loader.fetchThread == null) {
                loader.fetchThread = new Thread(new FetchTask(loader));
                loader.fetchThread.start();
            } else {
                notRunning = true;
            }
        }
        // When no thread was started, the next try is queued here; when one was started, the next
        // try is left to the listener's RefreshTask.
        if (notRunning) {
            ConfigLogger.d("RemoteConfig", "starfreshTime :not Running");
            scheduleFetch(false);
        }
    }

    /**
     * 获取Map
     * @param keys 键路径
     * @return 对应的 Map，不存在时为空 Map
     */
    public final Map<String, ?> getMap(String... keys) {
        // Like the other getters, debuggable builds throw on a lookup error; the fallback here is
        // a new empty HashMap on each call.
        Map<String, ?> value = null;
        try {
            value = ConfigUtils.getMap(appConfig, keys);
        } catch (Exception e) {
            e.printStackTrace();
            if (GoldenEyeLogger.isDebuggable()) {
                throw new RuntimeException("config value not exist");
            }
        }

        if (value == null) {
            value = new HashMap<>();
        }
        return value;
    }

    /**
     * 获取Date
     * @param keys 键路径
     * @return 对应的 Date，不存在时为当前时间
     */
    public final Date getDate(String... keys) {
        // The fallback is the current time, so a missing date reads differently on each call.
        Date value = null;
        try {
            value = ConfigUtils.getDate(appConfig, keys);
        } catch (Exception e) {
            e.printStackTrace();
            if (GoldenEyeLogger.isDebuggable()) {
                throw new RuntimeException("config value not exist");
            }
        }

        if (value == null) {
            value = new Date();
        }
        return value;
    }

    /**
     * 获取List
     * @param keys 键路径
     * @return 对应的 List，不存在时为空 List
     */
    public final List<?> getList(String... keys) {
        // The fallback is a new empty ArrayList, so callers may add to it without affecting the
        // config.
        List<?> value = null;
        try {
            value = ConfigUtils.getList(appConfig, keys);
        } catch (Exception e) {
            e.printStackTrace();
            if (GoldenEyeLogger.isDebuggable()) {
                throw new RuntimeException("config value not exist");
            }
        }

        if (value == null) {
            value = new ArrayList<>();
        }
        return value;
    }
}
