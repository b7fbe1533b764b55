/*
 * Presents a remote RemoteJsonConfig as a local JsonConfigBase. All three methods go through
 * Binder and fall back to a default on failure.
 */
package com.weldeza.sports.ads;

import android.os.RemoteException;

import org.json.JSONObject;

final class JsonConfigAdapter extends JsonConfigBase {
    final RemoteJsonConfig remoteConfig;

    JsonConfigAdapter(RemoteJsonConfig remoteJsonConfig) {
        this.remoteConfig = remoteJsonConfig;
    }

    @Override // com.weldeza.sports.ads.JsonConfig
    public final void apply(JSONObject jsonObject) {
        // A null object is ignored. Otherwise it is sent as its toString text, which the stub made
        // by toJsonConfig parses back.
        if (jsonObject == null) {
            return;
        }
        try {
            this.remoteConfig.apply(jsonObject.toString());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override // com.weldeza.sports.ads.JsonConfigBase
    public final int[] getTypes() {
        try {
            return this.remoteConfig.getTypes();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override // com.weldeza.sports.ads.JsonConfig
    public final String getJson() {
        try {
            return this.remoteConfig.getJson();
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed getJson returns an empty string, where a failed getTypes returns null.
            return "";
        }
    }
}
