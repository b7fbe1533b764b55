// Stand-in for the Pangle ad SDK (see TTAdSdk): the one plain placeholder ad that each load fills
// with (adstandin.StandInAds draws it). As an express ad it renders to a solid-colour view, as a
// feed or native ad it gives a title and a solid-colour image, as a splash it stays a few seconds,
// as a video it "plays" a few seconds and reports completion and reward. Show, click and close are
// reported when the view is shown, tapped or closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import adstandin.StandInAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class StandInAd implements TTNativeExpressAd, TTDrawFeedAd, TTRewardVideoAd, TTFullScreenVideoAd, TTSplashAd {
    private final Context context;
    private final String imageUrl;
    private View view;
    private ExpressAdInteractionListener expressListener;
    private RewardAdInteractionListener rewardListener;
    private FullScreenVideoAdInteractionListener fullScreenListener;
    private TTSplashAd.AdInteractionListener splashListener;
    private TTNativeAd.AdInteractionListener nativeListener;

    StandInAd(Context context) {
        this.context = context;
        this.imageUrl = StandInAds.imageUrl(context);
    }

    private View view() {
        if (view == null) {
            view = StandInAds.view(context, StandInAds.TITLE, new Runnable() {
                @Override
                public void run() {
                    if (expressListener != null) {
                        expressListener.onAdShow(view, getInteractionType());
                    }
                    if (splashListener != null) {
                        splashListener.onAdShow(view, getInteractionType());
                        StandInAds.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                splashListener.onAdTimeOver();
                            }
                        }, StandInAds.VIDEO_MILLIS);
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (expressListener != null) {
                        expressListener.onAdClicked(view, getInteractionType());
                    }
                    if (splashListener != null) {
                        splashListener.onAdClicked(view, getInteractionType());
                    }
                }
            });
        }
        return view;
    }

    // express ad
    @Override public void render() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (expressListener != null) {
                    expressListener.onRenderSuccess(view(), -1, -2);
                }
            }
        });
    }
    @Override public View getExpressAdView() { return view(); }
    @Override public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE; }
    @Override public int getImageMode() { return TTAdConstant.IMAGE_MODE_LARGE_IMG; }
    /**
     * One fixed reason is given for every ad here, while Pangle fills this list from the ad it
     * served.
     */
    @Override public List<FilterWord> getFilterWords() { return Collections.singletonList(new FilterWord("1", "不感兴趣")); }
    @Override public void setExpressInteractionListener(ExpressAdInteractionListener listener) { expressListener = listener; }
    /**
     * The dislike callback is dropped here, so it is never called; Pangle calls it when a reason
     * is picked or the dialog is cancelled.
     */
    @Override public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) { }
    @Override public void setDislikeDialog(TTDislikeDialogAbstract dialog) { }
    @Override public void setCanInterruptVideoPlay(boolean canInterrupt) { }
    @Override public void setDownloadListener(Object listener) { }
    @Override public void showInteractionExpressAd(Activity activity) {
        StandInAds.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                if (expressListener != null) {
                    expressListener.onAdShow(view, getInteractionType());
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (expressListener != null) {
                    expressListener.onAdClicked(view, getInteractionType());
                }
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                if (expressListener instanceof TTNativeExpressAd.AdInteractionListener) {
                    ((TTNativeExpressAd.AdInteractionListener) expressListener).onAdDismiss();
                }
            }
        });
    }
    /**
     * Does nothing here, while in Pangle it releases the ad and its view.
     */
    @Override public void destroy() { }

    // native and feed ad
    @Override public String getTitle() { return StandInAds.TITLE; }
    @Override public String getDescription() { return StandInAds.DESCRIPTION; }
    @Override public String getButtonText() { return StandInAds.BUTTON; }
    @Override public String getSource() { return "Pangle"; }
    @Override public TTImage getIcon() { return new TTImage(64, 36, imageUrl); }
    @Override public List<TTImage> getImageList() { return new ArrayList<>(Collections.singletonList(new TTImage(64, 36, imageUrl))); }
    /**
     * No logo bitmap or dislike dialog is given here (both null), unlike Pangle, which returns
     * them for a served ad.
     */
    @Override public Bitmap getAdLogo() { return null; }
    @Override public TTAdDislike getDislikeDialog(Activity activity) { return null; }
    @Override public View getAdView() { return view(); }
    @Override public void setActivityForDownloadApp(Activity activity) { }
    @Override public void registerViewForInteraction(final ViewGroup container, List<View> clickViews, List<View> creativeViews, final TTNativeAd.AdInteractionListener listener) {
        nativeListener = listener;
        List<View> views = new ArrayList<>();
        if (clickViews != null) views.addAll(clickViews);
        if (creativeViews != null) views.addAll(creativeViews);
        views.add(container);
        for (View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (nativeListener != null) {
                        nativeListener.onAdClicked(clicked, StandInAd.this);
                    }
                }
            });
        }
        Runnable shown = new Runnable() {
            @Override
            public void run() {
                if (nativeListener != null) {
                    nativeListener.onAdShow(StandInAd.this);
                }
            }
        };
        if (container.isAttachedToWindow()) {
            StandInAds.post(shown);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) { v.removeOnAttachStateChangeListener(this); StandInAds.post(shown); }
                @Override public void onViewDetachedFromWindow(View v) { }
            });
        }
    }
    @Override public void registerViewForInteraction(ViewGroup container, View clickView, TTNativeAd.AdInteractionListener listener) {
        registerViewForInteraction(container, Collections.singletonList(clickView), null, listener);
    }

    // rewarded and full-screen video
    @Override public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { rewardListener = listener; }
    @Override public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) { fullScreenListener = listener; }
    @Override public void showRewardVideoAd(Activity activity) {
        StandInAds.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                if (rewardListener != null) rewardListener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (rewardListener != null) rewardListener.onAdVideoBarClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (rewardListener != null) {
                    rewardListener.onVideoComplete();
                    // Amount and name are fixed at 1 and "coins" here, while Pangle reports the
                    // reward set on the AdSlot.
                    rewardListener.onRewardVerify(true, 1, "coins");
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (rewardListener != null) rewardListener.onAdClose();
            }
        });
    }
    @Override public void showFullScreenVideoAd(Activity activity) {
        StandInAds.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                if (fullScreenListener != null) fullScreenListener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (fullScreenListener != null) fullScreenListener.onAdVideoBarClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (fullScreenListener != null) fullScreenListener.onVideoComplete();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (fullScreenListener != null) fullScreenListener.onAdClose();
            }
        });
    }

    // splash
    @Override public View getSplashView() {
        view().setLayoutParams(new ViewGroup.LayoutParams(-1, -1)); // a splash fills its screen
        return view;
    }
    @Override public void setSplashInteractionListener(TTSplashAd.AdInteractionListener listener) { splashListener = listener; }
    /**
     * Does nothing here; in Pangle it turns off the SDK's own skip countdown so the app can show
     * its own.
     */
    @Override public void setNotAllowSdkCountdown() { }
}
