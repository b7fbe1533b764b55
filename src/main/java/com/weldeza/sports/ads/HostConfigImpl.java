/*
 * HostConfig backed by AppContext, AppVersionUtils and SpUtils; it returns empty strings for
 * country and channel and fixed package name and SDK values.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

public final class HostConfigImpl implements HostConfig {
    @Override
    public String getCountry() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return AppContext.getDeviceId();
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getModel() {
        // Returns the version name with spaces removed, or "" when there is none.
        String versionName = AppVersionUtils.getVersionName();
        if(!TextUtils.isEmpty(versionName)) {
            return versionName.replace(" ", "");
        }
        return "";
    }

    @Override
    public void putLong(String s, Long aLong) {
        // Storage keys get "_" plus the device id appended, so "foo" becomes "foo_" followed by
        // that id; a null aLong throws on unboxing.
        SpUtils.putLong(s + "_" + AppContext.getDeviceId(), aLong.longValue());
    }

    @Override
    public void putString(String s, String s2) {
        SpUtils.putString(s + "_" + AppContext.getDeviceId(), s2);
    }

    @Override
    public String getPackageName() {
        return "com.cmcm.cheetahfun_sdk";
    }

    @Override
    public String getString(String s, String def) {
        return SpUtils.getString(s + "_" + AppContext.getDeviceId(), def);
    }

    @Override
    public String getSdkVersion() {
        return "21";
    }
}
