/*
 * Holds a single milestone ID, which reads as 0 until setMilestone_id is called.
 */
package com.bridazo.test.module.bytepower.milestone.bean;

public class MilestoneIdRequestBean {

	private int milestone_id;//Integer 里程碑ID

	public int getMilestone_id() {
		return this.milestone_id;
	}

	public void setMilestone_id(int milestone_id) {
		this.milestone_id = milestone_id;
	}
}
