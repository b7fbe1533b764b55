/*
 * Native ad backed by either a feed ad or a plain native ad, with isNativeAd recording which
 * constructor ran. Each getter reads its value from that one object, and returns an empty string
 * or a default label when the object is null or lacks the value. bindPrimaryView shows an image
 * for ordinary ads, but embeds the SDK's own view for draw feeds and mode-5 feeds.
 * registerClickViews sends impressions to refreshAd and clicks to notifyAdClicked, and bindAdViews
 * adds an ad-choice icon.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.R;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class ToutiaoNativeAd extends NativeAd {
    private TTFeedAd feedAd;
    private TTNativeAd nativeAd;
    /**
     * True only after the TTNativeAd constructor. Getters branch on this flag rather than on which
     * field is set, so after release they fall back to their defaults.
     */
    private boolean isNativeAd;
    /**
     * SDK view for draw and mode-5 feeds. It is fetched once and reused on later binds.
     */
    private View feedAdView;

    public ToutiaoNativeAd(VendorConfig config, TTFeedAd feedAd) {
        super(config);
        this.feedAd = feedAd;
    }

    public ToutiaoNativeAd(VendorConfig config, TTNativeAd nativeAd) {
        super(config);
        this.nativeAd = nativeAd;
        this.isNativeAd = true;
    }

    @Override
    public final void doRelease() {
        // Each constructor sets only one of the two ads, so clearing whichever is set drops the
        // ad; no SDK destroy call is made.
        super.doRelease();
        if (this.feedAd != null) {
            this.feedAd = null;
        } else if (this.nativeAd != null) {
            this.nativeAd = null;
        }

    }

    @Override
    public final void releaseAdResources() {
    }

    @Override
    public final String getTitle() {
        if (this.isNativeAd) {
            return nativeAd == null ? "" : nativeAd.getTitle();
        }

        return this.feedAd == null ? "" : this.feedAd.getTitle();
    }

    @Override
    public final String getPrimaryText() {
        if (this.isNativeAd) {
            if (nativeAd == null) {
                return "";
            } else if (nativeAd.getImageMode() == 5) {
                return "";
            } else {
                List<TTImage> imageList = nativeAd.getImageList();
                if (imageList != null && !imageList.isEmpty()) {
                    String url = imageList.get(0).getImageUrl();
                    return url == null ? "" : url;
                }
                return "";
            }
        } else if (this.feedAd == null) {
            return "";
        }

        if (this.feedAd.getImageMode() == 5) {
            return "";
        } else {
            List<TTImage> imageList = this.feedAd.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                String url = imageList.get(0).getImageUrl();
                return url == null ? "" : url;
            }

            return "";
        }
    }

    @Override
    public final String getBody() {
        if (this.isNativeAd) {
            return nativeAd == null ? "" : nativeAd.getDescription();
        }

        return this.feedAd == null ? "" : this.feedAd.getDescription();
    }

    @Override
    public final String getIconText() {
        if (this.isNativeAd) {
            if (nativeAd == null) {
                return "";
            } else {
                // The icon URL comes from getIcon, and a missing icon gives an empty string.
                TTImage ttImage = nativeAd.getIcon();
                return ttImage == null ? "" : ttImage.getImageUrl();
            }
        } else if (this.feedAd == null) {
            return "";
        } else {
            TTImage ttImage = this.feedAd.getIcon();
            return ttImage == null ? "" : ttImage.getImageUrl();
        }
    }

    @Override
    public final String getActionText() {
        if (this.isNativeAd) {
            if (nativeAd == null) {
                // Falls back to a fixed download label when the ad is gone or its button text is
                // empty.
                return "开始下载";
            } else {
                String txt = nativeAd.getButtonText();
                return TextUtils.isEmpty(txt) ? "开始下载" : txt;
            }
        } else if (this.feedAd == null) {
            return "开始下载";
        } else {
            String txt = this.feedAd.getButtonText();
            return TextUtils.isEmpty(txt) ? "开始下载" : txt;
        }
    }

    @Override
    public final String getPackageName() {
        // These ads supply no package name or subtitle, so both are empty.
        return "";
    }

    @Override
    public final String getSubtitle() {
        return "";
    }

    @Override
    public final void bindPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
        // Vertical video and draw feed ads render their own view instead of an image.
        if ((this.feedAd == null || this.feedAd.getImageMode() != 5) && !(this.feedAd instanceof TTDrawFeedAd)) {
            // Plain native ads (feedAd is null) and ordinary feeds take the base image binding,
            // which is then stretched with FIT_XY.
            super.bindPrimaryView(context, primaryView);
            ImageView imageView = primaryView.getNormalImageView();
            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

        } else {
            // Reached only with a non-null feedAd. If the SDK gives no view, the primary view is
            // left unchanged.
            if (this.feedAdView == null) {
                this.feedAdView = this.feedAd.getAdView();
            }

            if (this.feedAdView == null) {
                return;
            }

            // A view can have only one parent, so it is detached from any earlier container first;
            // otherwise adding it again would throw.
            ViewParent parent = this.feedAdView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.feedAdView);
            }

            primaryView.showContentView(this.feedAdView);
        }
    }

    @Override
    public final void registerClickViews(View containerView, List<View> clickViews) {
        if (this.isNativeAd) {
            if (nativeAd == null) {
                return;
            }

            List<View> containerViews = new ArrayList<>();
            containerViews.add(containerView);
            List<View> finalClickViews = new ArrayList<>();
            // The click list is copied and passed as both the click views and the creative views,
            // so both SDK click kinds watch the same views.
            finalClickViews.addAll(clickViews);
            // The cast requires containerView to be a ViewGroup.
            this.nativeAd.registerViewForInteraction((ViewGroup) containerView, finalClickViews, finalClickViews, new com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdShow(TTNativeAd ad) {
                    // Impressions trigger refreshAd, and both click callbacks lead to the same
                    // notifyAdClicked. Null ads are ignored.
                    if (ad != null) {
                        GoldenEyeLogger.debugTagged("AcbToutiaoNativeAd", "onShow");
                        refreshAd();
                    }
                }

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    GoldenEyeLogger.infoTagged("AcbToutiaoNativeAd", "onAdClicked");
                    if (ad != null) {
                        notifyAdClicked();
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    GoldenEyeLogger.infoTagged("AcbToutiaoNativeAd", "onAdCreativeClick");
                    if (ad != null) {
                        notifyAdClicked();
                    }
                }
            });

        } else {
            // Mirrors the native path, using the feed ad.
            if (this.feedAd == null) {
                return;
            }

            List<View> containerViews = new ArrayList<>();
            containerViews.add(containerView);
            List<View> finalClickViews = new ArrayList<>();
            finalClickViews.addAll(clickViews);
            this.feedAd.registerViewForInteraction((ViewGroup) containerView, finalClickViews, finalClickViews, new com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        GoldenEyeLogger.debugTagged("AcbToutiaoNativeAd", "onShow");
                        refreshAd();
                    }
                }

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    GoldenEyeLogger.infoTagged("AcbToutiaoNativeAd", "onAdClicked");
                    if (ad != null) {
                        notifyAdClicked();
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    GoldenEyeLogger.infoTagged("AcbToutiaoNativeAd", "onAdCreativeClick");
                    if (ad != null) {
                        notifyAdClicked();
                    }
                }
            });
        }
    }

    @Override
    public final void bindAdViews(NativeAdContainerView containerView) {
        // After the base binding, the ad-choice container is emptied, made visible and given a
        // single wrap-content (-2 by -2) icon.
        super.bindAdViews(containerView);
        ViewGroup adChoiceContainer = containerView.getAdChoiceView();
        if (adChoiceContainer != null) {
            adChoiceContainer.removeAllViews();
            adChoiceContainer.setVisibility(View.VISIBLE);
            ImageView adChoice = new ImageView(containerView.getContext());
            adChoice.setImageResource(R.drawable.tt_choice_ic);
            adChoiceContainer.addView(adChoice, -2, -2);
        }
    }
}
