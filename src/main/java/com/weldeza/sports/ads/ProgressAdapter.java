/*
 * Local ProgressCallback over a remote RemoteProgress. The lengths are forwarded, the
 * LocalRunnable is turned into a stub so the remote side can call back, and a failure answers
 * false.
 */
package com.weldeza.sports.ads;

import android.os.RemoteException;

final class ProgressAdapter implements ProgressCallback {
    final RemoteProgress remoteProgress;

    ProgressAdapter(RemoteProgress remoteProgress) {
        this.remoteProgress = remoteProgress;
    }

    @Override // com.weldeza.sports.ads.ProgressCallback
    public final boolean onProgress(long currentLength, long totalLength, LocalRunnable localRunnable) {
        try {
            return this.remoteProgress.onProgress(currentLength, totalLength, BinderAdapters.toRemoteRunnable(localRunnable));
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
