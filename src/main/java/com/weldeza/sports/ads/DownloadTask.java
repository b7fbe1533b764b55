/*
 * Runs one HTTP download on the calling thread, writes each received chunk into a file and shows
 * progress in a notification. run sets listeners on an HttpTask and then blocks in runSync. The
 * listeners either launch the APK installer or report failure. Every failure path goes through
 * onDownloadFailed, which a flag limits to one report per task. The toast and the callbacks are
 * posted to the main looper, while file and notification work stay on the download thread.
 */
package com.weldeza.sports.ads;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 下载任务：将数据写入文件，并在通知栏显示进度
 */
public final class DownloadTask implements Runnable {
    final DownloadUtils.DownloadCallback callback;
    final File file;
    final NotificationCompat.Builder builder;
    final NotificationManager notificationManager;
    final int notificationId;
    final String url;
    private RandomAccessFile downloadFile;
    /**
     * Set when a write throws, and checked in onSuccess so that a transfer which finished but left
     * a broken file is still reported as a failure. It is volatile so the value is seen even if
     * the listener runs on another thread.
     */
    private volatile boolean writeFailed;
    /**
     * The onFailure listener and the isSuccess check after runSync can both reach onDownloadFailed
     * for the same download, so this flag turns the second call into a no-op.
     */
    private boolean failureReported;

    public DownloadTask(DownloadUtils.DownloadCallback callback, File file, NotificationCompat.Builder builder, NotificationManager notificationManager, int notificationId, String url) {
        this.callback = callback;
        this.file = file;
        this.builder = builder;
        this.notificationManager = notificationManager;
        this.notificationId = notificationId;
        this.url = url;
    }

    private void onDownloadFailed() {
        if (failureReported) {
            return;
        }
        failureReported = true;
        // The toast and the callback must run on the main thread, so they are posted. The file
        // deletion and the notification update below run at once on this thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(HSApplication.getContext(), HSApplication.getContext().getString(R.string.bd8), Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
        if (file.exists()) {
            file.delete();
        }
        // Because the same notificationId is reused, the progress notification is replaced by the
        // failure title and no second notification is added.
        builder.setContentTitle(HSApplication.getContext().getString(R.string.b1p));
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public final void run() {
        try {
            HttpTask httpTask = new HttpTask(url);
            httpTask.setDownloadFile(file);
            try {
                // Mode "rw" creates the file if it is absent. If the file cannot be opened, the
                // task fails and returns, and the finally block skips the close because
                // downloadFile is still null.
                downloadFile = new RandomAccessFile(file, "rw");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger.d("DownloadUtils", "  " + e.getMessage());
                onDownloadFailed();
                return;
            }
            httpTask.setDataListener(new HttpTask.DataListener() {
                @Override
                public final void onData(byte[] data, long currentSize, long instantSize) {
                    // The percentage is bytes so far times 100 over the total, so 512 of 2048
                    // gives 25. instantSize must be above zero, because long division by zero
                    // throws ArithmeticException.
                    final int progress = (int) (currentSize * 100 / instantSize);
                    try {
                        downloadFile.write(data);
                    } catch (Exception e) {
                        // A failed write does not stop the transfer; the flag holds the failure
                        // until onSuccess runs.
                        writeFailed = true;
                        e.printStackTrace();
                    }
                    builder.setContentTitle(HSApplication.getContext().getString(R.string.b1q)).setContentText(progress + "%").setProgress(100, progress, false);
                    notificationManager.notify(notificationId, builder.build());
                }
            });
            httpTask.setResponseListener(new HttpTask.ResponseListener() {
                @Override
                public final void onSuccess(HttpTask httpTask) {
                    if (writeFailed) {
                        onDownloadFailed();
                        return;
                    }
                    notificationManager.cancel(notificationId);
                    // 正常安装
                    DownloadUtils.installApk(DownloadTask.this.file);
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }

                @Override
                public final void onFailure(HttpTask httpTask, HttpError httpError) {
                    onDownloadFailed();
                }
            });
            httpTask.runSync();
            Logger.e("DownloadUtils", "hsHttpConnection.isSucceeded() = " + httpTask.isSuccess());
            // This also catches an unsuccessful end that never went through onFailure, and
            // failureReported makes a repeated call harmless.
            if (!httpTask.isSuccess()) {
                onDownloadFailed();
            }
        } catch (Exception e) {
            Logger.e("DownloadUtils", "e = " + e.getMessage());
            onDownloadFailed();
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return, and clears the field after closing.
            if (downloadFile != null) {
                try {
                    downloadFile.close();
                    downloadFile = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
