/*
 * Gathers the phone's hardware identifiers (IMEI, MEID and device IDs) from TelephonyManager and
 * writes them into a Gson object under "imei", with a "primary" value and a sorted "others" array.
 * fillImeiInfo is the entry point: it fills the static deviceIds cache through collectAllImeis,
 * looks up the primary ID through getPrimaryImei on every call, and subtracts it from the cached
 * set. Both lookups return nothing when the telephony service is missing or READ_PHONE_STATE is
 * denied. The API level decides between public per-slot calls on 23 and later and reflection on 21
 * and 22.
 */
package com.weldeza.sports.ads;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final public class DeviceIdCollector {
    /**
     * Process-wide cache of every identifier collectAllImeis found; fillImeiInfo reads and refills
     * it under the class lock, and refills it only while it is empty.
     */
    private static Set<String> deviceIds = new HashSet<>();

    /**
     * One identifier for a SIM slot index, so collectImeis can run the same loop for getImei,
     * getMeid and getDeviceId.
     */
    interface SlotIdReader {
        String readSlotId(TelephonyManager manager, int i);
    }

    /**
     * Slot count for the per-slot loops: the public call on API 23 and later, a reflective call on
     * 21 and 22, and 0 below 21 or when reflection fails, which makes every per-slot loop do
     * nothing.
     */
    @TargetApi(23)
    private static int getPhoneCount(TelephonyManager manager) {
        if (Build.VERSION.SDK_INT >= 23) {
            return manager.getPhoneCount();
        }

        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Object retVal = null;
                Method method = null;
                method = manager.getClass().getMethod("getPhoneCount");
                method.setAccessible(true); // if security settings allow this
                retVal = method.invoke(manager);
                if (retVal instanceof Integer) {
                    return (int) retVal;
                }
            } catch (NoSuchMethodException e1) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
        }
        return 0;
    }

    public static String getServerUrl() {
        return "http://td.analytics.example";
    }

    /**
     * Manifest meta-data key that TridentAppInfo.getVersionMetaValue reads.
     */
    static String getVersionMetaKey() {
        return "cn.vallara.trident.version";
    }

    /**
     * Returns the main identifier, or "" when there is no telephony service, the permission is
     * denied, a SecurityException is thrown or no call gives a non-empty value.
     */
    @SuppressLint({"HardwareIds"})
    private static String getPrimaryImei(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyMgr == null) {
            return "";
        }
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            AcbLogger.debug("IMEI", "No READ_PHONE_STATE permission");
            return "";
        }

        String deviceId = "";
        try {
            // On API 26 and later getImei is tried first; getDeviceId is the fallback at every
            // level.
            if (Build.VERSION.SDK_INT >= 26) {
                deviceId = mTelephonyMgr.getImei();
                if (!TextUtils.isEmpty(deviceId)) {
                    return deviceId;
                }
            }
            deviceId = mTelephonyMgr.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        } catch (SecurityException e) {
            return "";
        }
        return "";
    }

    /**
     * Asks the reader for each slot from 0 to phoneCount-1 and keeps non-empty values; for
     * example, with 2 slots giving "A" and "" the result is {"A"}, and equal values from two slots
     * collapse to one.
     */
    @SuppressLint({"HardwareIds"})
    @TargetApi(23)
    private static Set<String> collectImeis(@NonNull TelephonyManager mTelephonyMgr, int phoneCount,
            @NonNull SlotIdReader reader) {
        Set<String> imeis = new HashSet<>();
        for (int i = 0; i < phoneCount; ++i) {
            String _imei = reader.readSlotId(mTelephonyMgr, i);
            if (!TextUtils.isEmpty(_imei)) {
                imeis.add(_imei);
            }
        }
        return imeis;
    }

    /**
     * Same loop as collectImeis, but the int-taking method is found by name through reflection. A
     * reflection failure partway through ends the loop, and the set still holds the values from
     * earlier slots. Results that are not non-empty Strings are skipped.
     */
    @SuppressLint({"HardwareIds"})
    @TargetApi(21)
    private static Set<String> collectImeisByMethod(@NonNull TelephonyManager mTelephonyMgr, int phoneCount,
            @NonNull String methodName) {
        Set<String> imeis = new HashSet<>();
        try {
            Method method = mTelephonyMgr.getClass().getMethod(methodName,
                    new Class[]{int.class});
            method.setAccessible(true); //if security settings allow this
            for (int i = 0; i < phoneCount; ++i) {
                Object val = method.invoke(mTelephonyMgr, new Object[]{i});
                if (val instanceof String && !TextUtils.isEmpty((String) val)) {
                    imeis.add((String) val);
                }
            }
        } catch (NoSuchMethodException e1) {
        } catch (IllegalAccessException e2) {
        } catch (InvocationTargetException e3) {
        }
        return imeis;
    }

    /**
     * Nothing is added to result when context is null or when no identifier is found.
     */
    public static synchronized void fillImeiInfo(Context context, JsonObject result) {
        if (context == null) {
            return;
        }

        JsonObject imeiInfo = new JsonObject();

        // Only an empty cache is refilled, so a call made while the permission was denied is
        // retried on later calls.
        if (deviceIds.size() == 0) {
            deviceIds = collectAllImeis(context);
        }
        String mainImei = getPrimaryImei(context);
        if (!TextUtils.isEmpty(mainImei)) {
            imeiInfo.addProperty("primary", mainImei);
        }
        //other ids, excluding the primary one
        Set<String> set = new HashSet<>(deviceIds);
        // Example: cache {"P","B","A"} with primary "P" gives others ["A","B"]; an empty primary
        // removes nothing, because the cache never holds empty strings.
        set.remove(mainImei);
        List<String> list = new ArrayList<>(set);
        Collections.sort(list);
        JsonArray jsonArr = new JsonArray();
        for (String _imei : list) {
            jsonArr.add(_imei);
        }
        if (jsonArr.size() > 0) {
            imeiInfo.add("others", jsonArr);
        }

        // The "imei" key is written only when a primary or at least one other ID exists.
        if (imeiInfo.size() > 0) {
            result.add("imei", imeiInfo);
        }
    }

    /**
     * Builds the union of identifiers in this order: IMEI per slot, MEID per slot on API 26 and
     * later, device ID per slot, then the default getDeviceId. Being a set, it keeps one copy of a
     * value that several sources return.
     */
    @SuppressLint({"HardwareIds"})
    private static Set<String> collectAllImeis(Context context) {
        // This local set shadows the static cache; fillImeiInfo assigns the result to the cache.
        Set<String> deviceIds = new HashSet<>();
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyMgr == null) {
            return deviceIds;
        }

        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            AcbLogger.debug("IMEI", "No READ_PHONE_STATE permission");
            return deviceIds;
        }

        try {
            int phoneCount = getPhoneCount(mTelephonyMgr);

            //supports imei
            if (Build.VERSION.SDK_INT >= 26) {
                Set<String> imeis = collectImeis(mTelephonyMgr, phoneCount, new SlotIdReader() {
                    @Override
                    public String readSlotId(TelephonyManager manager, int i) {
                        return manager.getImei(i);
                    }
                });
                deviceIds.addAll(imeis);
            } else if (Build.VERSION.SDK_INT >= 21) {
                Set<String> imeis = collectImeisByMethod(mTelephonyMgr, phoneCount, "getImei");
                deviceIds.addAll(imeis);
            }

            //supports meid
            if (Build.VERSION.SDK_INT >= 26) {
                Set<String> imeis = collectImeis(mTelephonyMgr, phoneCount, new SlotIdReader() {
                    @Override
                    public String readSlotId(TelephonyManager manager, int i) {
                        return manager.getMeid(i);
                    }
                });
                deviceIds.addAll(imeis);
            }

            if (Build.VERSION.SDK_INT >= 23) {
                Set<String> imeis = collectImeis(mTelephonyMgr, phoneCount, new SlotIdReader() {
                    @Override
                    public String readSlotId(TelephonyManager manager, int i) {
                        return manager.getDeviceId(i);
                    }
                });
                deviceIds.addAll(imeis);
            } else if (Build.VERSION.SDK_INT >= 21) {
                Set<String> imeis = collectImeisByMethod(mTelephonyMgr, phoneCount, "getDeviceId");
                deviceIds.addAll(imeis);
            }
            String deviceId = mTelephonyMgr.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                deviceIds.add(deviceId);
            }
        } catch (SecurityException e) {
            // A SecurityException keeps whatever the earlier steps had already added.
            return deviceIds;
        }

        return deviceIds;
    }
}
