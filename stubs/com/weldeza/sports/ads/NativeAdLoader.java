// Stand-in for a class of the Baidu ad SDK (under the name the Baiducn adapters give it), which can't
// be had here: each load fills with one plain placeholder ad (adstandin.StandInAds); "no fill" comes
// only when a test asks for it.
package com.weldeza.sports.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Loads native ads for a placement and answers on the main thread. */
public class NativeAdLoader {
    private final Context context;
    private final Listener listener;

    public interface Listener {
        void onNativeLoad(List<NativeAdData> ads);

        void onNativeFail(NativeAdErrorCode reason);
    }

    public interface ExtendedListener extends Listener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onADExposed(NativeAdData data);

        void onAdClick(NativeAdData data);

        void onLpClosed();
    }

    public NativeAdLoader(Context context, String placementId, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load(final AdRequestParams params) {
        adstandin.StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (adstandin.StandInAds.noFill()) {
                    listener.onNativeFail(NativeAdErrorCode.LOAD_AD_FAILED);
                    return;
                }
                List<NativeAdData> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, params.requestCount); i++) {
                    ads.add(new FeedNativeAdData(adstandin.StandInAds.imageUrl(context), listener));
                }
                listener.onNativeLoad(ads);
            }
        });
    }
}
