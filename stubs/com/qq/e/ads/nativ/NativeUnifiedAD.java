// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: each load fills with
// one plain placeholder ad (adstandin.StandInAds); "no fill" comes only when a test asks for it.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;
    private final Context context;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setVideoADContainerRender(int render) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadData(int count) {
        AdError.post(new Runnable() {
            @Override
            public void run() {
                if (AdError.noFillAsked()) {
                    listener.onNoAD(AdError.noFill());
                } else {
                    listener.onADLoaded(new java.util.ArrayList<NativeUnifiedADData>(java.util.Collections.singletonList(new StandInNativeData(context))));
                }
            }
        });
    }
}
