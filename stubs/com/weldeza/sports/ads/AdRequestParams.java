// Stand-in for a class of the Baidu ad SDK (under the name the Baiducn adapters give it), which can't
// be had here: each load fills with one plain placeholder ad (adstandin.StandInAds); "no fill" comes
// only when a test asks for it.
package com.weldeza.sports.ads;

/** What a native load asks for: how many ads. */
public final class AdRequestParams {
    public final int requestCount;

    AdRequestParams(int requestCount) {
        this.requestCount = requestCount;
    }

    public static final class Builder {
        public int requestCount = 1;

        public AdRequestParams build() {
            return new AdRequestParams(requestCount);
        }
    }
}
