/*
 * Holds a task id and a reward type as plain ints; both read as 0 when unset, and 0 is neither of
 * the listed task ids.
 */
package com.bridazo.test.module.bytepower.walkhome.bean;

public class BonusRewardBean {
    private int task_id;//Integer 任务id;1、后台自定义 2、每日金币
    private int type;//Integer 奖励类型

    public int getTask_id() {
        return this.task_id;
    }

    public int getType() {
        return this.type;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
