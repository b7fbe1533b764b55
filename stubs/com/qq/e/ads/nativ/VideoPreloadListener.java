// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: every load
// ends in the listener's no-ad callback with "no fill" and nothing is shown.
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();
    void onVideoCacheFailed(int errorCode, String message);
}
