/*
 * Splash entry screen that shows either a privacy dialog or a splash ad, then forwards to
 * MainActivity. SplashAdListener and InterstitialAdListener report ad events back through the
 * static helpers below. Those helpers either set the shared flags (resumed, splashDisplayed,
 * splashClicked, dismissedWhilePaused) or call jumpMainActivity. A splash error falls back to a
 * backup interstitial, whose show is posted on handler with a 500 ms delay. onPause clears every
 * post on handler. onResume then either leaves for main, when an ad was clicked or closed while
 * paused, or posts the pending interstitial again.
 */
package com.bridazo.test;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.MainActivity;
import com.weldeza.sports.ads.AdsManager;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.DateUtils;
import com.weldeza.sports.ads.InterstitialAdManagerWrapper;
import com.weldeza.sports.ads.InterstitialAdWrapper;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.AppNetworkUtils;
import com.weldeza.sports.ads.PermissionHelper;
import com.weldeza.sports.ads.BasePreferences;
import com.weldeza.sports.ads.PrivacyDialog;
import com.weldeza.sports.ads.PrivacyPrefs;
import com.weldeza.sports.ads.SplashAdManager;

import java.util.HashMap;
import java.util.List;

public final class EnterAppActivity extends HSAppCompatActivity {
    public static final Companion Companion = new Companion((byte) 0);
    private final Handler handler = new Handler();
    /**
     * True between onResume and onPause; SplashAdListener.onAdClosed reads it to choose between
     * leaving now and deferring the jump to onResume.
     */
    private boolean resumed;
    /**
     * Set by the first back press while an ad is displayed; a second press before the 2000 ms
     * reset leaves for main.
     */
    private boolean splashBackPressPending;
    /**
     * Set when either the splash or the backup interstitial is displayed; only then does back ask
     * for a second press in the needShowPrivacy() branch.
     */
    private boolean splashDisplayed;
    /**
     * Set by a click on either ad; the next onResume then goes to main.
     */
    private boolean splashClicked;
    /**
     * Double-press-to-exit flag for the other back branch, cleared 3000 ms after the first press.
     */
    private boolean exitPending;
    private boolean dismissedWhilePaused;
    /**
     * Interstitial whose delayed show has been posted but has not run yet; kept so onResume can
     * post it again after onPause dropped the post.
     */
    private InterstitialAdWrapper pendingBackupAd;
    /**
     * Lazy id-to-View cache, used by onCreate for the splash container.
     */
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b2) {
            this();
        }
    }

    /**
     * Leaves the splash screen. When started with EXTRA_KEY_ENTRANCE equal to
     * EXTRA_VALUE_ENTER_APPLICATION, it only finishes and returns to the screen underneath.
     * Otherwise it first opens MainActivity with a custom transition. Both a listener and onResume
     * can reach it.
     */
    private final void jumpMainActivity() {
        Logger.log("Alex.EnterAppActivity", "jumpMainActivity: ");
        if (!TextUtils.equals("EXTRA_VALUE_ENTER_APPLICATION", getIntent().getStringExtra("EXTRA_KEY_ENTRANCE"))) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK | SINGLE_TOP | CLEAR_TOP
            intent.addFlags(872415232);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_app_activity_in, R.anim.enter_app_activity_out);
        }
        finish();
        AnalyticsEvents.logEvent("Main_From_Splash", "origin", "Cold");
    }

    /**
     * These static accessors let the listener classes in this package read and change the
     * activity's private state.
     */
    public static final void clearSplashBackPressPending(EnterAppActivity enterAppActivity) {
        enterAppActivity.splashBackPressPending = false;
    }

    public static final void clearExitPending(EnterAppActivity enterAppActivity) {
        enterAppActivity.exitPending = false;
    }

    public static final void jumpMainFromSplash(EnterAppActivity enterAppActivity) {
        enterAppActivity.jumpMainActivity();
    }

    public static final boolean isResumed(EnterAppActivity enterAppActivity) {
        return enterAppActivity.resumed;
    }

    /**
     * Fallback after a splash error. When fetchOne returns no ad, it goes straight to main.
     * Otherwise the first ad gets an InterstitialAdListener, which leaves for main on close or on
     * display failure, and its show is scheduled.
     */
    public static final void loadBackupSplashAd(EnterAppActivity enterAppActivity) {
        AnalyticsEvents.logEvent("Ad_Interstitial_Chance");
        InterstitialAdManagerWrapper.recordChance("SplashBackup");
        InterstitialAdManagerWrapper.preload("SplashBackup");
        List<InterstitialAdWrapper> fetchOne2 = InterstitialAdManagerWrapper.fetchOne("SplashBackup");
        if (!fetchOne2.isEmpty()) {
            InterstitialAdWrapper interstitialAdWrapper = fetchOne2.get(0);
            try {
                // Lets the RemoteException catch below compile.
                if (false) {
                    throw (RemoteException) null;
                }
                interstitialAdWrapper.setInterstitialAdListener(new InterstitialAdListener(enterAppActivity, interstitialAdWrapper));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // onPause removes this post; onResume posts it again while it is still pending.
            enterAppActivity.postBackupAdShow(interstitialAdWrapper);
            return;
        }
        Logger.log("Alex.EnterAppActivitySplash", "Splash Interstitial Ad Failed, List.isEmpty ");
        enterAppActivity.jumpMainActivity();
    }

    /**
     * The 500 ms delay runs on handler, so onPause can cancel it. The runnable clears
     * pendingBackupAd before showing, so a later onResume won't post the same ad again.
     */
    private void postBackupAdShow(final InterstitialAdWrapper ad) {
        this.pendingBackupAd = ad;
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                EnterAppActivity.this.pendingBackupAd = null;
                new ShowInterstitialRunnable(EnterAppActivity.this, ad).run();
            }
        }, 500);
    }

    public static final void markDismissedWhilePaused(EnterAppActivity enterAppActivity) {
        enterAppActivity.dismissedWhilePaused = true;
    }

    public static final void markSplashClicked(EnterAppActivity enterAppActivity) {
        enterAppActivity.splashClicked = true;
    }

    public static final void markSplashDisplayed(EnterAppActivity enterAppActivity) {
        enterAppActivity.splashDisplayed = true;
    }

    /**
     * When needShowPrivacy() is true and an ad is on screen, the first press shows a hint and
     * opens a 2000 ms window; a press inside that window leaves for main. With nothing displayed,
     * one press leaves. When needShowPrivacy() is false, two presses within 3000 ms exit.
     */
    public final void onBackPressed() {
        if (PrivacyPrefs.needShowPrivacy()) {
            if (this.splashDisplayed && !this.splashBackPressPending) {
                this.splashBackPressPending = true;
                // This reset is posted on handler, so onPause drops it and the flag stays set;
                // after resuming, the next press goes straight to main.
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        EnterAppActivity.clearSplashBackPressPending(EnterAppActivity.this);
                    }
                }, 2000L);
                Toast.makeText(this, getString(R.string.splash_ad_back_press_again_description), Toast.LENGTH_SHORT).show();
                return;
            }
            jumpMainActivity();
            return;
        }
        if (this.exitPending) {
            super.onBackPressed();
            finish();
            return;
        }
        this.exitPending = true;
        Toast.makeText(this, getString(R.string.tip_quit_message), Toast.LENGTH_SHORT).show();
        // This reset is posted on a fresh Handler rather than handler, so onPause does not cancel
        // it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                EnterAppActivity.clearExitPending(EnterAppActivity.this);
            }
        }, 3000L);
    }

    /**
     * The content view is set before the splash container is looked up, because the lookup needs
     * it. When needShowPrivacy() is false, the first-enter day is recorded and PrivacyDialog is
     * shown; otherwise the splash ad starts with SplashAdListener. The network and phone-state
     * checks only log events and show toasts.
     */
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intrinsics.checkNotNullExpressionValue(AdsManager.getInstance(), "AcbAds.getInstance()");
        AdsManager.onActivityCreated(this);
        BasePreferences instanceNamed = BasePreferences.getNamedInstance(this, "optimizer_enter_app");
        setContentView(R.layout.activity_enter_app);
        try {
            Context context = HSApplication.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "HSApplication.getContext()");
            // getApplicationInfo throws NameNotFoundException when the package is absent, so the
            // catch below shows the not-installed toast.
            if (context.getPackageManager().getApplicationInfo("com.tencent.mm", PackageManager.GET_META_DATA) == null) {
                Toast.makeText(this, R.string.no_wechat, Toast.LENGTH_SHORT).show();
            } else {
                AnalyticsEvents.logEvent("WechatApp_Detected");
            }
        } catch (PackageManager.NameNotFoundException notFound) {
            Toast.makeText(this, R.string.no_wechat, Toast.LENGTH_SHORT).show();
        } catch (Exception unused) {
        }
        try {
            Context context2 = HSApplication.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "HSApplication.getContext()");
            if (context2.getPackageManager().getApplicationInfo("com.tencent.mm", PackageManager.GET_META_DATA) != null) {
                AnalyticsEvents.logEvent("AliPayApp_Detected");
            }
        } catch (Exception unused2) {
        }
        if (!PrivacyPrefs.needShowPrivacy()) {
            DateUtils.setDayCounterListener(new FirstEnterListener(instanceNamed));
            showDialog(new PrivacyDialog(this, new PrivacyDialogPositiveRunnable(this), new PrivacyDialogNegativeRunnable(this)));
            AnalyticsEvents.logEvent("FirstStart_StartPage_Viewed");
            PermissionHelper permissionHelper = PermissionHelper.instance;
            if (PermissionHelper.hasRequiredPermissions()) {
                AnalyticsEvents.logEvent("Authorization_Unnecessary");
            }
        } else {
            AnalyticsEvents.logEvent("Ad_Splash_Chance");
            SplashAdManager.init();
            // Same lookup as QuizBaseActivity.findCachedView: it reads viewCache first and stores
            // the findViewById result.
            int splashAdContainer = R.id.splashAdContainer;
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            View view = (View) this.viewCache.get(Integer.valueOf(splashAdContainer));
            if (view == null) {
                view = findViewById(splashAdContainer);
                this.viewCache.put(Integer.valueOf(splashAdContainer), view);
            }
            SplashAdManager.show(this, (FrameLayout) view, "AdSplashStrategy", new SplashAdListener(this));
        }
        boolean isNetworkAvailable = AppNetworkUtils.isNetworkAvailable(this);
        AnalyticsEvents.logEvent("NetworkStatus_Detected", "Status", isNetworkAvailable ? "YES" : "NO");
        if (!isNetworkAvailable) {
            Toast.makeText(this, "检测未连接至网络，请连接后重试", Toast.LENGTH_SHORT).show();
        }
        if (ContextCompat.checkSelfPermission(HSApplication.getContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            AnalyticsEvents.logEvent("IMEI_Enabled");
        }
        AnalyticsEvents.logEvent("Splash_Show", "origin", "Cold");
    }

    public final void onPause() {
        super.onPause();
        this.resumed = false;
        // Drops every pending post on handler: the backup ad show and the back-press reset, but
        // not the exit reset, which runs on its own Handler.
        this.handler.removeCallbacksAndMessages(null);
    }

    public final void onResume() {
        super.onResume();
        this.resumed = true;
        // A click, or a close that came while paused, is completed here now that the activity is
        // in front again. Otherwise a dropped backup ad show is posted again with a fresh 500 ms
        // delay.
        if (this.splashClicked || this.dismissedWhilePaused) {
            jumpMainActivity();
        } else if (this.pendingBackupAd != null) {
            postBackupAdShow(this.pendingBackupAd);
        }
    }

    public final void onStart() {
        super.onStart();
        AnalyticsEvents.logEvent("Splash_Viewed");
    }
}
