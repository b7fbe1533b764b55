/*
 * Plain holder for one task's progress, limits and reward, kept as public mutable fields with no
 * checks on their values or ranges.
 */
package com.weldeza.sports.ads;

/*
 * 任务数据结构
 */
public final class ActionTaskInfo {
    public int actionId;
    public int taskId; // 任务
    public int status; // 任务状态
    public int currentProgress; // 当前任务进度
    public int targetProgress; // 目标任务进度
    public int rewardValue; // 任务奖励值
    public int sequence;
    public int finishedTimes; // 已完成次数
    public String name;
    public String description;
    public int dailyMaxTimes; // 每日最大完成次数
    public int lifeMaxTimes; // 终身最大完成次数
    public int coolDown; // cool_down, seconds until the task can run again

    /**
     * Builds a one-line text for debugging. The fields sequence, name, description and coolDown
     * are not included, so they never appear in this string.
     */
    @Override
    public final String toString() {
        return "action id = " + actionId +
                "; task id = " + taskId +
                "; status = " + status +
                "; currentProgress = " + currentProgress +
                "; targetProgress = " + targetProgress +
                "; rewardValue = " + rewardValue +
                "; dailyMaxTimes = " + dailyMaxTimes +
                "; lifeMaxTimes = " + lifeMaxTimes +
                "; finishedTimes = " + finishedTimes;
    }
}
