/*
 * Singleton holding shared state for a reward video request in public fields, plus a VIP check and
 * an event report for showing a game reward video.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.membership.bean.MemberInfoRes;

/**
 * 激励视频广告代理
 */
public class RewardVideoLauncher2 {

    public AdStatus status;
    public GameAdManager listener;

    public int retryCount;

    public int maxRetry;

    public int slotType;
    public String title;
    public String gameId;

    public int index;
    public int rewardCount;

    private volatile static RewardVideoLauncher2 instance;

    private RewardVideoLauncher2() {
        //do nothing
    }

    public static RewardVideoLauncher2 getInstance() {
        if (null == instance) {
            synchronized (RewardVideoLauncher2.class) {
                if (null==instance) {
                    instance = new RewardVideoLauncher2();
                }
            }
        }
        return instance;
    }

    public static boolean isNonVip() {
        MemberInfoRes memberInfo = MembershipManager.getMemberInfo();
        // Missing member info counts as non-VIP, so ads stay enabled until membership is known.
        return memberInfo == null || !memberInfo.isVip();
    }

    public final void showGameRewardVideo(byte reportReason) {

        // Uses the gameId field set beforehand by the caller; reportReason is passed through
        // unchanged.
        new AdEventReporter().report(gameId, "", "", reportReason, "游戏激励视频",gameId, "激励视频", "穿山甲");
    }
}
