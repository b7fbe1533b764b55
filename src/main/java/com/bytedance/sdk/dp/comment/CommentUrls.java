/*
 * Builds each backend endpoint URL by appending a fixed path to a base host, which is read from
 * remote configuration every time a URL is requested. Only commentUrl returns a template; the
 * other methods return complete URLs.
 */
package com.bytedance.sdk.dp.comment;

import com.weldeza.sports.ads.RemoteConfig;

public class CommentUrls {

    public static String commentUrl() {
        // Contains two %s placeholders and must go through String.format, as
        // CommentApi.formatCommentUrl does. Adding a literal % to this path would break that
        // formatting.
        return baseUrl() + "/a%s/comment/?utm_campaign=open&utm_medium=webview&utm_source=%s";
    }

    public static String feedbackReportUrl() {
        return baseUrl() + "/feedback/report/commit";
    }

    public static String streamUrl() {
        return baseUrl() + "/data/stream/v3/";
    }

    public static String streamItemActionUrl() {
        return baseUrl() + "/data/stream/item_action/v1/";
    }

    public static String configUrl() {
        return baseUrl() + "/config/stream/v1";
    }

    public static String registerTokenUrl() {
        return baseUrl() + "/access_token/register/wap/v4/";
    }


    public static String videoModelUrl() {
        return baseUrl() + "/data/video/model/v1/";
    }

    /**
     * All endpoints share this one host, the app's Application/Modules/ShortVideo/TTVideo/ServiceUrl
     * setting, so changing it moves them all.
     */
    private static String baseUrl() {
        // Not cached here, so each URL method triggers a fresh configuration lookup.
        return RemoteConfig.getString("", new String[]{"Application", "Modules", "ShortVideo", "TTVideo", "ServiceUrl"});
    }
}
