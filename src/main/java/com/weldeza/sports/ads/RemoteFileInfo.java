/*
 * Holds metadata for one config file: last modified, eTag and the SDK version its local copy was
 * written for. All three are stored as a single JSON string under
 * "goldeneye.remote_file_last_modify_info" in that config's preferences file. load builds an
 * instance from that string, and save writes it back. ConfigStore.loadConfig compares
 * desFileSdkVersion with the current version to decide whether to re-copy the raw config, and
 * saves only after a successful copy.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteFileInfo {
    String lastModified;
    String eTag;
    String desFileSdkVersion;

    /**
     * Instances come only from load.
     */
    private RemoteFileInfo() {
    }

    /**
     * JSONObject.put with a null value removes the key, so an unset field is omitted and later
     * loads as "" through optString.
     */
    private String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("lastModified", this.lastModified);
            jSONObject.put("eTag", this.eTag);
            jSONObject.put("desFileSdkVersion", this.desFileSdkVersion);
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static RemoteFileInfo load(Context context, String str) {
        RemoteFileInfo remoteFileInfo = new RemoteFileInfo();
        String prefString = ConfigStore.getPrefString(context, str, "goldeneye.remote_file_last_modify_info", "");
        if (TextUtils.isEmpty(prefString)) {
            // Nothing saved yet: every field stays null.
            return remoteFileInfo;
        }
        try {
            JSONObject jSONObject = new JSONObject(prefString);
            remoteFileInfo.lastModified = jSONObject.optString("lastModified");
            remoteFileInfo.eTag = jSONObject.optString("eTag");
            remoteFileInfo.desFileSdkVersion = jSONObject.optString("desFileSdkVersion");
            GoldenEyeLogger.infoTagged("GEConfig", "readFromDisk  lastModified  " + remoteFileInfo.lastModified + "  eTag  " + remoteFileInfo.eTag + "  desFileSdkVersion  " + remoteFileInfo.desFileSdkVersion);
        } catch (JSONException e) {
            // The constructor throws before any field is set, so malformed JSON leaves all fields
            // null.
            e.printStackTrace();
        }
        return remoteFileInfo;
    }

    final void save(Context context, String str) {
        String json = toJson();
        // When serialization fails, the previously saved value is kept unchanged.
        if (json != null) {
            ConfigStore.putPrefString(context, str, "goldeneye.remote_file_last_modify_info", json);
        }
    }
}
