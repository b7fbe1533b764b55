/*
 * Card view contract for banners: set a width-to-height ratio and banner entries.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BannerDescInfo;

import java.util.List;

public interface BannerCardView extends CardView {
    void setRatio(int x, int y);
    void setBanners(List<BannerDescInfo.Data> floatingBallDescInfo);

}
