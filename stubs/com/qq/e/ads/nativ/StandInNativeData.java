// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: the one plain
// placeholder native ad each NativeUnifiedAD load fills with, a title and a solid-colour image
// (adstandin.StandInAds). Exposure is reported once the bound container is shown, a click when a
// bound view is tapped.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import adstandin.StandInAds;

import java.util.List;

final class StandInNativeData implements NativeUnifiedADData {
    private final String imageUrl;
    private NativeADEventListener listener;

    StandInNativeData(Context context) {
        imageUrl = StandInAds.imageUrl(context);
    }

    @Override public int getAdPatternType() { return 1; }
    @Override public String getTitle() { return StandInAds.TITLE; }
    @Override public String getDesc() { return StandInAds.DESCRIPTION; }
    @Override public String getIconUrl() { return imageUrl; }
    @Override public String getImgUrl() { return imageUrl; }
    @Override public boolean isAppAd() { return false; }
    @Override public void preloadVideo(VideoPreloadListener preloadListener) { preloadListener.onVideoCached(); }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                });
            }
        }
        final Runnable exposed = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        };
        if (container.isAttachedToWindow()) {
            StandInAds.post(exposed);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) { v.removeOnAttachStateChangeListener(this); StandInAds.post(exposed); }
                @Override public void onViewDetachedFromWindow(View v) { }
            });
        }
    }

    /**
     * Nothing is bound and the media listener is never called, where the GDT SDK plays the ad's
     * video in the given MediaView.
     */
    @Override public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener mediaListener) { }
    @Override public void setNativeAdEventListener(NativeADEventListener eventListener) { listener = eventListener; }
    @Override public void resume() { }
    @Override public void resumeVideo() { }
    @Override public int getAppStatus() { return 0; }
    @Override public int getProgress() { return 0; }
    @Override public void destroy() { listener = null; }
}
