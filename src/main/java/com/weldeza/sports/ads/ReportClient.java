/*
 * Singleton that turns queued ReportMessage items into encoded records and sends or stores them,
 * all on the AsyncQueue worker thread. On its first message the consumer loads the event table
 * from context and dataStream, then stamps each record with the session id and, optionally,
 * uptime. It then dispatches by message type to immediate sending (reportUrgent), batch storage
 * (saveBatch) or AES-GCM encrypted sending. Records that cannot be sent go to the Storage buckets
 * "urgent", "batch" and "encrypt", which reportCache uploads in that order; connectivity
 * broadcasts schedule it through mainHandler. PRIORITY_MEDIUM suppresses reporting, and
 * PRIORITY_HIGH stores records instead of sending them.
 */
package com.weldeza.sports.ads;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * 上报客户端
 */
public class ReportClient {
    /**
     * volatile so the double-checked locking in getInstance never exposes a half-built instance.
     */
    private static volatile ReportClient instance;
    private final AsyncQueue<ReportMessage> dataQueue;
    /**
     * 是否启用
     */
    public boolean enabled = true;
    /**
     * Set by Reporter.init; while it is null, connectivity broadcasts schedule no cache check.
     */
    public Handler mainHandler;
    /**
     * 每条数据是否附带uptime2
     */
    public boolean uptimeEnabled = false;
    /**
     * One id per instance, written as "sessionid" into every consumed record.
     */
    public String sessionId = IdUtils.generateId();
    /**
     * Table for the extra record that type 2 messages write; empty skips that record.
     */
    public String foregroundTable;
    /**
     * Table for the extra record that type 3 messages write; empty skips that record.
     */
    public String backgroundTable;
    /**
     * Used only when the event table is first loaded, then closed and set to null, so setting it
     * after that has no effect.
     */
    public InputStream dataStream;
    /**
     * 默认低级上报
     */
    public int reportMode = ReportPriority.PRIORITY_LOW;
    /**
     * Stays null until the first successful load; while it is null, types 2 and 3 skip their extra
     * table record.
     */
    private TableMap<String, EventEntry> dataCache;
    /**
     * 缓存是否加载完成
     */
    private boolean cacheLoaded = false;
    /**
     * 网络状态与语言变化广播
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The check runs 20 s after the broadcast. Several broadcasts inside that window
                // can post the task more than once, but later runs return early while checking is
                // still true.
                if (mainHandler != null && !checking) {
                    mainHandler.postDelayed(cacheCheckTask, 20 * 1000);
                }
            } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                DebugLog.mark();
                // Common fields are attached again so that they are rebuilt after a locale change.
                DataReporter.getInstance().attachCommonFields();
            }
        }
    };
    /**
     * 缓存上报检查是否进行中
     */
    private boolean checking = false;
    /**
     * Runs on the main handler. checking is set before reportCache and cleared only in its
     * completion callback, so a second check is skipped until the whole upload chain reports
     * completion.
     */
    private Runnable cacheCheckTask = new Runnable() {
        @Override
        public void run() {
            if (checking) {
                return;
            }
            long startTime = System.currentTimeMillis();
            "自动线程缓存上报检查:".concat(String.valueOf(startTime));
            DebugLog.mark();
            checking = true;
            reportCache(new CompletionCallback() {
                @Override
                public void onComplete() {
                    DebugLog.mark();
                    checking = false;
                }
            });
            new StringBuilder("自动线程缓存上报检查所用时间:").append(System.currentTimeMillis() - startTime);
            DebugLog.mark();
        }
    };
    public volatile Context context;
    long launchTime = System.currentTimeMillis();
    long createTime = System.currentTimeMillis();
    /**
     * 上次上报检测time
     */
    private long lastActiveReportTime, lastEncryptCheckTime, lastBatchTime;
    /**
     * 汇聚批量数据条数,50条一个周期
     */
    private int batchCount;

    /**
     * The consumer is built first and captured by the queue; every message is handled on the
     * queue's worker thread.
     */
    private ReportClient() {
        AsyncQueue.Builder<ReportMessage> builder = new AsyncQueue.Builder<>();
        builder.consumer = new AsyncQueue.Consumer<ReportMessage>() {
            @Override
            public void accept(ReportMessage message) {
                if (message == null) {
                    return;
                }
                // Loads lazily on the first message, so that Reporter.init and setDataStream can
                // run after enqueueing starts.
                if (!cacheLoaded) {
                    if (context == null) {
                        // Sleeps 200 ms until context is set, up to 21 times (count runs 20 down
                        // to 0), about 4.2 s. An interrupt zeroes count so the next check breaks.
                        int count = 20;
                        while (context == null) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                DebugLog.logException(e);
                                count = 0;
                            }
                            if (count-- <= 0) {
                                break;
                            }
                        }
                    }
                    // If context is still null, cacheLoaded stays false and the next message
                    // retries the load.
                    if (context != null) {
                        EventTableLoader eventTableLoader = new EventTableLoader(context, dataStream);
                        dataCache = eventTableLoader.eventTable;
                        DebugLog.mark();
                        if (dataStream != null) {
                            try {
                                dataStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            dataStream = null;
                        }
                        DataReporter loader = DataReporter.getInstance();
                        // DataReporter gets the same table instance, so both classes encode
                        // against one table.
                        loader.eventTable = dataCache;
                        loader.attachCommonFields();
                        cacheLoaded = true;
                    } else {
                        DebugLog.reportError("KInfocClient loadDat error, context is null");
                    }
                }
                new StringBuilder("消费了：").append(message.eventCode);
                DebugLog.mark();
                String tableName = message.eventCode;
                ContentValues values = message.values;
                // A missing map is replaced. When a map was given, the puts below change the
                // caller's own ContentValues.
                if (values == null) {
                    values = new ContentValues();
                }
                values.put("sessionid", sessionId);
                if (uptimeEnabled) {
                    values.put("uptime2", System.currentTimeMillis() / 1000);
                }
                DataReporter reporter = DataReporter.getInstance();
                // Message types are 1 batch, 2 and 3 paired records, 4 immediate, 5 encrypted, 6
                // and 7 coded batch, and 8 coded immediate; 0 raises a debug assertion, and any
                // other type is ignored.
                switch (message.type) {
                    case 0:
                        DebugLog.assertDebug("数据类型错误");
                        break;
                    case 1://批量缓存
                        byte[] batch = reporter.encodeNamedEvent(tableName, values);
                        saveBatch(tableName, batch);
                        break;
                    case 2: {
                        // uptime2 is added here only when it was not already stamped above, so
                        // paired records always carry it.
                        if (!uptimeEnabled) {
                            values.put("uptime2", System.currentTimeMillis() / 1000);
                        }
                        //关联表
                        if (!TextUtils.isEmpty(foregroundTable) && dataCache != null) {
                            byte[] uptime = reporter.encodeNamedEvent(foregroundTable, values);
                            reportUrgent(foregroundTable, uptime);
                        }
                        //基础表
                        values.put("extra", "0");
                        byte[] data = reporter.encodeEvent(84, values);
                        reportUrgent("84", data);
                        break;
                    }
                    case 3: {
                        if (!uptimeEnabled) {
                            values.put("uptime2", System.currentTimeMillis() / 1000);
                        }
                        // Type 3 is dropped whenever Reporter is disabled, after uptime2 has
                        // already been added to the map.
                        if (!Reporter.isEnabled()) {
                            DebugLog.mark();
                            return;
                        }
                        //关联表
                        if (!TextUtils.isEmpty(backgroundTable) && dataCache != null) {
                            byte[] uptime = reporter.encodeNamedEvent(backgroundTable, values);
                            reportUrgent(backgroundTable, uptime);
                        }
                        //基础表
                        values.put("extra", "0");
                        byte[] data = reporter.encodeEvent(83, values);
                        reportUrgent("83", data);
                        break;
                    }
                    case 5://加密上报
                        byte[] encodeData = reporter.encodeNamedEvent(tableName, values);
                        // Medium mode returns after encoding but before any encryption or storage.
                        if (reportMode == ReportPriority.PRIORITY_MEDIUM) {
                            DebugLog.mark();
                            return;
                        }
                        String errorInfo;
                        byte[] encryptData = null;
                        try {
                            // 生成随机加密key
                            SecurityHelper securityHelper = SecurityHelper.InstanceHolder.getInstance();
                            if (securityHelper.initError != null) {
                                // A stored init failure is rethrown so the catch below logs it;
                                // encryptData stays null and nothing is sent or saved.
                                throw securityHelper.initError;
                            }
                            SessionKey sessionKey = securityHelper.keyManager.getSessionKey();
                            SecretKey sk = sessionKey.key;
                            byte[] encryptedKey = sessionKey.encryptedKey;
                            // 用sk加密数据
                            Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
                            byte[] ciphertext;
                            byte[] iv;
                            // Above KITKAT_WATCH a random 12-byte IV and a 128-bit tag are set
                            // explicitly; otherwise the provider chooses the IV, which is read
                            // back after encrypting.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                                iv = new byte[12];
                                securityHelper.random.nextBytes(iv);
                                gcm.init(Cipher.ENCRYPT_MODE, sk, new GCMParameterSpec(128, iv));
                                ciphertext = gcm.doFinal(encodeData);
                            } else {
                                gcm.init(Cipher.ENCRYPT_MODE, sk);
                                ciphertext = gcm.doFinal(encodeData);
                                iv = gcm.getIV();
                            }
                            //8 bytes header, then key, iv and ciphertext
                            int totalLength = sessionKey.encryptedKey.length + iv.length + ciphertext.length;
                            encryptData = new byte[8 + totalLength];
                            encryptData[0] = 1;
                            KeyManager.getVersion();
                            encryptData[1] = 1;
                            encryptData[2] = (byte) (encryptedKey.length & 0xff);
                            encryptData[3] = (byte) ((encryptedKey.length >> 8) & 0xff);
                            encryptData[4] = (byte) iv.length;
                            encryptData[5] = 16;
                            encryptData[6] = (byte) (totalLength & 0xff);
                            encryptData[7] = (byte) ((totalLength >> 8) & 0xff);
                            System.arraycopy(encryptedKey, 0, encryptData, 8, encryptedKey.length);
                            System.arraycopy(iv, 0, encryptData, 8 + encryptedKey.length, iv.length);
                            System.arraycopy(ciphertext, 0, encryptData, 8 + encryptedKey.length + iv.length, ciphertext.length);
                        } catch (Exception e) {
                            errorInfo = "reportEncryptData:加密数据失败，tableName：" + tableName + "errorMsg:" + e.getMessage();
                            DebugLog.reportError(errorInfo);
                            DebugLog.logException(e);
                        }
                        // Sent over the socket when connected and not in high mode; if delivery
                        // fails, onData saves the returned bytes to "encrypt". Otherwise the bytes
                        // are stored at once.
                        if (encryptData != null) {
                            if (ReportNetworkUtils.isConnected(context) && reportMode != ReportPriority.PRIORITY_HIGH) {
                                ReportManager.getInstance().sendOverSocket(encryptData, new ReportCallback() {
                                    @Override
                                    public void onSuccess() {
                                        new StringBuilder("上报加密数据成功：").append(tableName);
                                        DebugLog.mark();
                                    }

                                    @Override
                                    public void onData(byte[] encryptData) {
                                        Storage.save(context, "encrypt", tableName, encryptData);
                                        new StringBuilder("上报加密数据失败：").append(tableName);
                                        DebugLog.mark();
                                    }
                                });
                            } else {
                                Storage.save(context, "encrypt", tableName, encryptData);
                            }
                        }
                        break;
                    case 6:
                        // Encoded by event code, but stored in the batch bucket under the
                        // message's tableName.
                        byte[] countData = reporter.encodeEvent(85, values);
                        saveBatch(tableName, countData);
                        break;
                    case 7:
                        byte[] runCountData = reporter.encodeEvent(86, values);
                        saveBatch(tableName, runCountData);
                        break;
                    case 4://立即上报
                        byte[] beaconData = reporter.encodeNamedEvent(tableName, values);
                        reportUrgent(tableName, beaconData);
                        break;
                    case 8:
                        // Encoded by event code, but sent immediately under the message's
                        // tableName.
                        byte[] uptimeData = reporter.encodeEvent(87, values);
                        reportUrgent(tableName, uptimeData);
                        break;
                    default:
                }
            }
        };
        // Created last so that the consumer it captures is complete.
        dataQueue = new AsyncQueue<>(builder);
    }

    /**
     * Double-checked locking: only the first caller builds the client, and later calls skip the
     * lock.
     */
    public static ReportClient getInstance() {
        if (instance == null) {
            synchronized (ReportClient.class) {
                if (instance == null) {
                    instance = new ReportClient();
                }
            }
        }
        return instance;
    }

    /**
     * 立即上报，无网络或失败时保存到urgent缓存
     *
     * @param tableName
     * @param data
     */
    private void reportUrgent(String tableName, byte[] data) {
        // Medium mode drops the record without storing it.
        if (reportMode == ReportPriority.PRIORITY_MEDIUM) {
            DebugLog.mark();
            return;
        }
        // A null encoding means the fields did not match the event table; it is logged and
        // dropped, not cached.
        if (data == null) {
            DebugLog.assertDebug(tableName + " 埋点序列化为空，请检查传入数据和kfmt.dat中埋点对应字段是否一致");
            return;
        }
        // Sent on ReportManager's executor. If the send fails, onData stores the returned bytes in
        // "urgent", which reportCache uploads first.
        if (ReportNetworkUtils.isConnected(context) && reportMode != ReportPriority.PRIORITY_HIGH) {
            ReportManager reportManager = ReportManager.getInstance();
            ReportCallback callback = new ReportCallback() {
                @Override
                public void onSuccess() {
                    new StringBuilder("上报数据成功：").append(tableName);
                    DebugLog.mark();
                }

                @Override
                public void onData(byte[] data) {
                    new StringBuilder("上报失败：").append(tableName);
                    DebugLog.mark();
                    Storage.save(context, "urgent", tableName, data);
                }
            };
            reportManager.executor.execute(new ReportPostTask(reportManager, data, callback));
        } else {
            Storage.save(context, "urgent", tableName, data);
        }
    }

    /**
     * callback may be null, as from saveBatch. When a batch upload is not allowed, a non-null
     * callback completes at once so the reportCache chain still ends.
     */
    private void sendBatch(final CompletionCallback callback) {
        if (ReportNetworkUtils.canUploadBatch(context)) {
            ReportManager.getInstance().uploadFile(Storage.getCache(context, "batch"), callback);
        } else if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * 保存到批量缓存
     *
     * @param tableName
     * @param data
     */
    private void saveBatch(String tableName, byte[] data) {
        // Medium mode drops the record before it is stored.
        if (reportMode == ReportPriority.PRIORITY_MEDIUM) {
            DebugLog.mark();
            return;
        }
        Storage.save(context, "batch", tableName, data);
        //低级汇聚批量缓存
        if (reportMode == ReportPriority.PRIORITY_LOW && enabled) {
            long current = System.currentTimeMillis();
            // lastBatchTime starts at 0, so the first save in low mode uploads at once. After a
            // reset the count restarts at 1, so the 51st later save (or one more than 10 min
            // later) triggers the next upload, which includes that save.
            if (batchCount >= 50 || (current - lastBatchTime > 10 * 60 * 1000)) {
                //reset counter and report
                sendBatch(null);
                batchCount = 0;
                lastBatchTime = current;
            }
            batchCount++;
        }
    }

    public final void enqueue(ReportMessage data) {
        dataQueue.enqueue(data);
    }

    /**
     * callback must be non-null: every path calls it directly or passes it on to sendBatch.
     */
    public final void reportCache(final CompletionCallback callback) {
        if (context == null) {
            DebugLog.assertDebug("reportCacheData error , context is null ");
            callback.onComplete();
            return;
        }
        if (!enabled || reportMode == ReportPriority.PRIORITY_MEDIUM) {
            DebugLog.mark();
            callback.onComplete();
            return;
        }
        // check sactive time
        final long toCheck = System.currentTimeMillis();
        // A persisted timestamp is read at most every 6 hours (86,400,000 / 4 = 21,600,000 ms). A
        // stored -1 returns before lastActiveReportTime is updated, so the next call reads it
        // again.
        if (toCheck - lastActiveReportTime > 86400000 / 4) {
            //check time
            long sckTime = Prefs.getLong("sactive_report_time");
            if (sckTime == -1) {
                callback.onComplete();
                return;
            }
            // When 6 hours have passed since the persisted time, a type 3 message is queued and
            // the time is saved first, so it is queued once per window even across restarts.
            if (toCheck - sckTime > 86400000 / 4) {
                Prefs.putLong("sactive_report_time", toCheck);
                ReportMessage message = new ReportMessage();
                message.type = 3;
                enqueue(message);
                DebugLog.mark();
            }
            lastActiveReportTime = toCheck;
        }
        // Only low mode, at most every 10 minutes and only when connected: uploads urgent, then
        // encrypt, then batch, each step started from the previous one's completion; the final
        // step gets the caller's callback.
        if (reportMode == ReportPriority.PRIORITY_LOW && toCheck - lastEncryptCheckTime > 10 * 60 * 1000 && ReportNetworkUtils.isConnected(context)) {
            DebugLog.mark();
            lastEncryptCheckTime = toCheck;
            final ReportManager reportManager = ReportManager.getInstance();
            reportManager.uploadFile(Storage.getCache(context, "urgent"), new CompletionCallback() {
                @Override
                public void onComplete() {
                    reportManager.uploadFile(Storage.getCache(context, "encrypt"), new CompletionCallback() {
                        @Override
                        public void onComplete() {
                            sendBatch(callback);
                        }
                    });
                }
            });
        } else {
            DebugLog.mark();
            callback.onComplete();
        }
    }
}
