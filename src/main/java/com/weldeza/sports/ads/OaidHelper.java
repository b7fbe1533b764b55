package com.weldeza.sports.ads;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Receives the device OAID from the MSA SDK and hands it to the callback; null when the device
 * has none.
 */
public final class OaidHelper implements IIdentifierListener {
    final Context context;
    private final OaidCallback callback;

    public interface OaidCallback {
        void onOaidReceived(String id);
    }

    public OaidHelper(Context context, OaidCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        callback.onOaidReceived(isSupport && supplier != null ? supplier.getOAID() : null);
    }
}
