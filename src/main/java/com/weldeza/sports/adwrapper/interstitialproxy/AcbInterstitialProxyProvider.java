/*
 * Exposes interstitial ads to other processes through ContentProvider.call. The method string
 * picks an operation on AdManager for the placement named in the extras, and the result goes back
 * in a Bundle as an int, a float or an IBinder. Binder-returning operations wrap a loader or a
 * fetched ad in AIDL stubs. Calls on those stubs arrive on binder threads and are moved to the
 * main thread before they touch the ad objects. A wrapped ad can be linked to a caller binder so
 * it is released when that process dies, or when a close event cannot be delivered.
 */
package com.weldeza.sports.adwrapper.interstitialproxy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.BundleCompat;
import android.text.TextUtils;

import com.weldeza.sports.cn.AcbError;
import com.weldeza.sports.cn.AdManager;
import com.weldeza.sports.cn.IInterstitialAd;
import com.weldeza.sports.cn.IInterstitialLoader;
import com.weldeza.sports.cn.ILoadCallback;
import com.weldeza.sports.cn.IShowCallback;
import com.weldeza.sports.cn.InterstitialAd;
import com.weldeza.sports.cn.InterstitialLoader;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.cn.Tracker;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class AcbInterstitialProxyProvider extends ContentProvider {

    private static final String TAG = "AcbInterstitialAdProxyProvider_XYZLog";
    private static final String SERVICE_TAG = "AcbInterstitialAdService_XYZLog";

    /**
     * Shared by every posted task and bound to the main looper, so ad calls run on the UI thread
     * whichever binder thread asked for them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task inline when already on the main thread and posts it otherwise. A posted task
     * may not have run yet when this returns, so callers cannot rely on its effect right away.
     */
    private void runOnMainThread(final Runnable runnable) {
        String str;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            str = "runOnMainThread";
        } else {
            mainHandler.post(runnable);
            str = "postOnMainThread";
        }
        Logger.i(TAG, str);
    }

    @Override
    public Bundle call(String str, String str2, final Bundle bundle) {
        // The same empty Bundle is returned for a null request, a missing placement, an unknown
        // method and operations with no result, so the caller cannot tell these cases apart.
        Bundle bundle2 = new Bundle();
        if (bundle == null) {
            return bundle2;
        }
        final String string = bundle.getString("EXTRA_KEY_PLACEMENT_NAME");
        if (TextUtils.isEmpty(string)) {
            return bundle2;
        }
        Logger.i(TAG, "call " + str);
        // Method strings map to codes 0 to 5. Any other string leaves -1, which reaches the
        // default branch and returns the empty Bundle. For example, "METHOD_FETCH_ONE" maps to 4
        // and fetches one ad.
        int method = -1;
        switch (str) {
            case "METHOD_PRELOAD":
                method = 1;
                break;
            case "METHOD_GET_AD_COUNT_IN_PLACEMENT":
                method = 3;
                break;
            case "METHOD_GET_CPM":
                method = 5;
                break;
            case "METHOD_FETCH_ONE":
                method = 4;
                break;
            case "METHOD_GET_ADS_COUNT":
                method = 2;
                break;
            case "METHOD_CREATE_LOADER":
                method = 0;
                break;
            default:
                break;
        }
        // This text is only logged by the fetch-one branch, which sets it to success or failure.
        String str3 = "fetchOne failed";
        switch (method) {
            case 0:
                // One loader is created per call and captured by the stub, so every cancel or load
                // on the returned binder acts on that same loader.
                final InterstitialLoader createLoader = AdManager.getInstance().createLoader(string);
                BundleCompat.putBinder(bundle2, "EXTRA_KEY_BINDER", new IInterstitialLoader.Stub() {
                    @Override
                    public void cancel() {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                createLoader.cancel();
                            }
                        });
                    }

                    @Override
                    public void load(final ILoadCallback iLoadCallback) {
                        Logger.i(TAG, "load(" + 1 + ", " + iLoadCallback + ")");
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                InterstitialLoader interstitialLoader = createLoader;
                                InterstitialLoader.InterstitialLoaderListener listener = null;
                                // With a null callback the loader still loads, but there is no
                                // listener to report to.
                                if (iLoadCallback != null) {
                                    listener = new InterstitialLoader.InterstitialLoaderListener() {
                                        @Override
                                        public void onFinished(InterstitialLoader interstitialLoader, AcbError acbError) {
                                            Logger.i(AcbInterstitialProxyProvider.TAG, "onAdFinished, error = " + acbError);
                                            try {
                                                // onFinished goes out through onFailed even when the
                                                // error is null, and sends null in that case. A
                                                // non-null error is wrapped so it can cross the
                                                // process boundary.
                                                iLoadCallback.onFailed(acbError == null ? null : new ParcelableAcbError(acbError));
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onReceived(InterstitialLoader interstitialLoader, List<InterstitialAd> list) {
                                            Logger.i(AcbInterstitialProxyProvider.TAG, "onAdReceived");
                                            // A null or empty list sends nothing back. Otherwise
                                            // only the first ad is wrapped, and the callback's own
                                            // binder is used to watch the caller's process.
                                            if (list != null && !list.isEmpty()) {
                                                try {
                                                    iLoadCallback.onLoaded(new InterstitialBinder((InterstitialAd) list.get(0), iLoadCallback.asBinder()));
                                                } catch (RemoteException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    };
                                }
                                // Asks the loader for a single ad.
                                interstitialLoader.load(1, listener);
                            }
                        });
                    }
                }.asBinder());
                break;
            case 1:
                // The count defaults to 1 when the extra is absent.
                AdManager.getInstance().preload(bundle.getInt("EXTRA_KEY_COUNT", 1), string);
                break;
            case 2: {
                // Read directly on the calling thread, unlike the next case, which reads on the
                // main thread.
                int adCount = AdManager.getInstance().getAdCount(string);
                bundle2.putInt("EXTRA_KEY_COUNT", adCount);
                break;
            }
            case 3: {
                // The latch makes this thread wait until the main-thread task has stored the
                // count. When call already runs on the main thread, the task runs inline and
                // counts down before await. An interrupt ends the wait early, and the count
                // returned may then still be 0.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                final AtomicInteger atomicInteger = new AtomicInteger();
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        int adCount = AdManager.getInstance().getAdCount(bundle.getString("EXTRA_KEY_PLACEMENT_NAME"));
                        Logger.d(AcbInterstitialProxyProvider.TAG, "adsCountInPlacement = " + adCount);
                        atomicInteger.set(adCount);
                        countDownLatch.countDown();
                    }
                });
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int adCount = atomicInteger.get();
                bundle2.putInt("EXTRA_KEY_COUNT", adCount);
                break;
            }
            case 4:
                List fetchAds = AdManager.getInstance().fetchAds(string, 1);
                if (fetchAds == null || fetchAds.isEmpty()) {
                    str3 = "fetchOne failed";
                } else {
                    // The caller passes its own binder under the same key in the request, and that
                    // binder is the one watched for death. If it is absent, getBinder gives null
                    // and no death link is made.
                    BundleCompat.putBinder(bundle2, "EXTRA_KEY_BINDER", new InterstitialBinder((InterstitialAd) fetchAds.get(0), BundleCompat.getBinder(bundle, "EXTRA_KEY_BINDER")).asBinder());
                    str3 = "fetchOne succeed";
                }
                Logger.i(TAG, str3);
                break;
            case 5:
                // The CPM goes back as a float under the same key the count operations use.
                bundle2.putFloat("EXTRA_KEY_COUNT", AdManager.getInstance().getCpm(string));
                break;
            default:
                break;
        }
        return bundle2;
    }

    /**
     * All data moves through call. The table-style entry points return 0 or null and do nothing.
     */
    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returns true with no setup; AdManager.getInstance() is looked up on each request
        // instead.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }

    /**
     * Binder stub handed to another process for one InterstitialAd. Every ad-touching call runs on
     * the main thread, and the optional caller binder is linked for death so the ad can be
     * released.
     */
    class InterstitialBinder extends IInterstitialAd.Stub {
        private final InterstitialAd ad;
        private IBinder binder;
        /**
         * Captured once at construction so each tracking event can name the vendor.
         */
        private String vendorName;
        private IBinder.DeathRecipient deathRecipient;

        private InterstitialBinder(InterstitialAd interstitialAd, IBinder iBinder) {
            this.ad = interstitialAd;
            this.binder = iBinder;
            this.vendorName = interstitialAd.getVendor().getName();
            if (iBinder != null) {
                try {
                    // release the ad when the caller process dies
                    this.deathRecipient = new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                            Logger.i(SERVICE_TAG, "work release()");
                            InterstitialBinder.this.release();
                        }
                    };
                    iBinder.linkToDeath(this.deathRecipient, 0);
                } catch (RemoteException e) {
                    // If linkToDeath throws, as it does when the caller's binder is already dead,
                    // the failure is only logged.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public String getVendorName() {
            InterstitialAd interstitialAd = this.ad;
            if (interstitialAd == null) {
                return null;
            }
            return interstitialAd.getVendor().getName();
        }

        @Override
        public boolean isExpired() {
            InterstitialAd interstitialAd = this.ad;
            // A wrapper with no ad counts as expired.
            return interstitialAd == null || interstitialAd.isExpired();
        }

        @Override
        public void release() {
            Logger.i(SERVICE_TAG, "release");
            AcbInterstitialProxyProvider.this.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The unlink happens only once, because clearing binder makes later releases
                    // skip this block. The ad's own release still runs on every call.
                    if (InterstitialBinder.this.binder != null) {
                        InterstitialBinder.this.binder.unlinkToDeath(InterstitialBinder.this.deathRecipient, 0);
                        InterstitialBinder.this.deathRecipient = null;
                        InterstitialBinder.this.binder = null;
                    }
                    InterstitialBinder.this.ad.release();
                }
            });
        }

        @Override
        public void setShowListener(final IShowCallback iShowCallback) {
            AcbInterstitialProxyProvider.this.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    InterstitialAd interstitialAd = InterstitialBinder.this.ad;
                    InterstitialAd.InterstitialAdListener listener = null;
                    // A null callback installs a null listener on the ad.
                    if (iShowCallback != null) {
                        listener = new InterstitialAd.InterstitialAdListener() {
                            @Override
                            public void onClicked() {
                                Logger.i(SERVICE_TAG, "onAdClicked");
                                try {
                                    iShowCallback.onClicked();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onClosed() {
                                Logger.i(SERVICE_TAG, "onAdClosed");
                                try {
                                    iShowCallback.onClosed();
                                } catch (RemoteException e) {
                                    // A RemoteException here is taken to mean the caller's process
                                    // is gone, so the ad is released without waiting for the death
                                    // notice.
                                    e.printStackTrace();
                                    Logger.w(SERVICE_TAG, "Ad listener has died when ad closed, so the caller process may also has died, release for saving memory.");
                                    InterstitialBinder.this.release();
                                }
                            }

                            @Override
                            public void onDisplayFailed(AcbError acbError) {
                                Logger.i(SERVICE_TAG, "onAdDisplayFailed");
                                // Display outcomes and show requests are all tracked under
                                // "WorkInterstitial" with the vendor name and the platform SDK
                                // level.
                                Tracker.track("WorkInterstitial", new String[]{"EventType", "onAdDisplayFailed", "VendorName", InterstitialBinder.this.vendorName, "OsVersion", String.valueOf(Build.VERSION.SDK_INT)});
                                try {
                                    // The error is wrapped even when null; the wrapper then
                                    // carries code 0 and its own message.
                                    iShowCallback.onDisplayFailed(new ParcelableAcbError(acbError));
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDisplayed() {
                                Logger.i(SERVICE_TAG, "onAdDisplayed");
                                Tracker.track("WorkInterstitial", new String[]{"EventType", "onAdDisplayed", "VendorName", InterstitialBinder.this.vendorName, "OsVersion", String.valueOf(Build.VERSION.SDK_INT)});
                                try {
                                    iShowCallback.onDisplayed();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                    }
                    interstitialAd.setListener(listener);
                }
            });
        }

        @Override
        public void show() {
            AcbInterstitialProxyProvider.this.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.i(SERVICE_TAG, "show()");
                    InterstitialBinder.this.ad.show(null, "");
                    // The show event is tracked as soon as the show call returns, before any
                    // display outcome arrives.
                    Tracker.track("WorkInterstitial", new String[]{"EventType", "Show", "VendorName", InterstitialBinder.this.vendorName, "OsVersion", String.valueOf(Build.VERSION.SDK_INT)});
                }
            });
        }
    }
}
