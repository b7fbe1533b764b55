/*
 * Native ads expose text and image assets through abstract getters. registerView binds those
 * assets into a NativeAdContainerView, stores the ad-chance id and show time, and then lets the
 * subclass register its click views. notifyAdClicked and refreshAd report with that stored id and
 * the instance's uiTag, sourceTag and showTime, so they belong after registerView. preLoadIcon and
 * preLoadImage queue asset downloads on the worker handler, each stamped with getInstanceTag(),
 * and doRelease uses that tag to cancel the same instance's loading and pending tasks. Static
 * override strings, applied only in debuggable builds, can replace any bound asset.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.vallara.AcbAdsProvider;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * Native ad whose assets are bound into a NativeAdContainerView. Unlike express and interstitial ads,
 * click and impression reporting here is not limited by vendor name; only the Autopilot and lib_3
 * logging is.
 */
public abstract class NativeAd extends BaseAd {
    public static final String TAG = NativeAd.class.getSimpleName();
    /**
     * Debug overrides are used instead of the ad's own text only when GoldenEyeLogger.isDebuggable() is
     * true and the override is non-empty. Null counts as empty.
     */
    private static String iconOverrideText;
    private static String primaryOverrideText;
    private static String actionOverrideText = "";
    private static String bodyOverrideText = "";
    /**
     * iconFlag and imageFlag are bit values combined in the mask passed to loadResources: 1
     * selects the icon, 2 the image, and 3 both.
     */
    public static int iconFlag = 1;
    public static int imageFlag = 2;
    private static String subtitleOverrideText = "";
    private static String titleOverrideText = "";
    /**
     * Set by doRelease after releaseAdResources; relayed resource callbacks check it and are
     * dropped once it is true.
     */
    boolean isReleased;
    private InteractionListener clickListener;
    public boolean released = false;
    /**
     * Called on the main thread from notifyAdClicked; doRelease clears it.
     */
    public InteractionListener impressionListener;
    private String pendingTag;

    public interface InteractionListener {
        void onInteracted();
    }

    public interface ResourceLoadCallback {
        void onLoaded(NativeAd nativeAd);

        void onLoadFailed(NativeAd nativeAd, ErrorResult errorResult);
    }

    /**
     * Receives the container's content view and the caller's view list from registerView, after
     * the assets have been bound.
     */
    protected abstract void registerClickViews(View view, List<View> list);

    public abstract void releaseAdResources();

    @Override
    public abstract String getPackageName();

    public abstract String getBody();

    public abstract String getTitle();

    public abstract String getIconText();

    public abstract String getSubtitle();

    public abstract String getActionText();

    public abstract String getPrimaryText();

    public NativeAd(VendorConfig vendorConfig) {
        super(vendorConfig);
        this.pendingTag = null;
    }

    /**
     * A new list is built on each call, so callers may change it; the keys come in a fixed order
     * with image first.
     */
    public static List<String> getNativeAssetKeys() {
        ArrayList arrayList = new ArrayList();
        arrayList.add("image");
        arrayList.add("icon");
        arrayList.add("title");
        arrayList.add("body");
        arrayList.add("subtitle");
        arrayList.add("callToAction");
        arrayList.add("content");
        return arrayList;
    }

    /**
     * Listener calls are posted to the main thread and run later, while the reporting below runs
     * right away on the caller's thread.
     */
    public final void notifyAdClicked() {
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (NativeAd.this.impressionListener != null) {
                    NativeAd.this.impressionListener.onInteracted();
                }
                if (NativeAd.this.clickListener != null) {
                    NativeAd.this.clickListener.onInteracted();
                }
            }
        });
        String lowerCase = getVendor().name.toLowerCase(Locale.ENGLISH);
        // Only vendor names ending in "native" get the extra lib_3 and click-type logging; the
        // ad_click report further down goes out for every vendor.
        if (!TextUtils.isEmpty(lowerCase) && lowerCase.endsWith("native")) {
            GoldenEyeLogger.debug("AutopilotAdClick - " + lowerCase);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put(getVendorConfig().placement, "");
            AnalyticsLogger.logEventToAppsFlyer("lib_3", hashMap);
            AnalyticsLogger.logEventToAppsFlyer("lib_3", null);
            ProcessUtils.runSafely(new Runnable() {
                @Override
                public final void run() {
                    AutopilotEvents.logAdClick(AutopilotEvents.AdFormat.TYPE_NATIVE, NativeAd.this.getVendor().name);
                }
            }, "Autopilot");
        }
        // The click report carries uiTag plus the adId and showTime stored by registerView, with a
        // count of 1 for each click.
        HashMap<String, String> buildPlacementParams = AdChanceTracker.buildPlacementParams(getVendorConfig());
        buildPlacementParams.put("ui_tag", this.uiTag);
        buildPlacementParams.put("ad_chance", this.adId);
        this.clickTime = System.currentTimeMillis();
        AdChanceTracker.reportRepeatedEvent("ad_click", buildPlacementParams, 1);
        AdKeyRegistry.Holder.getInstance();
        getAdClickMeta();
        AcbEventReporter.reportAdClick(waterfallId, this.adId, this.sourceTag, this.showTime, getVendorConfig(), strategyId);
        AcbAdsProvider.countClick();
        SessionEvents.notifyAdClick(buildPlacementParams, getAdMetaInfo(), this.clickTime);
    }

    @Override
    protected void doRelease() {
        super.doRelease();
        // Subclass resources are freed before isReleased is set, and the task cancellation below
        // is queued on the worker handler, so it runs on the worker thread rather than inside this
        // call.
        this.released = true;
        releaseAdResources();
        this.isReleased = true;
        ThreadHub.SingletonHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Cancel every resource task that was started by this ad instance
                GoldenEyeLogger.debugTagged("AdAdapter", "cancelLoadResource");
                AdSegmentConfigBase defaultConfig = DefaultAdConfig.getDefaultConfig();
                // This is the same tag loadResources stamps on each AdWrapper, for example
                // "FooAd@12345", so only tasks started by this instance match; a task with a null
                // ownerTag never matches.
                final String instanceTag = NativeAd.this.getInstanceTag();
                // Matches from both loadingTasks and pendingTasks are gathered first and cancelled
                // only after both loops end, so cancel() never runs while those lists are being
                // walked.
                ArrayList<AdTask> arrayList = new ArrayList<>();
                for (List<AdTask> list : defaultConfig.loadingTasks) {
                    for (AdTask adTask : list) {
                        String str = adTask.ownerTag;
                        if (str != null && str.equals(instanceTag)) {
                            arrayList.add(adTask);
                        }
                    }
                }
                for (List<AdTask> list2 : defaultConfig.pendingTasks) {
                    for (AdTask adTask2 : list2) {
                        String str2 = adTask2.ownerTag;
                        if (str2 != null && str2.equals(instanceTag)) {
                            arrayList.add(adTask2);
                        }
                    }
                }
                for (AdTask adTask3 : arrayList) {
                    adTask3.cancel();
                }
            }
        });
        // Listeners are cleared on the calling thread, so a posted click runnable that runs after
        // this point finds them null and does nothing.
        this.impressionListener = null;
        this.clickListener = null;
    }

    /**
     * A null container only logs and returns; when z is false it also reports ad_show_failed with
     * a reason. Otherwise the given adChance becomes adId and showTime is stamped before binding,
     * and the later click and impression reports read both values.
     */
    public final void registerView(NativeAdContainerView container, List<View> list, boolean z, String adChance) {
        if (container == null) {
            GoldenEyeLogger.info("registerView(), hsNativeAdContainerView is null, Return Null!");
            if (!z) {
                Map buildPlacementParams = AdChanceTracker.buildPlacementParams(getVendorConfig());
                buildPlacementParams.put("reason", "hsNativeAdContainerView is empty");
                AdChanceTracker.reportRepeatedEvent("ad_show_failed", buildPlacementParams, 1);
                return;
            }
            return;
        }
        this.adId = adChance;
        HashMap<String, String> placementParams = AdChanceTracker.buildPlacementParams(getVendorConfig());
        placementParams.put("ui_tag", this.uiTag);
        placementParams.put("ad_chance", adChance);
        this.showTime = System.currentTimeMillis();
        // Binding runs before registerClickViews, so the subclass sees views that already hold
        // their text.
        bindAdViews(container);
        registerClickViews(container.getContentView(), list);
        String lowerCase = getVendor().name.toLowerCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(lowerCase) && lowerCase.endsWith("native")) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put(getVendorConfig().placement, "");
        }
    }

    /**
     * Each asset view that is present is made non-clickable. It is then filled with the override
     * text when the build is debuggable and the override is non-empty, or else with the subclass
     * getter. A view of an unexpected type keeps its existing content.
     */
    protected void bindAdViews(NativeAdContainerView container) {
        View adTitleView = container.getAdTitleView();
        // str is shared by all the views, but every branch assigns it before setText, so no value
        // carries over from one view to the next.
        String str = "";
        if (adTitleView != null) {
            adTitleView.setClickable(false);
            if (adTitleView instanceof TextView) {
                TextView textView = (TextView) adTitleView;
                if (!GoldenEyeLogger.isDebuggable() || TextUtils.isEmpty(titleOverrideText)) {
                    str = getTitle();
                } else {
                    str = titleOverrideText;
                }
                textView.setText(str);
            }
        }
        View adSubTitleView = container.getAdSubTitleView();
        if (adSubTitleView != null) {
            adSubTitleView.setClickable(false);
            if (adSubTitleView instanceof TextView) {
                TextView textView2 = (TextView) adSubTitleView;
                if (!GoldenEyeLogger.isDebuggable() || TextUtils.isEmpty(subtitleOverrideText)) {
                    str = getSubtitle();
                } else {
                    str = subtitleOverrideText;
                }
                textView2.setText(str);
            }
        }
        View adBodyView = container.getAdBodyView();
        if (adBodyView != null) {
            adBodyView.setClickable(false);
            if (adBodyView instanceof TextView) {
                TextView textView3 = (TextView) adBodyView;
                if (!GoldenEyeLogger.isDebuggable() || TextUtils.isEmpty(bodyOverrideText)) {
                    str = getBody();
                } else {
                    str = bodyOverrideText;
                }
                textView3.setText(str);
            }
        }
        View adActionView = container.getAdActionView();
        if (adActionView != null) {
            adActionView.setClickable(false);
            // Button is tested first, though as a TextView subclass it would also fit the next
            // branch; both branches set the same text.
            if (adActionView instanceof Button) {
                Button button = (Button) adActionView;
                if (!GoldenEyeLogger.isDebuggable() || TextUtils.isEmpty(actionOverrideText)) {
                    str = getActionText();
                } else {
                    str = actionOverrideText;
                }
                button.setText(str);
            } else if (adActionView instanceof TextView) {
                TextView textView4 = (TextView) adActionView;
                if (!GoldenEyeLogger.isDebuggable() || TextUtils.isEmpty(actionOverrideText)) {
                    str = getActionText();
                } else {
                    str = actionOverrideText;
                }
                textView4.setText(str);
            }
        }
        AcbNativeAdIconView adIconView = container.getAdIconView();
        if (adIconView != null) {
            adIconView.setClickable(false);
            bindIcon(container.getContext(), adIconView);
        }
        AcbNativeAdPrimaryView adPrimaryView = container.getAdPrimaryView();
        if (adPrimaryView != null) {
            adPrimaryView.setClickable(false);
            // Old children are removed before the new primary image is loaded into the view.
            adPrimaryView.removeAllViews();
            bindPrimaryView(container.getContext(), adPrimaryView);
        }
        ViewGroup adChoiceView = container.getAdChoiceView();
        if (adChoiceView != null) {
            adChoiceView.removeAllViews();
            // The ad-choice area is emptied and hidden but keeps its layout space.
            adChoiceView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean equalsAd(Object obj) {
        // When either package name is empty, ads match on title and body, with two nulls counting
        // as equal. Otherwise only the package names decide, so two ads from the same package
        // match even when their titles differ.
        if (obj instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) obj;
            if (TextUtils.isEmpty(getPackageName()) || TextUtils.isEmpty(nativeAd.getPackageName())) {
                return TextUtils.equals(getTitle(), nativeAd.getTitle()) && TextUtils.equals(getBody(), nativeAd.getBody());
            }
            return TextUtils.equals(getPackageName(), nativeAd.getPackageName());
        }
        return false;
    }

    protected void bindIcon(Context context, AcbNativeAdIconView acbNativeAdIconView) {
        String str;
        // Follows the same override rule as the text views, but the chosen string goes to
        // loadImage.
        if (GoldenEyeLogger.isDebuggable() && !TextUtils.isEmpty(iconOverrideText)) {
            str = iconOverrideText;
        } else {
            str = getIconText();
        }
        acbNativeAdIconView.loadImage(context, str);
    }

    protected void bindPrimaryView(Context context, AcbNativeAdPrimaryView acbNativeAdPrimaryView) {
        String str;
        if (GoldenEyeLogger.isDebuggable() && !TextUtils.isEmpty(primaryOverrideText)) {
            str = primaryOverrideText;
        } else {
            str = getPrimaryText();
        }
        acbNativeAdPrimaryView.loadImage(context, str);
    }

    /**
     * Reports twice: first the impression callback inside a try that prints and swallows failures,
     * then the impression itself and a show count outside it, where an exception reaches the
     * caller. showTime is stamped again, replacing the value registerView set.
     */
    public final void refreshAd() {
        try {
            HashMap<String, String> buildPlacementParams = AdChanceTracker.buildPlacementParams(getVendorConfig());
            buildPlacementParams.put("ui_tag", this.uiTag);
            buildPlacementParams.put("ad_chance", this.adId);
            this.showTime = System.currentTimeMillis();
            AcbEventReporter.reportAdImpressionCallback(waterfallId, this.sourceTag, this.adId, getVendorConfig(), strategyId);
            AdKeyRegistry.Holder.getInstance();
            getMeta();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (NativeAd.this.impressionListener != null) {
                    InteractionListener interactionListener3 = NativeAd.this.impressionListener;
                }
                if (NativeAd.this.clickListener != null) {
                    InteractionListener interactionListener4 = NativeAd.this.clickListener;
                }
            }
        });
        HashMap<String, String> placementParams = AdChanceTracker.buildPlacementParams(getVendorConfig());
        placementParams.put("ui_tag", this.uiTag);
        placementParams.put("ad_chance", this.adId);
        this.showTime = System.currentTimeMillis();
        AdKeyRegistry.Holder.getInstance();
        getMeta();
        AcbEventReporter.reportAdImpression(waterfallId, this.sourceTag, this.adId, getVendorConfig(), strategyId);
        AcbAdsProvider.countShow();
    }

    @Override
    public String getAdinfo() {
        // Builds a one-line debug summary; the expire time is cast to int before it is printed.
        return "vendor = " + getVendor() + ", packageName = " + getPackageName() + ", title = " + getTitle() + ", body = " + getBody() + ", cpm = " + getCpmInfo() + ", ecpm = " + getEcpm() + ", expireTime = " + (int) getExpiredTime();
    }

    // Wraps the given view in a visible FrameLayout, keeping its layout size
    public View wrapAdView(NativeAdContainerView container, Context context, View view) {
        FrameLayout layout = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // WRAP_CONTENT is used for both sizes when the view has no
        // layout params. The view must not already have a parent, or addView throws
        // IllegalStateException.
        layout.addView(view, layoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutParams.width,
                layoutParams != null ? layoutParams.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        // The wrapper is made visible explicitly; the wrapped view's own visibility is left
        // unchanged.
        layout.setVisibility(View.VISIBLE);
        return layout;
    }

    @Override
    public void preLoadIcon() {
        // Mask 1 selects only the icon.
        loadResources(iconFlag);
    }

    @Override
    public void preLoadImage() {
        // Mask 2 selects only the primary image.
        loadResources(imageFlag);
    }

    /**
     * Built from the runtime class name and the identity hash, so it stays the same for the life
     * of this instance and is used both to stamp and to find its resource tasks.
     */
    final String getInstanceTag() {
        return getClass().getName() + "@" + System.identityHashCode(this);
    }

    // Loads icon and/or image resources selected by the flag bits; results are relayed to the calling thread
    private void loadResources(final int i) {
        final ResourceLoadCallback resourceLoadCallback = null;
        // Created on the calling thread, so it posts back to that thread's Looper; Handler()
        // throws if the caller has no Looper.
        final Handler handler = new Handler();
        ThreadHub.SingletonHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public final void run() {
                ResourceLoadCallback resourceLoadCallback2;
                if (resourceLoadCallback == null) {
                    resourceLoadCallback2 = null;
                } else {
                    resourceLoadCallback2 = new ResourceLoadCallback() {
                        @Override
                        public final void onLoadFailed(final NativeAd nativeAd, final ErrorResult errorResult) {
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    // A result reaches the callback on the handler's thread only
                                    // if the ad has not been released by then.
                                    if (!NativeAd.this.isReleased) {
                                        resourceLoadCallback.onLoadFailed(nativeAd, errorResult);
                                    }
                                }
                            });
                        }

                        @Override
                        public final void onLoaded(final NativeAd nativeAd) {
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (!NativeAd.this.isReleased) {
                                        resourceLoadCallback.onLoaded(nativeAd);
                                    }
                                }
                            });
                        }
                    };
                }
                // Each entry pairs an asset's text with its flag, and this list decides how many
                // downloads must finish.
                final ArrayList arrayList = new ArrayList();
                int i2 = i;
                // A mask bit counts only when its asset text is non-empty. For example, mask 3 on
                // an ad with an empty icon text yields only the image pair.
                if ((i2 & NativeAd.iconFlag) == NativeAd.iconFlag && !TextUtils.isEmpty(NativeAd.this.getIconText())) {
                    arrayList.add(new Pair(NativeAd.this.getIconText(), Integer.valueOf(NativeAd.iconFlag)));
                }
                if ((i2 & NativeAd.imageFlag) == NativeAd.imageFlag && !TextUtils.isEmpty(NativeAd.this.getPrimaryText())) {
                    arrayList.add(new Pair(NativeAd.this.getPrimaryText(), Integer.valueOf(NativeAd.imageFlag)));
                }
                // With nothing to load, the task ends without starting any download.
                if (arrayList.isEmpty()) {
                    if (resourceLoadCallback2 != null) {
                        new Handler().post(new Runnable() {
                            @Override
                            public final void run() {
                                resourceLoadCallback2.onLoaded(NativeAd.this);
                            }
                        });
                        return;
                    }
                    return;
                }
                // One LoadState is shared by every download started in this call and counts their
                // completions.
                final LoadState loadState = new LoadState();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    Pair pair = (Pair) it.next();
                    String str = (String) pair.first;
                    final int intValue = ((Integer) pair.second).intValue();
                    // Each asset gets its own AdWrapper, tagged with this instance's tag so that
                    // doRelease can cancel it.
                    AdWrapper adWrapper = new AdWrapper(AppState.getContext(), str, null);
                    adWrapper.listener = new AdWrapper.Listener() {
                        @Override
                        public final void onLoaded() {
                            handleResult(null);
                            GoldenEyeLogger.debugTagged("AdAdapter", "load resource(" + (intValue == NativeAd.iconFlag ? "icon" : "image") + ") success");
                        }

                        @Override
                        public final void onEvent(ErrorResult errorResult) {
                            // A null error is replaced with the factory error for code 21, so
                            // every failure is counted as an error.
                            handleResult(errorResult == null ? AdErrorFactory.createErrorByCode(21) : errorResult);
                            if (GoldenEyeLogger.isDebuggable()) {
                                GoldenEyeLogger.debugTagged("AdAdapter", "load resource(" + (intValue == NativeAd.iconFlag ? "icon" : "image") + ") failed : " + errorResult);
                            }
                        }

                        // Each completion increments the shared count, and a non-null error
                        // overwrites firstError, so the last failure wins. Example: the icon fails
                        // and then the image loads; count reaches 2 of 2, firstError holds the
                        // icon error, and onLoadFailed is chosen.
                        private void handleResult(ErrorResult errorResult2) {
                            LoadState loadState2 = loadState;
                            loadState2.count++;
                            if (errorResult2 != null) {
                                loadState2.firstError = errorResult2;
                            }
                            if (loadState.count == arrayList.size() && resourceLoadCallback2 != null) {
                                if (loadState.firstError == null) {
                                    resourceLoadCallback2.onLoaded(NativeAd.this);
                                } else {
                                    resourceLoadCallback2.onLoadFailed(NativeAd.this, loadState.firstError);
                                }
                            }
                        }
                    };
                    adWrapper.ownerTag = getInstanceTag();
                    DefaultAdConfig.getDefaultConfig().load(adWrapper, false);
                    GoldenEyeLogger.debugTagged("AdAdapter", "start load resource : " + (intValue == NativeAd.iconFlag ? "icon" : "image"));
                }
            }
        });
    }

    /**
     * Holds the completion count and the error to report for a single loadResources call.
     */
    final class LoadState {
        int count = 0;
        ErrorResult firstError = null;

        LoadState() {
        }
    }
}
