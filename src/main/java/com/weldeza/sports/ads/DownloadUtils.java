/*
 * Provides two ways to fetch and install files. download hands a request built from a
 * DownloadOptions instance to the system DownloadManager, and installApk opens the system package
 * installer for a local APK file. DownloadCallback is the interface that DownloadTask reports to,
 * on the main thread.
 */
package com.weldeza.sports.ads;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.URLUtil;

import com.tormerio.app.framework.HSApplication;
import com.component.baseapp.bigfiles.AppFileProvider;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 下载工具类
 */
public final class DownloadUtils {

    static RandomAccessFile downloadFile;

    /**
     * 通过系统DownloadManager下载文件，返回下载ID，失败时返回-1
     */
    public static long download(final Context context, DownloadOptions options, String url, String contentDisposition, String mimeType) {
        Logger.d("DownloadUtils", "download url=" + url);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            if (options.allowMediaScan) {
                // if the file should be scanned by the media scanner in order to be found by Gallery.
                request.allowScanningByMediaScanner();
            }
            request.setAllowedOverMetered(options.allowedOverMetered);
            request.setVisibleInDownloadsUi(options.visibleInDownloadsUi);
            request.setAllowedOverRoaming(options.allowedOverRoaming);
            request.setAllowedNetworkTypes(options.allowedNetworkTypes);

            // The file name is guessed from the URL, the Content-Disposition header and the MIME
            // type, and the file is saved under that name in the public Downloads directory.
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            Logger.d("DownloadUtils", "downloadBySystem fileName=" + fileName);
            // enqueue this request to the DownloadManager.
            DownloadManager downloadManager = (DownloadManager)
                    context.getSystemService(Context.DOWNLOAD_SERVICE);
            // A null service, or any exception while building or enqueuing the request, falls
            // through to the -1 return, so callers must check for -1 before using the ID.
            if (downloadManager != null) {
                long downloadId = downloadManager.enqueue(request);
                Logger.d("DownloadUtils", "downloadBySystem downloadId=" + downloadId);
                return downloadId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1L;
    }

    /**
     * 跳转系统安装app框
     */
    public static void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = AppFileProvider.getUriForFile(HSApplication.getContext(), HSApplication.getContext().getPackageName() + ".fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        HSApplication.getContext().startActivity(intent);
    }


    /**
     * Request settings read by download. By default, media scanning and listing in the Downloads
     * UI are allowed, and the transfer is limited to Wi-Fi with metered and roaming networks
     * disallowed.
     */
    public final static class DownloadOptions {

        boolean allowMediaScan = true;

        public boolean allowedOverMetered;

        boolean visibleInDownloadsUi = true;

        public boolean allowedOverRoaming;

        public int allowedNetworkTypes = DownloadManager.Request.NETWORK_WIFI;

    }

    /**
     * DownloadTask calls the methods of this interface from Runnables posted to the main looper,
     * so implementations run on the main thread.
     */
    public interface DownloadCallback {

        /**
         * 完成下载
         */
        void onSuccess();

        /**
         * 下载失败
         */
        void onFailure();
    }
}
