package com.weldeza.sports.ads;

/**
 * 广告回调
 */
public interface AdCallback {
    /**
     * 任务完成回调
     */
    void onFinish();
}
