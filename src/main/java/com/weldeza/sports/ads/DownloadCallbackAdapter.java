/*
 * Local LocalDownloadCallback over a remote RemoteDownloadCallback, installed by
 * toLocalDownloadConfig. Results go across Binder, and a RemoteException is printed and swallowed.
 */
package com.weldeza.sports.ads;

import android.os.RemoteException;

final class DownloadCallbackAdapter implements LocalDownloadCallback {
    final RemoteDownloadCallback remoteCallback;

    DownloadCallbackAdapter(RemoteDownloadCallback remoteDownloadCallback) {
        this.remoteCallback = remoteDownloadCallback;
    }

    @Override // com.weldeza.sports.ads.LocalDownloadCallback
    public final void onResult(com.ss.android.socialbase.downloader.g.c info,
            com.ss.android.socialbase.downloader.e.a error, int i) {
        // Calls with a null info are dropped here before they reach the remote side; error and i
        // are not checked.
        if (info == null) {
            return;
        }
        try {
            this.remoteCallback.onResult(info, error, i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
