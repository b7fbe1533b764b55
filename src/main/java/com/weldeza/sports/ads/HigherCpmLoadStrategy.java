/*
 * Loads the waterfall in a single round, with each group in its own TaskGroup sized by its
 * parallel count, and forwards every non-empty result to onAdLoaded. Errors get no handling in
 * onAdResult. Each stop finishes the load with the last error, so no extra rounds are scheduled.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

public final class HigherCpmLoadStrategy extends BaseAdStrategy
{
	private PlacementConfig.LoadStrategyConfig callback;

	public HigherCpmLoadStrategy(PlacementConfig.PoolConfig placementInfo, PlacementConfig.LoadStrategyConfig callback) {

		super(placementInfo, "AcbAdLoadHigherCPMStrategy");
		this.callback = callback;
		strategyType = "higherCPM";
	}

	/**
	 * Only replaces the fields; the new waterfall takes effect on the next startLoadTasks.
	 */
	public final void updateCallbacks(PlacementConfig.PoolConfig placementInfo, PlacementConfig.LoadStrategyConfig callback) {

		this.placementInfo = placementInfo;
		this.callback = callback;
	}

	@Override
	protected boolean startLoadTasks() {

		strategyGroups = placementInfo.waterfall;

		dispatchers = new ArrayList<TaskGroup>();

		for (int i = 0; i < strategyGroups.size(); i++)
		{
			dispatchers.add(new TaskGroup(strategyGroups.get(i).parallelCount));
		}

		boolean hasTask = false;

		for (int index = 0; index < strategyGroups.size(); index++)
		{
			if (addTasks(context, index, strategyGroups.get(index))) {
				hasTask = true;
			}
		}

		return hasTask;
	}

	@Override
	public void onAdResult(AdLoadWrapper task, List<BaseAd> ads, ErrorResult error) {

		// Empty or null ad lists are dropped, so a failure only surfaces as lastError when the
		// round stops.
		if (ads != null && ads.size() != 0) {
			GoldenEyeLogger.infoTagged("AcbAdLoadHigherCPMStrategy", "SingleVendorLoadTask  onLoadFinish");
			GoldenEyeLogger.debugTagged("AcbAdLoadHigherCPMStrategy", "load Ad(" + task.config.adapterConfig.name + ") : " + ads);
			onAdLoaded(ads);
		}
	}

	@Override
	protected void onStrategyStopped() {

		onAdLoadFinished(lastError);
	}
}
