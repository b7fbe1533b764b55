/*
 * Queues APK downloads with the system DownloadManager and keeps a static map from normalized URL
 * to download id. The map stops the same URL from being queued again while its earlier download is
 * still running. Each queued download registers its own receiver, which unregisters itself and
 * drops the map entry when the completion broadcast for its id arrives.
 */
package com.weldeza.sports.ads;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public final class ApkDownloader {
    /**
     * The keys are the trimmed, http-prefixed URLs built in downloadApk, not the raw argument.
     */
    static final Map<String, Long> downloadIds = new HashMap<>();

    public static void downloadApk(final Context context, String apkUrl, String apkDesc, String apkName) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return;
        }

        if (TextUtils.isEmpty(apkUrl)) {
            return;
        }

        apkUrl = apkUrl.trim();
        if (!apkUrl.startsWith("http")) {
            apkUrl = "http://" + apkUrl;
        }

        boolean download = true;

        if (apkUrl != null) {
            Long downloadId = downloadIds.get(apkUrl);
            if (downloadIds.containsKey(apkUrl) && downloadId != null) {
                download = false;

                // 取得下载状态
                DownloadManager downloadManager =
                        (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                // A status of -1 means DownloadManager has no row for the stored id; that counts
                // as not running, so the download is queued again.
                int status = -1;
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    cursor.close();
                    GoldenEyeLogger.infoTagged("DOWNLOAD_STATUS", String.valueOf(status));
                } else {
                    cursor.close();
                    GoldenEyeLogger.infoTagged("AUTOMATION_DOWNLOAD", "DEFAULT");
                }

                // 不在下载中则可重新下载
                if (status != DownloadManager.STATUS_RUNNING) {
                    // Any status other than running, including pending, paused, successful or
                    // failed, allows a new download of the same URL.
                    download = true;
                }
            }
        }

        if (!download) {
            return;
        }

        DownloadManager.Request request;
        try {
            // DownloadManager.Request throws IllegalArgumentException for a URI that is not http
            // or https; the download is then skipped without a toast.
            request = new DownloadManager.Request(Uri.parse(apkUrl));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        request.setTitle(apkName);
        request.setDescription(apkDesc);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        // Every APK is saved under the same file name in the public "download" directory, whatever
        // its URL.
        request.setDestinationInExternalPublicDir("download", "download.apk");

        DownloadManager downloadManager =
                (DownloadManager) context.getApplicationContext()
                        .getSystemService(Context.DOWNLOAD_SERVICE);
        final long enqueueId = downloadManager.enqueue(request);

        final String key = apkUrl;
        // 监听下载完成
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver downloadCompleted = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver gets every download-complete broadcast in the app's process and
                // ignores those whose id is not its own.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId == enqueueId) {
                    context.getApplicationContext().unregisterReceiver(this);
                }
                // The entry is removed only if the map still holds this id, though the removal is
                // by URL key.
                if (downloadId == enqueueId && downloadIds.containsValue(enqueueId)) {
                    downloadIds.remove(key);
                }
            }
        };
        context.getApplicationContext().registerReceiver(downloadCompleted, filter);

        // Storing the id after enqueue replaces any earlier id for the same URL, such as one whose
        // download had finished or failed.
        downloadIds.put(apkUrl, enqueueId);
        Toast.makeText(context, "正在为您下载" + apkName, Toast.LENGTH_LONG).show();
    }
}
