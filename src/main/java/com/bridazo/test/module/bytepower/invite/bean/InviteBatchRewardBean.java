package com.bridazo.test.module.bytepower.invite.bean;

/**
 * Reward tier for invite batches; unset fields read as 0, which is none of the listed tiers 1 to
 * 5.
 */
public class InviteBatchRewardBean {
	
	/**
	 * 奖励档次枚举
		1 clean 1次
		2 junk 1次
		3 game_boost 1次
		4 apk_manager 1次
		5 notify_mgr 1次
				 */
	private int reward_type;//Integer
	/**
	 * 当前奖励档次对应的金币数量
	 */
	private int reward_value;//Integer

	public int getReward_type() {
		return this.reward_type;
	}

	/**
	 * 当前奖励档次对应的金币数量
	 * @return
	 */
	public int getReward_value() {
		return this.reward_value;
	}

	public void setReward_type(int reward_type){
		this.reward_type = reward_type;
	}

	public void setReward_value(int reward_value){
		this.reward_value = reward_value;
	}
}
