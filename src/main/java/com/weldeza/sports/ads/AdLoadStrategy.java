/*
 * Runs one waterfall load round per start, giving each waterfall group its own TaskGroup sized by
 * that group's parallel count, and routes every result through onAdResult, which tracks the
 * highest-eCPM config and forwards loaded ads. When an adapter fails with error code 22 and its
 * lowercased name contains the matched substring, the task is queued on a separate single-slot
 * loader. That loader is dispatched once the listener hears its registered MessageBus action.
 * onStrategyStopped then starts another delayed round, waits for those retries through
 * pendingReload, or finishes with the last error. cleanPendingTask and release both clear the side
 * loader and unregister the listener.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AdLoadStrategy extends BaseAdStrategy
{
	Handler mainHandler;
	TaskGroup mopubLoader;
	private PlacementConfig.LoadStrategyConfig callback;
	/**
	 * Set when the round stopped while retries were still queued; the dispatch-finished callback
	 * then finishes the load and clears it, and isIdle treats RUNNING with this flag as idle.
	 */
	boolean pendingReload = false;

	public AdLoadStrategy(PlacementConfig.PoolConfig placementInfo, PlacementConfig.LoadStrategyConfig callback) {

		super(placementInfo, "AcbAdLoadStrategy");
		this.callback = callback;
	}

	/**
	 * Only swaps the fields, so tasks already dispatched keep the old config and the next
	 * startLoadTasks reads the new waterfall.
	 */
	public final void updateCallbacks(PlacementConfig.PoolConfig placementInfo, PlacementConfig.LoadStrategyConfig callback) {

		this.placementInfo = placementInfo;
		this.callback = callback;
	}

	@Override
	protected boolean startLoadTasks() {

		// Cleared at round start so a flag left over from an earlier round cannot finish this one.
		pendingReload = false;
		strategyGroups = placementInfo.waterfall;
		dispatchers = new ArrayList<TaskGroup>();

		// Dispatchers are index-aligned with strategyGroups, and addTasks receives that same
		// index.
		for (int i = 0; i < strategyGroups.size(); i++)
		{
			dispatchers.add(new TaskGroup(strategyGroups.get(i).parallelCount));
		}

		boolean hasTask = false;

		// Every group is offered even after one has added tasks; the round counts as started if
		// any group added at least one.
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

		if (ads != null && ads.size() != 0) {

			GoldenEyeLogger.infoTagged("AcbAdLoadStrategy", "SingleVendorLoadTask  onLoadFinish");
			GoldenEyeLogger.debugTagged("AcbAdLoadStrategy", "load Ad(" + task.config.adapterConfig.name + ") : " + ads);

			// The floor rises only when this eCPM beats it, and while the floor is -1 a config
			// needs a positive eCPM: with floor -1, cpm 0 is skipped, then cpm 1.5 sets the floor
			// to 1.5, and a later 1.2 leaves it there.
			float cpm = task.config.ecpm;
			if (!task.config.adapterConfig.name.startsWith("ADCAFFE") && task.config != null && (bidFloor != -1 || cpm > 0f)
					&& bidFloor < cpm) {

				bidFloor = cpm;
				currentConfig = task.config;
			}

			// 把当前 ecpm 最高的 config 设置到 Bid 信息中
			for (AdLoadWrapper bidAd : bidderAds)
			{
				if (bidAd.adapter != null) {
					bidAd.adapter.winningConfig = currentConfig;
				}
			}

			onAdLoaded(ads);
		}

		if (error != null) {

			final Context appContext = context;

			// Only this error code on a matching adapter is retried, and not after the strategy
			// stops; other errors get no handling here.
			if (22 == error.errorCode && task.config.adapterConfig.name.toLowerCase(Locale.ENGLISH).contains("mopub") && !stopped) {

				GoldenEyeLogger.debugTagged("AcbAdLoadStrategy", "mopub initialize failed");

				// Loader, handler and listener are created on the first such failure and reused
				// until pending tasks are cleaned. The handler binds to the calling thread's looper.
				if (mopubLoader == null) {

					mopubLoader = new TaskGroup(1);
					mainHandler = new Handler();
					MessageBus.register("net.vallara.ads.adadapter.MOPUB_INITIALIZESDK_FINISH", mopubInitListener);
				}

				// The retry reuses the failed task's config, strategy id and priority, and its
				// listener feeds results back into onAdResult, so a retry that fails with code 22
				// again is queued again.
				AdTask mopubTask = new AdLoadWrapper(appContext, task.config, strategyId, priority);
				mopubTask.listener = new AdLoadListener()
				{
					@Override
					public void onSuccess(AdTask adTask) {

						AdLoadWrapper t = (AdLoadWrapper) adTask;

						AdLoadStrategy.this.onAdResult(t, t.getLoadedAds(), null);

						if (t.getAdapter() != null && t.getAdapter().buildResultEvent() != null) {
							loadedAds.add(t.getAdapter().buildResultEvent());
						}
					}

					@Override
					public void onFailure(AdTask adTask, ErrorResult error) {

						AdLoadWrapper t = (AdLoadWrapper) adTask;

						GoldenEyeLogger.debugTagged("AcbAdLoadStrategy", "load Ad(" + t.config.adapterConfig.name + ") fail : " + error);
						AdLoadStrategy.this.onAdResult(t, null, error);

						if (t.getAdapter() != null && t.getAdapter().buildResultEvent() != null) {

							loadedAds.add(t.getAdapter().buildResultEvent());
						}
					}

					@Override
					public void onFinish(AdTask adTask) {

						AdLoadWrapper t = (AdLoadWrapper) adTask;

						if (t.getAdapter() != null && t.getAdapter().buildResultEvent() != null) {

							loadedAds.add(t.getAdapter().buildResultEvent());
						}
					}
				};
				mopubLoader.addTask(mopubTask);
			}
		}
	}

	/**
	 * Work is posted to mainHandler rather than run on the delivering thread; a null handler means
	 * no failure has created the loader yet.
	 */
	private MessageListener mopubInitListener = new MessageListener()
	{
		@Override
		public void onAction(final String action) {

			if (mainHandler != null) {

				mainHandler.post(new Runnable()
				{
					@Override
					public void run() {

						GoldenEyeLogger.debugTagged("AcbAdLoadStrategy", action);
						GoldenEyeLogger.debugTagged("AcbAdLoadStrategy", "mopub initialize success load again");

						if (mopubLoader != null && !stopped) {

							// Runs every queued retry, passing -1L; if the round had already
							// stopped while they were pending, their completion finishes the load
							// with lastError.
							mopubLoader.dispatch(-1L, new TaskGroup.DispatchCallback()
							{

								@Override
								public void onDispatchFinished() {

									if (pendingReload) {

										AdLoadStrategy.this.onAdLoadFinished(lastError);
										pendingReload = false;
									}
								}
							});
						}
					}
				});

			}
		}
	};

	@Override
	protected void onStrategyStopped() {

		// Another round runs while fewer than maxExtraRound extra rounds have been used: with
		// maxExtraRound 2, roundCount 1 and 2 schedule a round and roundCount 3 does not.
		if (callback != null && callback.maxExtraRound > roundCount - 1 && !stopped) {

			delayStartRound((long) callback.roundGapInMillisecond);
		}
		else if (mopubLoader != null && mopubLoader.getTaskCount() != 0) {

			// Queued retries keep the load open, and the dispatch callback finishes it later.
			pendingReload = true;
		}
		else {

			onAdLoadFinished(lastError);
		}
	}

	public final void setStrategyName(String strategyName) {

		strategyType = strategyName;
	}

	@Override
	public void release() {

		// Keeps the loader reference, whereas cleanPendingTask also nulls it so the next matching
		// failure builds a new loader, handler and registration.
		if (mopubLoader != null) {
			mopubLoader.clearTasks();
			MessageBus.unregister(mopubInitListener);
		}

		super.release();
	}

	@Override
	protected boolean isIdle() {

		// By operator precedence this reads as IDLE, or RUNNING while waiting on retries.
		return getState() == StrategyState.IDLE || getState() == StrategyState.RUNNING && pendingReload;
	}

	@Override
	public void cleanPendingTask() {

		GoldenEyeLogger.debugTagged("AcbAdLoadStrategy", "cleanPendingTask");

		if (mopubLoader != null) {
			mopubLoader.clearTasks();
			MessageBus.unregister(mopubInitListener);
			mopubLoader = null;
		}

		super.cleanPendingTask();
	}
}
