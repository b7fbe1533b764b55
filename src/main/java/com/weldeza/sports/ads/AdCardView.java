package com.weldeza.sports.ads;

/**
 * 信息流 广告的 View 层
 */
public interface AdCardView extends CardView {

    /**
     * 显示广告
     */
    void showAd(int position);
}
