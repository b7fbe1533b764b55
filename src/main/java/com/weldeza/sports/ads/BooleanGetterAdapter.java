/*
 * Local LocalFlag view of a remote RemoteFlag, installed by toLocalDownloadConfig. isEnabled
 * forwards over Binder and answers false when the call fails.
 */
package com.weldeza.sports.ads;

import android.os.RemoteException;

final class BooleanGetterAdapter implements LocalFlag {
    final RemoteFlag remoteFlag;

    BooleanGetterAdapter(RemoteFlag remoteFlag) {
        this.remoteFlag = remoteFlag;
    }

    @Override // com.weldeza.sports.ads.LocalFlag
    public final boolean isEnabled() {
        try {
            return this.remoteFlag.isEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
