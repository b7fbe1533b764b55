/*
 * Shows one feed ad slot inside a cube card. It uses express (template) ads when an express id is
 * configured and native feed ads otherwise. showAd registers the slot's list position with the
 * matching singleton manager, which keeps parallel lists of positions, callbacks, flags and ads
 * that line up by index. If an ad already sits at that index it is bound at once; otherwise the
 * callback is stored and a load starts unless one is running. A successful bind fills mAdContainer
 * and expands mContentLayout through showContainer, while failures collapse it through
 * hideContainer.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告的 View 层
 */
public final class AdCardViewHolder extends BaseCubeViewHolder implements AdCardView {

    /**
     * Native-ad item view and its child views. They are inflated only when the first native ad is
     * bound, and later native binds on this holder reuse them.
     */
    View mAdItemView;
    TextView mTitleView;
    ImageView mImageView;
    TextView mDescView;
    ImageView mAdLogoView;

    ViewGroup mContentLayout;
    FrameLayout mAdContainer;

    /**
     * Set once the card stops being visible. The express onAdShow callback then renders the ad
     * once more and clears the flag.
     */
    boolean mNeedRender = false;

    /**
     * 展示状态的监听器
     */
    private VisibilityMonitor.Listener mVisibilityListener = new VisibilityMonitor.Listener() {
        @Override
        public void onVisibilityChanged(int visibility) {
            // 不可见之后再展示时需要重新渲染
            if (visibility != View.VISIBLE) {
                mNeedRender = true;
            }
        }
    };

    /**
     * Both ids are read once, when the holder is built. Logs and reports use these cached values,
     * while the branch at the express check reads GameSdkAdConfig again on every showAd call.
     */
    String mFeedId = GameSdkAdConfig.getFeedId();
    String mExpressFeedId = GameSdkAdConfig.getExpressFeedId();

    public AdCardViewHolder(View itemView) {
        super(itemView);

        // Both views must exist in the item layout, because hideContainer and showContainer read
        // mContentLayout's layout params.
        mContentLayout =
                itemView.findViewById(R.id.cmgame_sdk_content_layout);
        mAdContainer = itemView.findViewById(R.id.cmgame_sdk_ad_container);
        // 默认隐藏
        hideContainer();
    }

    /**
     * Reports an express-ad event under the cached express id with an empty app id. The callers in
     * this class pass 1 from onAdShow and 2 from onAdClicked. The dislike dialog passes 10, using
     * the chosen word's name as the label.
     */
    private void reportEvent(byte eventType, String label) {
        String appId = "";
        AdEventReporter reporter = new AdEventReporter();
        String page = "模板信息流";
        reporter.report(
                appId,
                mExpressFeedId,
                label,
                eventType,
                "游戏列表信息流",
                "游戏列表信息流",
                page,
                "穿山甲"
        );
    }

    /**
     * 显示广告内容
     */
    @Override
    public void showAd(final int position) {
        // The slot gives up only when both cached ids are empty. With either one set, the code
        // below picks a path.
        if (TextUtils.isEmpty(mFeedId) && TextUtils.isEmpty(mExpressFeedId)) {
            LogUtils.error("gamesdk_listAd",
                    "loadAndShowAd error codeId is empty");
            hideContainer();
            return;
        }

        if (!TextUtils.isEmpty(GameSdkAdConfig.getExpressFeedId())) {
            ExpressFeedAdManager expressFeedAdManager =
                    ExpressFeedAdManager.getInstance();
            // Called right away if the manager already holds an ad for this slot's index.
            // Otherwise it is stored in the manager's listeners at that index, to be called later.
            ExpressFeedAdManager.AdUpdateListener callback =
                    new ExpressFeedAdManager.AdUpdateListener() {

                        @Override
                        public void onAdReady(TTNativeExpressAd ad) {
                            // A null ad collapses the slot, so no old content stays on screen.
                            if (ad == null) {
                                LogUtils.info("gamesdk_listAd",
                                        "bindExpressFeedAd error ad is empty and mExpressFeedId: "
                                                + mExpressFeedId);
                                hideContainer();
                                return;
                            }

                            try {
                                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int type) {
                                        LogUtils.debug("gamesdk_listAd",
                                                "bindExpressFeedAd onAdClicked and position: " + position +
                                                        " mExpressFeedId: " + mExpressFeedId);
                                        reportEvent((byte) 2, "");
                                        AdConfigUtils.reportProgress("", 12, 2);
                                    }

                                    @Override
                                    public void onAdShow(View view, int type) {
                                        LogUtils.debug("gamesdk_listAd",
                                                "bindExpressFeedAd onAdShow and position: " + position +
                                                        " mExpressFeedId: " + mExpressFeedId);
                                        // After the card has been hidden, the next show renders
                                        // the template again. onRenderSuccess then puts the new
                                        // view back into the container.
                                        if (mNeedRender) {
                                            ad.render();
                                            mNeedRender = false;
                                        }

                                        reportEvent((byte) 1, "");
                                        AdConfigUtils.reportProgress("", 12, 1);
                                    }

                                    @Override
                                    public void onRenderFail(View view, String msg, int code) {
                                        LogUtils.error("gamesdk_listAd",
                                                "onRenderFail " + msg);
                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float width, float height) {
                                        LogUtils.debug("gamesdk_listAd",
                                                "bindExpressFeedAd onRenderSuccess and position: " + position +
                                                        " mExpressFeedId: " + mExpressFeedId);

                                        // Old content is removed first, so the container holds
                                        // only this ad's view.
                                        mAdContainer.removeAllViews();
                                        // a cached ad's view may still sit in the list shown before
                                        if (view.getParent() instanceof ViewGroup) {
                                            ((ViewGroup) view.getParent()).removeView(view);
                                        }
                                        mAdContainer.addView(view);

                                        // Both the inner container and the outer layout are made
                                        // visible. The catch path below hides only the container,
                                        // and hideContainer hides only the outer layout.
                                        mAdContainer.setVisibility(View.VISIBLE);
                                        showContainer();
                                    }
                                });
                                // The dislike dialog is attached only when the ad supplies filter
                                // words. Picking a word empties the container, reports the word
                                // and collapses the slot.
                                List<FilterWord> words = ad.getFilterWords();
                                if(words != null && !words.isEmpty()) {
                                    DislikeDialog dialog = new DislikeDialog(mContentLayout.getContext(), words);
                                    dialog.listener = new DislikeDialog.OnWordSelectedListener() {
                                        @Override
                                        public void onWordSelected(FilterWord word) {
                                            if(mAdContainer != null) {
                                                mAdContainer.removeAllViews();
                                            }

                                            String label = "";
                                            if (null != word) {
                                                label = word.getName();
                                            }

                                            reportEvent((byte) 10, label);
                                            hideContainer();
                                        }
                                    };
                                    ad.setDislikeDialog(dialog);
                                }
                                // The ad's view is added to the container only in onRenderSuccess.
                                // onRenderFail only logs, so on failure the slot keeps the
                                // visibility it had before.
                                ad.render();

                                LogUtils.debug("gamesdk_listAd",
                                        "bindExpressFeedAd and position: " + position +
                                                " type: " + ad.getInteractionType() +
                                                " mExpressFeedId: " + mExpressFeedId);
                            } catch (Exception e) {
                                // An exception while wiring the ad hides only the inner container.
                                // The outer layout keeps its current size.
                                mAdContainer.setVisibility(View.GONE);
                                LogUtils.error("gamesdk_listAd",
                                        "bindExpressFeedAd error and mExpressFeedId: " + mExpressFeedId + " message: " + e.getMessage());
                            }

                        }
                    };

            // The manager's lists are parallel and ordered by when each position was first
            // registered, so this index picks the ad, flag and listener for the slot. Example:
            // with positions [3, 9] and two loaded ads, position 9 gets ads[1].
            int index = expressFeedAdManager.positions.indexOf(position);
            if (index >= 0) {
                if (SpUtils.getBoolean(
                        "sp_sdk_write_log_switch", false)) {
                    LogUtils.info("gamesdk_expressFeedAdM",
                            "showAd position: " + position +
                                    " index: " + index + " size: " + expressFeedAdManager.ads.size());
                }

                // If the ad at this index is loaded, it is bound now and the slot is marked
                // filled. Otherwise the stored callback is replaced, so the newest holder for the
                // position gets the ad, and a load starts unless one is already running.
                if (expressFeedAdManager.ads.size() > index) {
                    callback.onAdReady(expressFeedAdManager.ads.get(index));
                    expressFeedAdManager.filledFlags.set(index, true);
                } else {
                    expressFeedAdManager.listeners.set(index, callback);
                    if (!expressFeedAdManager.loading) {
                        expressFeedAdManager.loadAd();
                    }
                }
            } else {
                // First request for this position. All three lists grow together so their indexes
                // stay aligned, and the new entry is last, so newIndex is the old size.
                expressFeedAdManager.positions.add(position);
                expressFeedAdManager.listeners.add(callback);
                expressFeedAdManager.filledFlags.add(false);

                int newIndex = expressFeedAdManager.positions.indexOf(position);

                if (SpUtils.getBoolean(
                        "sp_sdk_write_log_switch", false)) {
                    LogUtils.info("gamesdk_expressFeedAdM",
                            "showAd position: " + position +
                                    " newIndex: " + newIndex + " size: " + expressFeedAdManager.ads.size());
                }

                if (expressFeedAdManager.ads.size() > newIndex) {
                    callback.onAdReady(expressFeedAdManager.ads.get(newIndex));
                    expressFeedAdManager.filledFlags.set(newIndex, true);
                } else {
                    if (!expressFeedAdManager.loading) {
                        expressFeedAdManager.loadAd();
                    }
                }
            }

            // The express path always returns here. Native feed ads are used only when no express
            // id is configured.
            return;
        }

        // The native path follows the same index scheme as the express path, using the feed
        // manager's own parallel lists.
        final GameListFeedAdManager feedAdManager = GameListFeedAdManager.getInstance();
        GameListFeedAdManager.FeedAdBinder callback = new GameListFeedAdManager.FeedAdBinder() {

            @Override
            public void bind(TTFeedAd tta) {
                if (tta != null) {
                    if (mAdItemView == null) {
                        mAdItemView = LayoutInflater.from(mAdContainer.getContext())
                                .inflate(R.layout.cmgame_sdk_native_feed_ad_layout, null);

                        mImageView = mAdItemView.findViewById(R.id.cmgame_sdk_flow_ad_image);
                        mAdLogoView = mAdItemView.findViewById(R.id.cmgame_sdk_ad_logo);
                        mDescView = mAdItemView.findViewById(R.id.cmgame_sdk_ad_desc);
                        mTitleView = mAdItemView.findViewById(R.id.cmgame_sdk_ad_title);
                    }

                    try {
                        // Only the first image is used. Without one, the image view is cleared.
                        if (tta.getImageList() != null && !tta.getImageList().isEmpty() && !TextUtils.isEmpty(tta.getImageList().get(0).getImageUrl())) {
                            ImageLoadUtils.load(AppContext.getContext(),
                                    tta.getImageList().get(0).getImageUrl(), mImageView, 0);
                        } else {
                            mImageView.setImageDrawable(null);
                        }
                        mDescView.setText(tta.getDescription());
                        mTitleView.setText(tta.getTitle());
                        mAdLogoView.setImageBitmap(tta.getAdLogo());

                        // Only the image is registered as clickable. The same list is passed as
                        // both the click views and the creative views.
                        List<View> clickViews = new ArrayList<>();
                        clickViews.add(mImageView);

                        mAdContainer.removeAllViews();
                        mAdContainer.addView(mAdItemView);

                        // Interaction is registered on the whole content layout. Each callback
                        // reports under the cached feed id: clicks and creative clicks report
                        // event 2, shows report 1, and each then calls reportProgress with 9.
                        tta.registerViewForInteraction(mContentLayout, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {
                                LogUtils.debug("gamesdk_listAd",
                                        "onAdClicked and position: " + position +
                                                " mFeedId: " + mFeedId);
                                new AdEventReporter().report("",
                                        mFeedId,
                                        "",
                                        (byte) 2,
                                        "游戏列表信息流",
                                        "游戏列表信息流",
                                        "信息流",
                                        "穿山甲"
                                );

                                AdConfigUtils.reportProgress("", 9, 2);
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ad) {
                                LogUtils.debug("gamesdk_listAd",
                                        "onAdCreativeClick and position: " + position +
                                                " mFeedId: " + mFeedId);
                                new AdEventReporter().report("",
                                        mFeedId,
                                        "",
                                        (byte) 2,
                                        "游戏列表信息流",
                                        "游戏列表信息流",
                                        "信息流",
                                        "穿山甲"
                                );
                                AdConfigUtils.reportProgress("", 9, 2);
                            }

                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                LogUtils.debug("gamesdk_listAd",
                                        "onAdShow and position: " + position + " mFeedId: " + mFeedId);
                                new AdEventReporter().report("",
                                        mFeedId,
                                        "",
                                        (byte) 1,
                                        "游戏列表信息流",
                                        "游戏列表信息流",
                                        "信息流",
                                        "穿山甲"
                                );
                                AdConfigUtils.reportProgress("", 9, 1);
                            }


                        });

                        showContainer();
                        LogUtils.debug("gamesdk_listAd",
                                "bindAd and pos: " + position + " type: " + tta.getInteractionType() +
                                        " title: " + tta.getTitle() + " desc: " + tta.getDescription() +
                                        " url: " + (tta.getImageList() != null && !tta.getImageList().isEmpty() ? tta.getImageList().get(0).getImageUrl() : null));
                        // Returning skips the hideContainer below. Every other path collapses the
                        // slot.
                        return;
                    } catch (Exception e) {
                        // Execution falls through to hideContainer, so a half-bound slot is not
                        // left visible.
                        LogUtils.error("gamesdk_listAd",
                                "bindAd error and mFeedId: " + mFeedId + " message: " + e.getMessage());
                    }
                } else {
                    LogUtils.info("gamesdk_listAd",
                            "bindNativeFeedAd error ad is empty and mFeedId: " + mFeedId);
                }
                hideContainer();
            }
        };
        // Same index lookup and list updates as the express path.
        int index = feedAdManager.positions.indexOf(position);
        if (index >= 0) {
            LogUtils.info("gamesdk_ttListFeedAdM",
                    "showAd position: " + position +
                            " index: " + index + " size: " + feedAdManager.feedAds.size());

            if (feedAdManager.feedAds.size() > index) {
                callback.bind(feedAdManager.feedAds.get(index));
                feedAdManager.loadedFlags.set(index, true);
            } else {
                feedAdManager.callbacks.set(index, callback);
                if (!feedAdManager.loading) {
                    feedAdManager.loadAd();
                }
            }
        } else {
            feedAdManager.positions.add(position);
            feedAdManager.callbacks.add(callback);
            feedAdManager.loadedFlags.add(false);

            int newIndex = feedAdManager.positions.indexOf(position);
            LogUtils.info("gamesdk_ttListFeedAdM", "showAd position: " + position +
                    " newIndex: " + newIndex + " size: " + feedAdManager.feedAds.size());

            if (feedAdManager.feedAds.size() > newIndex) {
                callback.bind(feedAdManager.feedAds.get(newIndex));
                feedAdManager.loadedFlags.set(newIndex, true);
            } else {
                if (!feedAdManager.loading) {
                    feedAdManager.loadAd();
                }
            }
        }
    }

    /**
     * The visibility listener is added on each bind and removed in unbind, so the two calls must
     * stay paired on the shared monitor.
     */
    @Override
    public void bind(CubeLayoutInfo cardInfo, CubeContext extra, int position) {
        super.bind(cardInfo, extra, position);
        VisibilityMonitor.getInstance().addListener(mVisibilityListener);
    }

    @Override
    public void unbind() {
        VisibilityMonitor.getInstance().removeListener(mVisibilityListener);
    }

    @Override
    public CubeBinder createPresenter() {
        return new FlowAdPresenter(this);
    }

    /**
     * The slot is set to zero width and height as well as GONE, so it takes no space in the list.
     * Setting the params again makes the view lay out anew.
     */
    void hideContainer() {
        ViewGroup.LayoutParams layoutParams = mContentLayout.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.width = 0;
        mContentLayout.setVisibility(View.GONE);
        mContentLayout.setLayoutParams(layoutParams);
    }

    /**
     * Restores full width and content height, undoing hideContainer.
     */
    void showContainer() {
        ViewGroup.LayoutParams layoutParams = mContentLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContentLayout.setVisibility(View.VISIBLE);
        mContentLayout.setLayoutParams(layoutParams);
    }

}
