/*
 * Local Selector over a remote RemoteSelector. The StringListCallback is exposed as a stub through
 * toStringListCallback so the remote side can deliver lists back, and a failed call answers false.
 */
package com.weldeza.sports.ads;

import android.os.RemoteException;

final class SelectorAdapter implements Selector {
    final RemoteSelector remoteSelector;

    SelectorAdapter(RemoteSelector remoteSelector) {
        this.remoteSelector = remoteSelector;
    }

    @Override // com.weldeza.sports.ads.Selector
    public final boolean select(StringListCallback callback) {
        try {
            return this.remoteSelector.select(BinderAdapters.toStringListCallback(callback));
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
