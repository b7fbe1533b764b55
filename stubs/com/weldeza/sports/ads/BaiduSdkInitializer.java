// Stand-in for a class of the Baidu ad SDK (under the name the Baiducn adapters give it), which can't
// be had here: each load fills with one plain placeholder ad (adstandin.StandInAds); "no fill" comes
// only when a test asks for it.
package com.weldeza.sports.ads;

/** The SDK's set-up calls; the stand-in has nothing to set up. */
public final class BaiduSdkInitializer {
    private BaiduSdkInitializer() {
    }

    public static void init() {
    }

    public static void start() {
    }

    public static void initialize() {
    }

    public static void prepare() {
    }
}
