/*
 * Adapts a GDT NativeUnifiedADData to NativeAd. The getters read the title, description, icon URL
 * and image URL from it, and getActionText maps the app status to a button label. Rendering runs
 * in order: bindPrimaryView makes a MediaView for video ads, registerClickViews stores the click
 * views, and wrapAdView wraps the cover view and binds the data, click views and media view to it.
 * A lifecycle callback registered in the constructor resumes the ad when a qualifying activity
 * resumes, and tears it down when the activity it was bound in is destroyed. doRelease does the
 * same teardown directly, and after either one the getters return fallback values.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;

import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class GdtNativeAd extends NativeAd {
    private NativeUnifiedADData nativeAdData;
    private boolean autoPlayMuted = true; //默认视频自动播放后是静音状态
    private List<View> adViews;
    private MediaView mediaView;
    /**
     * This is the context last passed to wrapAdView. It is compared by identity with destroyed
     * activities, so the lifecycle teardown fires only when the ad was bound to that exact
     * Activity.
     */
    private Context boundContext;
    /**
     * Kept in a field so that the same instance can be unregistered later.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public GdtNativeAd(VendorConfig vendorConfig, NativeUnifiedADData nativeAdData) {
        super(vendorConfig);
        // The videoStartMuted vendor extra overrides the field default and falls back to true when
        // it is absent.
        autoPlayMuted = JsonValues.getBoolean(vendorConfig.extras, true, "videoStartMuted");
        this.nativeAdData = nativeAdData;
        // Clicks go to notifyAdClicked and exposure triggers refreshAd. Status changes and errors are
        // ignored.
        this.nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
                GoldenEyeLogger.debugTagged("AcbGdtNativeAd", "AcbGdtNativeAd onADClicked");
                notifyAdClicked();
            }

            @Override
            public void onADStatusChanged() {
            }

            @Override
            public void onADError(AdError adError) {
            }

            @Override
            public void onADExposed() {
                GoldenEyeLogger.debugTagged("testOnShow:", "onShow");
                refreshAd();
            }
        });

        // Reacts only to activities that NativeAdTypeManager.isNativeClass accepts. Resume restarts
        // the ad and its video, and destroying the activity the ad was bound in destroys and
        // clears the data and drops mediaView.
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                NativeAdTypeManager.getInstance();
                // Unlike destruction, resume does not compare against boundContext, so every
                // registered instance resumes when any qualifying activity resumes.
                if (NativeAdTypeManager.isNativeClass(activity.getComponentName().getClassName())) {
                    // Exceptions from the SDK resume calls are swallowed.
                    try {
                        if (nativeAdData != null) {
                            nativeAdData.resume();
                            nativeAdData.resumeVideo();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                NativeAdTypeManager.getInstance();
                if (NativeAdTypeManager.isNativeClass(activity.getComponentName().getClassName())
                        && activity == boundContext) {
                    boundContext = null;
                    if (null != GdtNativeAd.this.nativeAdData) {
                        // The callback unregisters itself here, so later resumes no longer reach
                        // this ad.
                        AppState.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                        GdtNativeAd.this.nativeAdData.setNativeAdEventListener(null);
                        GdtNativeAd.this.nativeAdData.destroy();
                        GdtNativeAd.this.nativeAdData = null;
                    }
                    if (mediaView != null) {
                        mediaView = null;
                    }
                }
            }
        };


        // Registered on the Application, so the ad stays referenced until it is unregistered. That
        // happens only when nativeAdData is still non-null during doRelease or the destroy
        // teardown.
        AppState.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void releaseAdResources() {

    }

    @Override
    public void doRelease() {
        super.doRelease();
        // The null check makes doRelease a no-op for the data if the lifecycle path already tore
        // it down and unregistered.
        if (nativeAdData != null) {
            AppState.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            nativeAdData.setNativeAdEventListener(null);
            nativeAdData.destroy();
            nativeAdData = null;
        }
        boundContext = null;
        if (mediaView != null) {
            mediaView = null;
        }
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override public View wrapAdView(NativeAdContainerView adContainer, Context context, View coverView) {
        AdConfigManager.getBooleanConfig(false, "adAdapter", getVendor().name.toLowerCase(Locale.ENGLISH), "Tier2PageInUse");
        NativeAdContainer gdtRootView = new NativeAdContainer(context);
        // The cover view keeps its own layout size; with no layout params both dimensions fall
        // back to WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        int width = layoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutParams.width;
        int height = layoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutParams.height;
        gdtRootView.addView(coverView, width, height);
        // After release the wrapper still holds the cover view, but nothing is bound to it.
        if (nativeAdData == null) {
            return gdtRootView;
        }
        boundContext = context;
        // adViews is whatever registerClickViews stored, so that call has to come before this one
        // for those views to be bound as click targets.
        nativeAdData.bindAdToView(context, gdtRootView, null, adViews);
        // pattern type 2 is a video ad
        if (adContainer.getAdPrimaryView() != null && nativeAdData.getAdPatternType() == 2) {
            VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
            videoOptionBuilder.setAutoPlayPolicy(1);
            videoOptionBuilder.setAutoPlayMuted(autoPlayMuted);
            // mediaView is the one created by bindPrimaryView for video ads, and mediaListener
            // ignores every video event.
            nativeAdData.bindMediaView(mediaView, videoOptionBuilder.build(), mediaListener);
        }
        return gdtRootView;
    }

    @Override
    public String getBody() {
        // Returns an empty string after release.
        if (nativeAdData == null) {
            return "";
        }
        return nativeAdData.getDesc();
    }

    @Override
    public void bindPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
        // Video ads (pattern type 2) get a fresh MediaView shown in the primary view. Other ads
        // use the base image binding, with the image stretched to fill by FIT_XY.
        if (nativeAdData != null && nativeAdData.getAdPatternType() == 2) {
            mediaView = new MediaView(context);
            primaryView.showContentView(mediaView);
        } else {
            super.bindPrimaryView(context, primaryView);
            ImageView imageView = primaryView.getNormalImageView();
            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    @Override
    public void registerClickViews(View rootView, List<View> clickViews) {
        // Once released, the click views are not stored, so a later wrapAdView binds none.
        if (nativeAdData == null) {
            return;
        }
        adViews = clickViews;
    }

    @Override public void bindAdViews(NativeAdContainerView adContainer) {
        super.bindAdViews(adContainer);
    }

    @Override
    public String getTitle() {
        if (nativeAdData == null) {
            return "";
        }
        return nativeAdData.getTitle();
    }

    @Override
    public String getIconText() {
        if (nativeAdData == null) {
            return "";
        } else {
            return nativeAdData.getIconUrl();
        }
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getActionText() {
        if (nativeAdData == null) {
            // Returns this placeholder label while the data is released.
            return "……";
        }
        // Ads that are not app ads, and unknown status codes, share the same fallback label.
        if (!nativeAdData.isAppAd()) {
            return "查看详情";
        }
        // Each status code 0, 1, 2, 4, 8 and 16 has its own label. Code 4 appends the progress
        // when it is above zero: progress 37 gives "下载中37%", and progress 0 gives "下载中" alone.
        switch (nativeAdData.getAppStatus()) {
            case 1:
                return "点击启动";
            case 2:
                return "点击更新";
            case 4:
                if (nativeAdData.getProgress() > 0) {
                    return "下载中" + nativeAdData.getProgress() + "%";
                }
                return "下载中";
            case 16:
                return "下载失败,点击重试";
            case 8:
                return "下载完成";
            case 0:
                return "点击下载";
            default:
                return "查看详情";
        }
    }

    @Override
    public String getPrimaryText() {
        if (nativeAdData == null) {
            return "";
        }
        return nativeAdData.getImgUrl();
    }

    /**
     * Every callback is empty; the listener is passed to bindMediaView only so that the call has
     * one.
     */
    private NativeADMediaListener mediaListener = new NativeADMediaListener() {

        @Override
        public void onVideoInit() {
        }

        @Override
        public void onVideoLoading() {
        }

        @Override
        public void onVideoReady() {
        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoLoaded(int duration) {
        }

        @Override
        public void onVideoError(com.qq.e.comm.util.AdError error) {

        }


        @Override
        public void onVideoStop() {

        }

        @Override
        public void onVideoCompleted() {

        }

        @Override
        public void onVideoClicked() {

        }

        @Override
        public void onVideoResume() {
        }
    };

}
