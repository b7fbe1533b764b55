/*
 * Controls a DownloadService: binding, starting and stopping, foreground state with or without a
 * notification, and handing DownloadBuilder tasks to it. The service is held through the
 * WeakReference given to attachService. Lifecycle events go to the ServiceCallback registered by
 * setCallback.
 */
package com.weldeza.sports.ads;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.downloader.DownloadService;

import java.lang.ref.WeakReference;

public interface ServiceController<T extends DownloadService> {

    void stopForeground();
    IBinder onBind(Intent intent);
    void startForeground(int id);
    void startForegroundWith(int id, Notification notification);
    void setCallback(ServiceCallback callback);
    void attachService(WeakReference<T> service);
    void setForeground(boolean foreground);
    boolean isServiceAlive();
    void startDownload(DownloadBuilder builder);
    boolean isForeground();
    void stopService();
    void startService();
    void enqueueTask(DownloadBuilder builder);
    void destroy();
}
