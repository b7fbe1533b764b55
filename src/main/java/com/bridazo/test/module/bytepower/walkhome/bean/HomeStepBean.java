/*
 * Holds the home-screen step result: a code, a message and one DataBean that groups four reward
 * sources. These are a list of random home rewards, a list of home red packets, a single step
 * bonus and a single step exchange. The first three nested classes declare the same nine fields,
 * and the exchange class swaps target_limit for exchange_step. The classes share no common
 * interface or base class, so code that handles one reward shape has to be written for each class
 * separately. Every getter returns the stored value or list unchanged.
 */
package com.bridazo.test.module.bytepower.walkhome.bean;

import java.util.List;

public class HomeStepBean {

	private int code;//Integer
	/**
	 * Null until setData is called, and each of its four members can also be null on its own, so
	 * check each one before use.
	 */
	private DataBean data;//DataBean 以下参数任务完成的数据详情，开始需要0个参数
	private String message;//String 接口消息

	public int getCode() {
		return this.code;
	}

	public DataBean getData() {
		return this.data;
	}

	public String getMessage() {
		return this.message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public static class DataBean {

		/**
		 * Kept by reference: getHome_random_rewards returns this same instance, so a caller that
		 * edits it changes the bean.
		 */
		private List<HomeRandomRewardsBean> home_random_rewards;//HomeRandomRewardsBean
		/**
		 * Its element class differs from the random-rewards list even though the fields match, so
		 * entries cannot move between the two lists without copying each field.
		 */
		private List<HomeRedPacketBean> home_red_packet;//HomeRedPacketBean
		/**
		 * A single object rather than a list, so at most one step bonus is held at a time.
		 */
		private WalkStepBonusBean walk_step_bonus;//WalkStepBonusBean 运动奖励
		/**
		 * Also a single object; its class carries exchange_step in place of the target_limit that
		 * its sibling classes carry.
		 */
		private WalkStepExchangeBean walk_step_exchange;//WalkStepExchangeBean

		public List<HomeRandomRewardsBean> getHome_random_rewards() {
			return this.home_random_rewards;
		}

		public List<HomeRedPacketBean> getHome_red_packet() {
			return this.home_red_packet;
		}

		public WalkStepBonusBean getWalk_step_bonus() {
			return this.walk_step_bonus;
		}

		public WalkStepExchangeBean getWalk_step_exchange() {
			return this.walk_step_exchange;
		}

		public void setHome_random_rewards(List<HomeRandomRewardsBean> home_random_rewards) {
			this.home_random_rewards = home_random_rewards;
		}

		public void setHome_red_packet(List<HomeRedPacketBean> home_red_packet) {
			this.home_red_packet = home_red_packet;
		}

		public void setWalk_step_bonus(WalkStepBonusBean walk_step_bonus) {
			this.walk_step_bonus = walk_step_bonus;
		}

		public void setWalk_step_exchange(WalkStepExchangeBean walk_step_exchange) {
			this.walk_step_exchange = walk_step_exchange;
		}

		/**
		 * Has the same nine fields as HomeRedPacketBean and WalkStepBonusBean, so a change to one,
		 * such as adding a field, must be repeated by hand to keep the three alike.
		 */
		public static class HomeRandomRewardsBean {

			/**
			 * 奖励描述
			 */
			private String description;//String
			/**
			 * 奖励是否翻倍 true：双倍 false：不翻倍
			 */
			private boolean is_reward_doubled;//Boolean
			/**
			 * 奖励类别
			 */
			private String reward_category;//String
			/**
			 * 奖励id
			 1、回家 随机类型奖励ID
			 2、回家 低保类型奖励
			 3、回家 红包ID
			 4、运动 里程碑红包ID
			 5、运动 万步兑换ID
			 */
			private int reward_id;//Integer
			/**
			 * 奖励类型,
			 1：金币
			 */
			private int reward_type;//Integer
			/**
			 * 发奖值,reward_type为1时,表示的是金币
			 */
			private int reward_value;//Integer
			/**
			 * 当前奖励状态, 0 未开始 1 进行中 2 已完成 3 已领取 4 已失效
			 */
			private int status;//Integer
			/**
			 * 时间要求 单位秒 在上述奖励权重配置中random_type对应 0 时，要求运动时间>= void_time 1 时，要求上报运动时间段则表示 2 时，要求总运动时间大于>= 具体
			 时间数值 3 时，要求次数
			 */
			private int target_limit;//Integer
			/**
			 * 是否完成该奖励
			 */
			private boolean valid;//Boolean

			public String getDescription() {
				return this.description;
			}

			public String getReward_category() {
				return this.reward_category;
			}

			public int getReward_id() {
				return this.reward_id;
			}

			public int getReward_type() {
				return this.reward_type;
			}

			/**
			 * Counts coins only when reward_type is 1, but the value is returned without checking
			 * the type.
			 */
			public int getReward_value() {
				return this.reward_value;
			}

			/**
			 * Status codes run from 0 to 4, and an unset bean reads 0, the 'not started' value, so
			 * a missing status looks like a reward that has not begun.
			 */
			public int getStatus() {
				return this.status;
			}

			/**
			 * Means seconds for the time-based cases and a count for case 3, so its unit depends
			 * on a random_type that this class does not store.
			 */
			public int getTarget_limit() {
				return this.target_limit;
			}

			/**
			 * Only a flag: nothing in this class multiplies reward_value by it, so whether the
			 * stored value is already doubled cannot be told from here.
			 */
			public boolean isIs_reward_doubled() {
				return this.is_reward_doubled;
			}

			/**
			 * Stored apart from status, so valid and status can disagree; this class does not keep
			 * them in step.
			 */
			public boolean isValid() {
				return this.valid;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public void setIs_reward_doubled(boolean is_reward_doubled) {
				this.is_reward_doubled = is_reward_doubled;
			}

			public void setReward_category(String reward_category) {
				this.reward_category = reward_category;
			}

			public void setReward_id(int reward_id) {
				this.reward_id = reward_id;
			}

			public void setReward_type(int reward_type) {
				this.reward_type = reward_type;
			}

			public void setReward_value(int reward_value) {
				this.reward_value = reward_value;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public void setTarget_limit(int target_limit) {
				this.target_limit = target_limit;
			}

			public void setValid(boolean valid) {
				this.valid = valid;
			}
		}

		/**
		 * Holds the same fields as HomeRandomRewardsBean, and its status, target_limit and
		 * reward_value follow the same rules noted there.
		 */
		public static class HomeRedPacketBean {

			/**
			 * 奖励描述
			 */
			private String description;//String
			/**
			 * 奖励是否翻倍 true：双倍 false：不翻倍
			 */
			private boolean is_reward_doubled;//Boolean
			/**
			 * 奖励类别
			 */
			private String reward_category;//String
			/**
			 * 奖励id
			 1、回家 随机类型奖励ID
			 2、回家 低保类型奖励
			 3、回家 红包ID
			 4、运动 里程碑红包ID
			 5、运动 万步兑换ID
			 */
			private int reward_id;//Integer
			/**
			 * 奖励类型,
			 1：金币
			 */
			private int reward_type;//Integer
			/**
			 * 发奖值,reward_type为1时,表示的是金币
			 */
			private int reward_value;//Integer
			/**
			 * 当前奖励状态, 0 未开始 1 进行中 2 已完成 3 已领取 4 已失效
			 */
			private int status;//Integer
			/**
			 * 时间要求 单位秒 在上述奖励权重配置中random_type对应 0 时，要求运动时间>= void_time 1 时，要求上报运动时间段则表示 2 时，要求总运动时间大于>= 具体
			 时间数值 3 时，要求次数
			 */
			private int target_limit;//Integer
			/**
			 * 是否完成该奖励
			 */
			private boolean valid;//Boolean

			public String getDescription() {
				return this.description;
			}

			public String getReward_category() {
				return this.reward_category;
			}

			public int getReward_id() {
				return this.reward_id;
			}

			public int getReward_type() {
				return this.reward_type;
			}

			public int getReward_value() {
				return this.reward_value;
			}

			public int getStatus() {
				return this.status;
			}

			public int getTarget_limit() {
				return this.target_limit;
			}

			/**
			 * Only a flag; reward_value is returned as stored, without applying it.
			 */
			public boolean isIs_reward_doubled() {
				return this.is_reward_doubled;
			}

			public boolean isValid() {
				return this.valid;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public void setIs_reward_doubled(boolean is_reward_doubled) {
				this.is_reward_doubled = is_reward_doubled;
			}

			public void setReward_category(String reward_category) {
				this.reward_category = reward_category;
			}

			public void setReward_id(int reward_id) {
				this.reward_id = reward_id;
			}

			public void setReward_type(int reward_type) {
				this.reward_type = reward_type;
			}

			public void setReward_value(int reward_value) {
				this.reward_value = reward_value;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public void setTarget_limit(int target_limit) {
				this.target_limit = target_limit;
			}

			public void setValid(boolean valid) {
				this.valid = valid;
			}
		}

		/**
		 * The same field set again, but DataBean holds a single instance of it instead of a list.
		 */
		public static class WalkStepBonusBean {

			/**
			 * 奖励描述
			 */
			private String description;//String
			/**
			 * 奖励是否翻倍 true：双倍 false：不翻倍
			 */
			private boolean is_reward_doubled;//Boolean
			/**
			 * 奖励类别
			 */
			private String reward_category;//String
			/**
			 * 奖励id
			 1、回家 随机类型奖励ID
			 2、回家 低保类型奖励
			 3、回家 红包ID
			 4、运动 里程碑红包ID
			 5、运动 万步兑换ID
			 */
			private int reward_id;//Integer
			/**
			 * 奖励类型,
			 1：金币
			 */
			private int reward_type;//Integer
			/**
			 * 发奖值,reward_type为1时,表示的是金币
			 */
			private int reward_value;//Integer
			/**
			 * 当前奖励状态, 0 未开始 1 进行中 2 已完成 3 已领取 4 已失效
			 */
			private int status;//Integer
			/**
			 * 时间要求 单位秒 在上述奖励权重配置中random_type对应 0 时，要求运动时间>= void_time 1 时，要求上报运动时间段则表示 2 时，要求总运动时间大于>= 具体
			 时间数值 3 时，要求次数
			 */
			private int target_limit;//Integer
			/**
			 * 是否完成该奖励
			 */
			private boolean valid;//Boolean

			public String getDescription() {
				return this.description;
			}

			public String getReward_category() {
				return this.reward_category;
			}

			public int getReward_id() {
				return this.reward_id;
			}

			public int getReward_type() {
				return this.reward_type;
			}

			public int getReward_value() {
				return this.reward_value;
			}

			public int getStatus() {
				return this.status;
			}

			/**
			 * Its unit depends on a random_type that this class does not hold: seconds for the
			 * time cases and a count for case 3.
			 */
			public int getTarget_limit() {
				return this.target_limit;
			}

			public boolean isIs_reward_doubled() {
				return this.is_reward_doubled;
			}

			public boolean isValid() {
				return this.valid;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public void setIs_reward_doubled(boolean is_reward_doubled) {
				this.is_reward_doubled = is_reward_doubled;
			}

			public void setReward_category(String reward_category) {
				this.reward_category = reward_category;
			}

			public void setReward_id(int reward_id) {
				this.reward_id = reward_id;
			}

			public void setReward_type(int reward_type) {
				this.reward_type = reward_type;
			}

			public void setReward_value(int reward_value) {
				this.reward_value = reward_value;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public void setTarget_limit(int target_limit) {
				this.target_limit = target_limit;
			}

			public void setValid(boolean valid) {
				this.valid = valid;
			}
		}

		/**
		 * Drops target_limit and adds exchange_step, so it is the only nested class here whose
		 * requirement is a step count rather than a time or count limit.
		 */
		public static class WalkStepExchangeBean {

			/**
			 * 奖励描述
			 */
			private String description;//String
			/**
			 * 需要兑换多少步
			 */
			private int exchange_step;//Integer
			/**
			 * 奖励是否翻倍 true：双倍 false：不翻倍
			 */
			private boolean is_reward_doubled;//Boolean
			/**
			 * 奖励类别
			 */
			private String reward_category;//String
			/**
			 * 奖励id
			 1、回家 随机类型奖励ID
			 2、回家 低保类型奖励
			 3、回家 红包ID
			 4、运动 里程碑红包ID
			 5、运动 万步兑换ID
			 */
			private int reward_id;//Integer
			/**
			 * 奖励类型,
			 1：金币
			 */
			private int reward_type;//Integer
			/**
			 * 发奖值,reward_type为1时,表示的是金币
			 */
			private int reward_value;//Integer
			/**
			 * 当前奖励状态, 0 未开始 1 进行中 2 已完成 3 已领取 4 已失效
			 */
			private int status;//Integer
			/**
			 * 是否完成该奖励
			 */
			private boolean valid;//Boolean

			public String getDescription() {
				return this.description;
			}

			/**
			 * Reads 0 when never set; if a caller divides a step total by it, as in 10000 /
			 * exchange_step, int division by 0 throws ArithmeticException.
			 */
			public int getExchange_step() {
				return this.exchange_step;
			}

			public String getReward_category() {
				return this.reward_category;
			}

			public int getReward_id() {
				return this.reward_id;
			}

			public int getReward_type() {
				return this.reward_type;
			}

			public int getReward_value() {
				return this.reward_value;
			}

			/**
			 * Uses the same 0 to 4 status scale as the other reward classes, and reads 0 when
			 * unset.
			 */
			public int getStatus() {
				return this.status;
			}

			public boolean isIs_reward_doubled() {
				return this.is_reward_doubled;
			}

			/**
			 * Independent of status and exchange_step; nothing here sets it from them.
			 */
			public boolean isValid() {
				return this.valid;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public void setExchange_step(int exchange_step) {
				this.exchange_step = exchange_step;
			}

			public void setIs_reward_doubled(boolean is_reward_doubled) {
				this.is_reward_doubled = is_reward_doubled;
			}

			public void setReward_category(String reward_category) {
				this.reward_category = reward_category;
			}

			public void setReward_id(int reward_id) {
				this.reward_id = reward_id;
			}

			public void setReward_type(int reward_type) {
				this.reward_type = reward_type;
			}

			public void setReward_value(int reward_value) {
				this.reward_value = reward_value;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public void setValid(boolean valid) {
				this.valid = valid;
			}
		}
	}
}
