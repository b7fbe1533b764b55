/*
 * A single shared holder for the exit-scene native and template feed ad views, set from outside
 * through public fields, so both can be dismissed together.
 */
package com.weldeza.sports.ads;

public class FeedAdController {
    private static volatile FeedAdController instance;
    public NativeFeedAdView feedAdView;
    public ExpressFeedAdView expressAdView;

    private FeedAdController() {
    }

    public static FeedAdController getInstance() {
        if (instance == null) {
            synchronized (FeedAdController.class) {
                if (instance == null) {
                    instance = new FeedAdController();
                }
            }
        }

        return instance;
    }

    /**
     * Either view may be null; each dismissAd also returns early when nothing is shown.
     */
    public final void dismissAll() {
        if (expressAdView != null) {
            expressAdView.dismissAd();
        }
        if (feedAdView != null) {
            feedAdView.dismissAd();
        }
    }

}
