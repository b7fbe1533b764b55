/*
 * Wraps a RemoteCounter as a local OffsetCalculator for toLocalDownloadConfig. getOffset forwards
 * id and progress and returns 0 if the Binder call fails.
 */
package com.weldeza.sports.ads;

import android.os.RemoteException;

final class CounterAdapter implements OffsetCalculator {
    final RemoteCounter remoteCounter;

    CounterAdapter(RemoteCounter counter) {
        this.remoteCounter = counter;
    }

    @Override // com.weldeza.sports.ads.OffsetCalculator
    public final long getOffset(int id, int progress) {
        try {
            return this.remoteCounter.getOffset(id, progress);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0L;
        }
    }
}
