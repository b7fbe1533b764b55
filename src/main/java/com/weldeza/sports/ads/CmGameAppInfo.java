/*
 * Gson model for the SDK's app settings: app id and host, account data, two nested groups of ad
 * unit ids, ad positions and UI switches. Fields keep their initial values when a key is absent
 * from the JSON, because Gson builds the object through its no-arg constructor.
 */
package com.weldeza.sports.ads;

import com.google.gson.annotations.SerializedName;

public final class CmGameAppInfo {

    @SerializedName("appid")
    public String appId = "";

    @SerializedName("apphost")
    public String appHost = "";

    @SerializedName("defaultGameList")
    public boolean defaultGameList = true;

    @SerializedName("quitGameConfirmFlag")
    public boolean quitGameConfirmFlag = true;

    // {"uid":0,"token":"", "gameToken":""}
    @SerializedName("account_info")
    public AccountInfo accountInfo = new AccountInfo();

    // {"reward_video_id":"","banner_id":"","inter_id":""}
    @SerializedName("tt_info")
    public TtInfo ttInfo = new TtInfo();

    // {"reward_video_id":"","banner_id":"","inter_id":""}
    @SerializedName("gdt_info")
    public GdtInfo gdtInfo = new GdtInfo();

    // true or false
    @SerializedName("mute")
    public boolean mute = false;

    // true or false
    @SerializedName("screenOn")
    public boolean screenOn = false;

    // true or false
    @SerializedName("quitGameConfirmRecommand")
    public boolean quitGameConfirmRecommend = true;

    // string
    @SerializedName("quitGameConfirmTip")
    public String quitGameConfirmTip = "";

    // 是否展示vip标识
    @SerializedName("showVip")
    public boolean showVip = false;

    /**
     * Stays -1 when the JSON omits rv_ad_p; bn_ad_p and exi_ad_p below behave the same way.
     */
    @SerializedName("rv_ad_p")
    public int rewardVideoAdPos = -1;

    @SerializedName("bn_ad_p")
    public int bannerAdPos = -1;

    @SerializedName("exi_ad_p")
    public int exitAdPos = -1;

    public boolean adSwitch;
    @SerializedName("showBaoQuLogo")public boolean showBaoQuLogo = false;
    @SerializedName("showGameMenu")public boolean showGameMenu = false;
    @SerializedName("h5_pay")
    public boolean h5Pay = false;
    @SerializedName("show_login")
    public boolean showLogin = false;
    /**
     * Static nesting lets Gson create these objects without an enclosing CmGameAppInfo; Gson fills
     * private fields as well.
     */
    public static final class AccountInfo {

        @SerializedName("uid")
        private long uid = 0;

        @SerializedName("token")
        private String token = "";

        @SerializedName("gameToken")
        private String gameToken = "";
    }

    /**
     * Gson fills every field here whatever its visibility, so public, package-private and private
     * fields all take their JSON values.
     */
    public static final class TtInfo {
        @SerializedName("reward_video_id")
        public String rewardVideoId = "";

        @SerializedName("banner_id")
        private String bannerId = "";

        @SerializedName("inter_id")
        public String interId = "";

        @SerializedName("inter_end_id")
        private String interEndId = "";

        @SerializedName("full_video_id")
        public String fullVideoId = "";

        // 原生模板ID
        @SerializedName("native_banner_id")
        String nativeBannerId = "";

        // 原生广告ID
        @SerializedName("loading_native_id")
        String loadingNativeId = "";

        // 模板广告ID
        @SerializedName("express_banner_id")
        public String expressBannerId = "";

        //穿山甲全屏模板
        @SerializedName("express_interaction_id")
        public String expressInteractionId = "";

        //游戏列表穿山甲全屏模板
        @SerializedName("gamelist_express_interaction_id")
        public String gamelistExpressInteractionId = "";

        // 游戏列表穿山甲模板
        @SerializedName("gamelist_feed_id")
        String gamelistFeedId = "";

        // 游戏列表穿山甲模板
        @SerializedName("gamelist_express_feed_id")
        public String gamelistExpressFeedId = "";

        // 游戏加载默认模板广告
        @SerializedName("gameload_exadid")
        public String gameloadExadId = "";

        @SerializedName("game_end_feed_ad_id")
        String gameEndFeedAdId = "";

        @SerializedName("game_end_express_feed_ad_id")
        public String gameEndExpressFeedAdId = "";

        /**
         * These ExpressSize fields have no initial value, so they stay null when their keys are
         * missing, while the id strings above default to "".
         */
        @SerializedName("express_banner_config")
        ExpressSize expressBannerConfig;

        @SerializedName("game_list_express_feed_config")
        ExpressSize gameListExpressFeedConfig;

        @SerializedName("game_quit_express_feed_config")
        ExpressSize gameQuitExpressFeedConfig;

        @SerializedName("express_interaction_config")
        ExpressSize expressInteractionConfig;
    }

    public static final class GdtInfo {
        @SerializedName("app_id")
        private String appId = "";

        @SerializedName("reward_video_id")
        public String rewardVideoId = "";
        @SerializedName("banner_id")
        public String bannerId = "";

        @SerializedName("inter_id")
        public String interId = "";
    }

    /**
     * Width and height stay 0 when their keys are absent.
     */
    public static final class ExpressSize {
        @SerializedName("express_width")
        public int expressWidth;

        @SerializedName("express_height")
        public int expressHeight;
    }

	/**
	 * Like adSwitch, this is matched by its field name, and it starts as true.
	 */
	public boolean enableDefault = true;
}
