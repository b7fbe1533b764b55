package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.RewardCardDescInfo;

import java.util.List;

/**
 * 奖励卡片的View接口。
 *
 */
public interface RewardView extends CardView {
    /**
     * Sets rewards.
     *
     * @param data the data
     */
    void setRewards(List<RewardCardDescInfo.Data> data);

    /**
     * Hides the whole reward card when nothing can be shown.
     */
    void hide();
}
