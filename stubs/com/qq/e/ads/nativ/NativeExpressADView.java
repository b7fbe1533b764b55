// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: each load fills with
// one plain placeholder ad (adstandin.StandInAds); "no fill" comes only when a test asks for it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private NativeExpressAD.NativeExpressADListener listener;

    public NativeExpressADView(Context context) {
        super(context);
    }

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener adListener) {
        super(context);
        this.listener = adListener;
        addView(adstandin.StandInAds.view(context, adstandin.StandInAds.TITLE, new Runnable() {
            @Override
            public void run() {
                listener.onADExposure(NativeExpressADView.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked(NativeExpressADView.this);
            }
        }));
    }

    /** Renders the placeholder: onRenderSuccess follows on the main thread. */
    public void render() {
        if (listener != null) {
            com.qq.e.comm.util.AdError.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
            });
        }
    }

    public void destroy() {
    }
}
