// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: every load
// ends in the listener's no-ad callback with "no fill" and nothing is shown.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();
    void onADClicked();
    void onADError(AdError error);
    void onADStatusChanged();
}
