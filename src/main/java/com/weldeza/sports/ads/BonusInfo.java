package com.weldeza.sports.ads;

/**
 * Plain holder for a bonus result; unset fields stay 0 or null.
 */
public final class BonusInfo {
    public int taskId;
    public int rewardType; // 奖励类型
    public int status;
    public int value;
    public String message;
}
