/*
 * Resolves one persistent identifier for the device and reports it through a callback on the
 * caller's thread. Sources are tried in order: an id already stored in the "framework_application"
 * preferences, the telephony device id before Android Q, ANDROID_ID, then the OAID from the MDID
 * SDK, and finally "u:" plus the installation UUID. A found id is written only if the store is
 * still empty; otherwise the stored one is adopted, so callers settle on the first id persisted.
 * The shared static fields are written only while holding the class lock.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.tormerio.app.framework.HSApplication;

public final class DeviceIdentity {

    private static String uniqueId;
    /**
     * Records the source of uniqueId: 1 telephony device id, 2 ANDROID_ID, 3 OAID, 0 installation
     * UUID, -1 unknown or not yet read.
     */
    private static int uniqueIdType = -1;

    public interface UniqueIdCallback {
        public void onUniqueIdResolved(String uniqueId);
    }

    /**
     * A cached id is delivered at once on the calling thread; otherwise resolution runs on a new
     * thread and the result is posted back.
     */
    public static void getUniqueId(final UniqueIdCallback callback) {
        if (!TextUtils.isEmpty(uniqueId)) {
            callback.onUniqueIdResolved(uniqueId);
            return;
        }

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread; every later callback runs there.
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String resolvedId;
                // The lock keeps concurrent callers from each storing a different id.
                synchronized (DeviceIdentity.class) {
                BasePreferences prefs = BasePreferences.getNamedInstance(HSApplication.getContext(), "framework_application");
                uniqueId = prefs.getStringOr("hs.app.application.uniqueId", "");
                uniqueIdType = prefs.getIntOr("hs.app.application.uniqueId.type ", -1);

                if (TextUtils.isEmpty(uniqueId)) {

                    // The telephony id is only tried below Android Q; any exception, such as a
                    // missing permission, is printed and the code falls back to ANDROID_ID.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        final TelephonyManager tm = (TelephonyManager) HSApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                        try {
                            uniqueId = tm.getDeviceId();
                            uniqueIdType = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (TextUtils.isEmpty(uniqueId)) {
                        uniqueId = Settings.System.getString(HSApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                        uniqueIdType = 2;
                    }
                    // Re-reading the store before writing lets an id already persisted win over
                    // the one just found.
                    if (!TextUtils.isEmpty(uniqueId)) {
                        final BasePreferences prefs2 = BasePreferences.getNamedInstance(HSApplication.getContext(), "framework_application");
                        final String storedUniqueId = prefs2.getStringOr("hs.app.application.uniqueId", "");
                        if (TextUtils.isEmpty(storedUniqueId)) {
                            prefs2.persistString("hs.app.application.uniqueId", uniqueId);
                            prefs2.persistInt("hs.app.application.uniqueId.type ", uniqueIdType);
                        } else {
                            uniqueId = storedUniqueId;
                            uniqueIdType = prefs2.getIntOr("hs.app.application.uniqueId.type ", -1);
                        }
                    }
                }
                resolvedId = uniqueId;
                }

                // Back on the caller's thread, an empty id moves on to the OAID lookup; otherwise
                // the callback gets the id directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(resolvedId)) {
                            getOaid(new OaidCallback() {
                                @Override
                                public void onOaidResolved(final String oaid) {
                                    final String resolvedOaidId;
                                    // The OAID reply arrives on whatever thread the SDK uses, so
                                    // the shared fields are again updated under the class lock and
                                    // the callback is posted to the handler.
                                    synchronized (DeviceIdentity.class) {
                                    if (!TextUtils.isEmpty(oaid)) {
                                        uniqueId = oaid;
                                        uniqueIdType = 3;
                                    } else {
                                        // With no OAID, the installation UUID is prefixed with
                                        // "u:" and marked type 0.
                                        uniqueId = "u:" + HSApplication.getInstallationUUID();
                                        uniqueIdType = 0;
                                    }
                                    if (!TextUtils.isEmpty(uniqueId)) {
                                        final BasePreferences prefs3 = BasePreferences.getNamedInstance(HSApplication.getContext(), "framework_application");
                                        final String storedUniqueId = prefs3.getStringOr("hs.app.application.uniqueId", "");
                                        if (TextUtils.isEmpty(storedUniqueId)) {
                                            prefs3.persistString("hs.app.application.uniqueId", uniqueId);
                                            prefs3.persistInt("hs.app.application.uniqueId.type ", uniqueIdType);
                                        } else {
                                            uniqueId = storedUniqueId;
                                            uniqueIdType = prefs3.getIntOr("hs.app.application.uniqueId.type ", -1);
                                        }
                                    }
                                    resolvedOaidId = uniqueId;
                                    }
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onUniqueIdResolved(resolvedOaidId);
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            if (callback != null) {
                                callback.onUniqueIdResolved(resolvedId);
                            }
                        }
                    }
                });
            }
        }).start();

    }

    public interface OaidCallback {
        void onOaidResolved(String oaid);
    }

    /**
     * Initialises the MDID SDK and passes the OAID to the callback; a null supplier gives an empty
     * string, which getUniqueId treats as no OAID.
     */
    public static void getOaid(final OaidCallback callback) {
        MdidSdkHelper.InitSdk(HSApplication.getContext(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                final String oaid = idSupplier != null ? idSupplier.getOAID() : "";

                callback.onOaidResolved(oaid);
            }
        });
    }

}
