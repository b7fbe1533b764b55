package com.weldeza.sports.ads;

/** The game SDK's ad ids, from the app's game config (AppConfig2.ttInfo). */
public final class AdConfig3 {
    private AdConfig3() {
    }

    private static AppConfig2.TtInfo info() {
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
}
