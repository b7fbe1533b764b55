/*
 * Loads the waterfall one task at a time by putting every group's tasks into a single TaskGroup of
 * width one, and the first successful result clears what is still queued. A round counts as
 * preempting when the best loaded cpm reaches the highest first-vendor cpm configured across
 * groups. Otherwise another round is scheduled roundGapInSecond later until roundCount reaches
 * maxRetryNumber. The first round waits startDelayInSecond.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;

public final class PreemptionLoadStrategy extends BaseAdStrategy
{
	private PlacementConfig.PreemptionConfig preemptionConfig;
	private boolean preempted = false;

	public PreemptionLoadStrategy(PlacementConfig.PoolConfig placementInfo, PlacementConfig.PreemptionConfig preemptionConfig) {

		super(placementInfo, "AcbAdPreemptionStrategy");
		this.context = HSApplication.getContext();
		this.preemptionConfig = preemptionConfig;
		strategyType = "preemption";
	}

	public final void updateConfig(PlacementConfig.PoolConfig placementInfo, PlacementConfig.PreemptionConfig config) {

		this.placementInfo = placementInfo;
		this.preemptionConfig = config;
	}

	/**
	 * Returns 0 for a null or empty list and never less than 0, since the running maximum starts
	 * at 0.
	 */
	private static float maxCpm(List<BaseAd> ads) {

		if (ads == null) {
			return 0;
		}

		float cpm = 0;

		for (BaseAd ad : ads)
		{
			GoldenEyeLogger.infoTagged("AcbAdPreemptionStrategy", "Get Max Cpm = " + ad.getCpmInfo());
			cpm = Math.max(ad.getCpmInfo(), cpm);
		}

		return cpm;
	}

	/**
	 * Only each group's first vendor counts: groups led by 2.0 and 3.5 give 3.5, and empty groups
	 * are skipped.
	 */
	private float maxConfiguredCpm() {

		float cpm = 0;

		if (this.strategyGroups != null) {
			for (PlacementConfig.WaterfallItem group : this.strategyGroups)
			{
				if (group.vendors.size() > 0) {
					cpm = Math.max(group.vendors.get(0).cpm, cpm);
				}
			}
		}

		return cpm;
	}

	@Override
	protected boolean startLoadTasks() {

		strategyGroups = placementInfo.waterfall;
		dispatchers = new ArrayList<TaskGroup>();
		dispatchers.add(new TaskGroup(1));
		preempted = false;
		boolean hasTask = false;

		for (int index = 0; index < strategyGroups.size(); index++)
		{
			// The group index passed is always 0, so all groups share the one dispatcher, queued
			// in waterfall order.
			if (addTasks(context, 0, strategyGroups.get(index))) {
				hasTask = true;
			}
		}
		return hasTask;
	}

	@Override
	public void onAdResult(AdLoadWrapper task, List<BaseAd> ads, ErrorResult error) {

		if (ads != null && ads.size() != 0) {

			GoldenEyeLogger.infoTagged("AcbAdPreemptionStrategy", "SingleVendorLoadTask  onLoadFinish");
			GoldenEyeLogger.debugTagged("AcbAdPreemptionStrategy", "load Ad(" + task.config.adapterConfig.name + ") : " + ads);

			onAdLoaded(ads);
			// Any success drops the remaining queue and ends the round; a loaded best of 3.0
			// against a configured 3.5 leaves preempted false, so a retry is still allowed.
			dispatchers.get(0).clearTasks();
			preempted = maxCpm(ads) >= maxConfiguredCpm();
		}
	}

	@Override
	protected void onStrategyStopped() {

		GoldenEyeLogger.debugTagged("AcbAdPreemptionStrategy", "handleRoundFinished");

		if (!preempted && roundCount < preemptionConfig.maxRetryNumber) {

			// Seconds are converted to milliseconds.
			delayStartRound(preemptionConfig.roundGapInSecond * 1000);
		}
		else {

			onAdLoadFinished(lastError);
		}
	}

	@Override
	protected long getDefaultDelay() {

		return preemptionConfig.startDelayInSecond * 1000;
	}

	@Override
	protected long getRoundDelay(int index) {

		// Returns -1 for every round index instead of a per-round delay.
		return -1;
	}
}
