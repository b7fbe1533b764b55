/*
 * Static, reassignable endpoint addresses for the waterfall and sapi requests.
 */
package com.weldeza.sports.ads;

public final class AdUrls {
    public static String waterfallUrl = "http://strategy-service.example/adsconfig/v1/waterfall";

    public static String sapiUrl = "http://ad-server.example/sapi";
}
