/*
 * Opens the system package installer for a fixed APK path in the external download folder once the
 * DownloadManager reports that a download has finished. onReceive checks the broadcast action
 * first. It then asks isCompletedApkDownload to query the DownloadManager and confirm that the
 * finished download succeeded and that its local file has the same name as the fixed file. Only
 * after that does it build and start the install intent. Any exception along the way is printed
 * and swallowed.
 */
package com.ad.adcaffe.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            return;

        // -1 is the fallback when the extra is absent, and isCompletedApkDownload rejects it as
        // "no download".
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        try {
            Intent install = new Intent();
            // A receiver has no activity task of its own, so the activity launch needs a new task.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setAction(Intent.ACTION_VIEW);

            File apkFile =  new File("/storage/emulated/0/download/download.apk");
            // The check compares names only: a finished download whose local URI ends in
            // "report.pdf" fails the comparison with "download.apk", so nothing is launched.
            if (!isCompletedApkDownload(context, downloadId, apkFile.getName()))
                return;
            Uri uri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = android.support.v4.content.FileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", apkFile);
            } else {
                uri = Uri.fromFile(apkFile);
            }

            install.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isCompletedApkDownload(Context context, long downloadId, String fileName) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadId == -1 || manager == null)
            return false;
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null)
            return false;
        try {
            if (!cursor.moveToFirst())
                return false;
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            return status == DownloadManager.STATUS_SUCCESSFUL && localUri != null
                    && fileName.equals(Uri.parse(localUri).getLastPathSegment());
        } finally {
            // Closing in finally releases the cursor on every return path, including the early
            // false when the query matched no row.
            cursor.close();
        }
    }
}
