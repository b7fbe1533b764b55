package com.weldeza.sports.ads;

/** The game SDK's ad ids and express ad sizes, from the app's game config (CmGameAppInfo.ttInfo). */
public final class GameSdkAdConfig {
    private GameSdkAdConfig() {
    }

    private static CmGameAppInfo.TtInfo info() {
        return CmGameSdk.getConfig().ttInfo;
    }

    /** The native ad shown on the game's loading card. */
    public static String getCardAdId() {
        return info().loadingNativeId;
    }

    /** The feed ad between the game list's cards. */
    public static String getFlowAdId() {
        return info().gamelistFeedId;
    }

    /** The express feed ad between the game list's cards. */
    public static String getListAdId() {
        return info().gamelistExpressFeedId;
    }

    public static String getFeedId() {
        return info().gamelistFeedId;
    }

    public static String getExpressFeedId() {
        return info().gamelistExpressFeedId;
    }

    public static String getGameListFeedId() {
        return info().gamelistExpressFeedId;
    }

    /** The quit dialog's express feed ad. */
    public static String getExpressFeedCodeId() {
        return info().gameEndExpressFeedAdId;
    }

    /** The quit dialog's feed ad. */
    public static String getFeedCodeId() {
        return info().gameEndFeedAdId;
    }

    public static String defaultRewardAdId() {
        return info().rewardVideoId;
    }

    public static String defaultFullScreenAdId() {
        return info().fullVideoId;
    }

    /** The template (express) interstitial's id. */
    public static String defaultInteractionAdId() {
        return info().expressInteractionId;
    }

    public static String expressBannerAdId() {
        return info().expressBannerId;
    }

    public static String nativeBannerAdId() {
        return info().nativeBannerId;
    }

    /** The size of the express interaction ads (game loading, template interstitial), or null. */
    public static Size getConfig() {
        return Size.of(info().expressInteractionConfig);
    }

    public static Size expressBannerSize() {
        return Size.of(info().expressBannerConfig);
    }

    public static Size getGameListAdSize() {
        return Size.of(info().gameListExpressFeedConfig);
    }

    public static Size getGameExitAdSize() {
        return Size.of(info().gameQuitExpressFeedConfig);
    }

    /** An express ad's accepted size in dp. */
    public static final class Size {
        public final int width;
        public final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        static Size of(CmGameAppInfo.ExpressSize size) {
            return size == null ? null : new Size(size.expressWidth, size.expressHeight);
        }
    }
}
