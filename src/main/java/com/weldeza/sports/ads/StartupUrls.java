/*
 * Holds the startup-params endpoint, built from AppContext.getBaseUrl() once at class load.
 */
package com.weldeza.sports.ads;

public final class StartupUrls {

    public static final String startupParamsUrl = AppContext.getBaseUrl() +
            "/xyx_sdk/config/startup/params";
}
