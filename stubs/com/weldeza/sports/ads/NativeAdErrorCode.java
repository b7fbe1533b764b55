// Stand-in for a class of the Baidu ad SDK (under the name the Baiducn adapters give it), which can't
// be had here: each load fills with one plain placeholder ad (adstandin.StandInAds); "no fill" comes
// only when a test asks for it.
package com.weldeza.sports.ads;

public enum NativeAdErrorCode {
    LOAD_AD_FAILED
}
