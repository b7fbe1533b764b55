/*
 * Local SizeSelector over a remote RemoteSizeSelector, installed by toLocalDownloadConfig.
 * chooseSize forwards fileSize and answers 0 when the Binder call fails.
 */
package com.weldeza.sports.ads;

import android.os.RemoteException;

final class SizeGetterAdapter implements SizeSelector {
    final RemoteSizeSelector remoteSizeSelector;

    SizeGetterAdapter(RemoteSizeSelector remoteSizeSelector) {
        this.remoteSizeSelector = remoteSizeSelector;
    }

    @Override // com.weldeza.sports.ads.SizeSelector
    public final int chooseSize(long fileSize) {
        try {
            return this.remoteSizeSelector.chooseSize(fileSize);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
