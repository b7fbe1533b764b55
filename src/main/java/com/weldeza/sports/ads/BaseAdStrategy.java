/*
 * Runs a waterfall of ad-load tasks for one placement. start resets per-run state and begins a
 * round; the groups in dispatchers are filled by addTasks, and dispatchGroup runs them in order,
 * each bounded by its round timeout. A successful bid is turned into a load task and inserted into
 * a later group by price through insertBidder. Load results reach subclasses through onAdResult,
 * while onAdLoaded and onAdLoadFinished report analytics and notify the StrategyListener. The
 * stopped flag and the state field decide how late callbacks act, and release makes start return
 * at once.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAdStrategy {

  protected PlacementConfig.PoolConfig placementInfo;
  protected String strategyId;
  protected int priority = 0;
  protected PlacementConfig placementConfig;
  public StrategyListener listener;
  /**
   * Bidder load wrappers whose adapter name starts with ADCAFFE, collected by insertBidder and
   * reset to an empty list on each start.
   */
  protected List<AdLoadWrapper> bidderAds;
  /**
   * One of the StrategyState values: IDLE lets start begin a run, RUNNING makes start only update
   * minCpm, and STOPPED (set by release) makes start return at once.
   */
  protected int state;
  protected String strategyType;

  /**
   * Start time of the current run in milliseconds, or -1 once its success or failure event has
   * been sent, so each run reports at most once.
   */
  protected long startTime = -1;
  protected boolean hasLoadedAds = false;

  public static interface StrategyListener {

    public void onStrategyLoaded(BaseAdStrategy s, List<BaseAd> ads);

    public void onStrategyFailed(BaseAdStrategy s, ErrorResult errorResult);

  }

  public static final class StrategyState {

    public final static int
        RUNNING = 1,
        IDLE = 2,
        STOPPED = 3;

    protected StrategyState() {
    }
  }

  /**
   * Pending delayed start of the first round; start, stopLoad and release all cancel it.
   */
  protected RepeatingTimer delayStartTimer;

  /**
   * Returns the load timeout of the waterfall item at roundIndex, which becomes that group's
   * TaskGroup deadline. An index outside strategyGroups gives -1, so that group runs without a
   * deadline.
   */
  protected long getRoundDelay(int roundIndex) {
    List<PlacementConfig.WaterfallItem> rounds = strategyGroups;

    long val = -1;
    if (roundIndex >= 0 && roundIndex < rounds.size()) {
      val = rounds.get(roundIndex).getLoadTimeout();
    }

    return val;
  }

  public final int getState() {
    return state;
  }

  protected boolean isIdle() {
    return state == StrategyState.IDLE;
  }

  /**
   * Cancels all queued tasks and any delayed start. Setting stopped makes later bid results be
   * ignored, and makes finishLoad report through onAdLoadFinished instead of onStrategyStopped.
   */
  public final void stopLoad() {

    GoldenEyeLogger
        .debugTagged(tag, "stopLoad");
    cleanPendingTask();

    stopped = true;

    if (delayStartTimer != null) {
      delayStartTimer.cancel();
      delayStartTimer = null;
    }


  }

  protected abstract boolean startLoadTasks();

  protected ErrorResult lastError;
  /**
   * Result events gathered from adapters for the request summary sent in onAdLoadFinished; these
   * are not the ads themselves.
   */
  protected ArrayList<Messages.Sample> loadedAds;
  /**
   * Runs one round: it counts the round, asks the subclass to create tasks, then dispatches group
   * 0, which chains through the remaining groups.
   */
  protected final void startRound() {
    // A round started after stop ends at once with an error; debug builds fail fast instead.
    if (stopped) {
      if (GoldenEyeLogger.isDebuggable()) {
        throw new AssertionError("should not be stopped");
      }
      onAdLoadFinished(AdErrorFactory.createError(0, "StopLoad has been called"));
      return;
    }

    // roundCount is raised before loading, so onAdLoaded reports roundCount - 1 as a zero-based
    // round index.
    roundCount++;
    GoldenEyeLogger.debugTagged(tag, "Start one round : " + roundCount);
    boolean started = startLoadTasks();
    if (!started) {
      GoldenEyeLogger.debugTagged(tag, "No load task started");
      state = StrategyState.IDLE;


      // The failure is posted to a Handler instead of being called inline, so the listener hears
      // of it only after the current call has returned.
      new Handler().post(new Runnable() {
        @Override
        public void run() {
          onAdLoadFinished(AdErrorFactory.createErrorByCode(3));
        }
      });
      return;
    }
    dispatchGroup(0);
  }

  protected abstract void onStrategyStopped();

  /**
   * Runs once the last group is done. A stopped strategy passes the last recorded error to
   * onAdLoadFinished, which is null if none was recorded since start. Otherwise the subclass
   * decides what follows through onStrategyStopped.
   */
  protected final void finishLoad() {
    GoldenEyeLogger.debugTagged(tag, "adLoadFinish : " + lastError);

    if (GoldenEyeLogger.isDebuggable()) {
      GoldenEyeLogger.debugTagged(tag, "adLoadFinish : " + lastError);
    }

    if (stopped) {
      onAdLoadFinished(lastError);
    } else {
      onStrategyStopped();
    }
  }

  protected abstract void onAdResult(AdLoadWrapper taskWrapper,
      List<BaseAd> result, ErrorResult errorResult);

  /**
   * Delay before the first round when start gets a non-negative CPM floor. It is 0 here, so the
   * round starts at once.
   */
  protected long getDefaultDelay() {
    return 0;
  }

  protected boolean stopped;

  /**
   * bps is the CPM floor: addTasks creates tasks only for vendors whose cpm is above it. A
   * negative value starts the round without delay; otherwise getDefaultDelay applies.
   */
  public final void start(float bps) {
    if (state == StrategyState.STOPPED) {
      return;
    }
    // While a run is active, a new call only changes the floor that addTasks uses for tasks added
    // later.
    if (!isIdle()) {
      minCpm = bps;
      return;
    }
    state = StrategyState.RUNNING;

    Map<String, String> extraParams = new HashMap<>();
    extraParams.put("placement_name", placementConfig.placementId);
    extraParams.put("strategy_type", strategyType);

    AdChanceTracker.reportRepeatedEvent("strategy_start", extraParams, 1);

    if (delayStartTimer != null) {
      delayStartTimer.cancel();
      delayStartTimer = null;
    }

    // Per-run state is reset here so that results and errors from an earlier run do not enter this
    // run's reports.
    startTime = System.currentTimeMillis();
    hasLoadedAds = false;
    this.minCpm = bps;

    lastError = null;
    bidderAds = new ArrayList<>();
    loadedAds = new ArrayList<>();


    roundCount = 0;
    stopped = false;

    if (minCpm < 0) {
      startRound();
    } else {
      delayStartRound(getDefaultDelay());
    }



  }

  /**
   * Dispatches one group with its round timeout; when that group reports it is finished, the
   * callback moves on to the next group. After the last group, finishLoad runs. With three groups
   * the order is 0, 1, 2, then finishLoad.
   */
  protected final void dispatchGroup(final int groupIndex) {
    dispatchers.get(groupIndex).dispatch(getRoundDelay(groupIndex),
        new TaskGroup.DispatchCallback() {
          @Override
          public void onDispatchFinished() {
            GoldenEyeLogger
                .infoTagged(tag, "onDispacherFinished   " + groupIndex + "   dispatcherList size   " + dispatchers
                    .size());
            if (groupIndex + 1 < dispatchers.size()) {
              dispatchGroup(groupIndex + 1);
            } else {
              finishLoad();
            }
          }
        });
  }

  /**
   * priority is the index of the group that held the bid task. A bid from the last group gets a
   * new single-task group appended at the end; otherwise the bidder goes into a later group at a
   * position chosen by price. Example: a bid of 2.0 with bidPriceMultiplier 0.9 gives 1.8. In a
   * group with CPMs 3.0, 2.0 and 1.5, the first task at or below 1.8 is at index 2, so the bidder
   * lands before the 1.5 task.
   */
  protected final void insertBidder(int priority, AdAdapter adapter, AdLoadListener cacheListener) {

    boolean shouldAdd = false;

    int lastPriority = dispatchers.size() - 1;
    if (lastPriority == priority) {
      shouldAdd = true;
    }

    AdLoadWrapper newAd = new AdLoadWrapper(adapter);
    newAd.listener = cacheListener;

    // An RTB bid sets the realtime price of every non-RTB load task.
    for (int p = 0; p < dispatchers.size(); p++) {
      TaskGroup dispatcher = dispatchers.get(p);

      List<AdTask> tasks = dispatcher.getTasks();
      for (int i = 0; i < tasks.size(); i++) {
        AdTask t = tasks.get(i);

        // Tasks that are not AdLoadWrapper instances, such as pending BidTaskWrappers, are left
        // untouched.
        if (t instanceof AdLoadWrapper
            && newAd.config.adapterConfig.name.startsWith("ADCAFFE") &&
            !((AdLoadWrapper) t).config.adapterConfig.name
                .startsWith("ADCAFFE")) {
          ((AdLoadWrapper) t).setPrice((float) adapter.getBidPrice());
        }
      }
    }

    if (shouldAdd) {
      TaskGroup dispatcher = new TaskGroup(1);
      dispatcher.addTask(newAd);
      dispatchers.add(dispatcher);
    } else {

      // Insert before the first task whose CPM does not exceed the weighted bid price;
      // the last group takes the bidder in any case.
      int insertIdx = priority + 1;
      for (int p = insertIdx; p < dispatchers.size(); p++) {
        TaskGroup dispatcher = dispatchers.get(p);

        List<AdTask> tasks = dispatcher.getTasks();
        // insertIdx does two jobs: it first gives the starting group for the outer loop, then
        // counts positions within the group being scanned.
        insertIdx = 0;
        boolean inserted = false;
        for (int i = 0; i < tasks.size(); i++) {
          AdTask t = tasks.get(i);
          try {
            boolean lowEnough;

            // A task whose CPM is 0 or below never counts as a match.
            if ((((AdLoadWrapper) t).getCpm() > 0) &&
                ((((AdLoadWrapper) t).getCpm()) <=
                    (adapter.getBidPrice() * placementConfig.bidPriceMultiplier))) {
              lowEnough = true;
            } else {
              lowEnough = false;
            }

            if (lowEnough) {
              inserted = true;
              break;
            }
          } catch (ClassCastException e) {
            if (GoldenEyeLogger.isDebuggable()) {
              throw new AssertionError("check ad config: ID #" + i + " of group #" + p
                  + " is NOT expected to be a bidder ID");
            }
          }
          insertIdx++;
        }

        // If no group matched, the last group takes the bidder at its end, because insertIdx then
        // equals that group's task count.
        if (p == lastPriority && !inserted) {
          inserted = true;
        }

        if (inserted) {
          // The group is rebuilt through addTask, with the bidder at insertIdx and the other tasks
          // in their old order.
          dispatcher.tasks.clear();
          tasks.add(insertIdx, newAd);

          if (newAd.config.adapterConfig.name.startsWith("ADCAFFE")) {
            bidderAds.add(newAd);
          }


          for (AdTask t : tasks) {
            dispatcher.addTask(t);
          }

          break;
        }
      }
    }
  }

  /**
   * Starts a round on a timer after delay milliseconds, or at once when delay is 0 or less. A
   * timer that is already pending is cancelled first, and debug builds treat one as an error.
   */
  protected final void delayStartRound(long delay) {
    if (delayStartTimer != null) {
      if (GoldenEyeLogger.isDebuggable()) {
        throw new AssertionError("DelayStartRoundTimer should be null in delayStartPreemptionRound");
      }

      delayStartTimer.cancel();
    }

    if (delay > 0) {
      delayStartTimer = new RepeatingTimer();
      delayStartTimer.start(new Runnable() {
        @Override
        public void run() {
          // The field is cleared before startRound runs, so stopLoad and start see no pending
          // timer.
          delayStartTimer = null;
          startRound();
        }
      }, delay);
    } else {
      startRound();
    }
  }

  /**
   * Ends the run. It marks the strategy stopped and idle, and sends strategy_success or
   * strategy_failed with the elapsed time if this run has not reported yet. It then sends the
   * request summary and passes errorResult, which may be null, to the listener's onStrategyFailed.
   */
  protected final void onAdLoadFinished(final ErrorResult errorResult) {
    GoldenEyeLogger.debugTagged(tag, "onAdLoadFinished : " + (errorResult == null ? null : errorResult.errorMessage));

    stopped = true;
    state = StrategyState.IDLE;
    if (startTime != -1) {
      Map<String, String> extraParams;
      String event;
      if (hasLoadedAds) {

        extraParams = new HashMap<>();
        extraParams.put("placement_name", placementConfig.placementId);
        extraParams.put("elapsed_time",
            AdChanceTracker
                .formatDuration(System.currentTimeMillis() - startTime));
        extraParams.put("strategy_type", strategyType);

        event = "strategy_success";

      } else {

        extraParams = new HashMap<>();
        extraParams.put("placement_name", placementConfig.placementId);
        extraParams.put("elapsed_time",
            AdChanceTracker
                .formatDuration(System.currentTimeMillis() - startTime));
        // A failure reason is attached only when an error with a non-empty message is present.
        if (errorResult != null && !TextUtils.isEmpty(errorResult.errorMessage)) {
          extraParams.put("reason", AdErrorFactory.formatError(errorResult));
        }

        extraParams.put("strategy_type", strategyType);

        event = "strategy_failed";

      }
      AdChanceTracker.reportRepeatedEvent(event, extraParams, 1);
      startTime = -1;
    }
    AcbEventReporter.reportRequestSummary(placementConfig, strategyId, loadedAds, priority);

    if (listener != null) {
      listener.onStrategyFailed(this, errorResult);
    }
  }

  /**
   * Marks the run as successful for the later summary event, sends one strategy_ad_loaded event
   * per ad and forwards the list to the listener. A null list skips the per-ad events.
   */
  protected final void onAdLoaded(List<BaseAd> ads) {
    hasLoadedAds = true;

    if (ads != null) {
      for (BaseAd nativeAd : ads) {
        Map<String, String> params = AdChanceTracker.buildPlacementParams(nativeAd.getVendorConfig());

        params.put("current_round", String.valueOf(roundCount - 1));
        AdChanceTracker.reportRepeatedEvent("strategy_ad_loaded", params, 1);
      }

    }

    if (listener != null) {
      listener.onStrategyLoaded(this, ads);
    }
  }

  /**
   * One TaskGroup per waterfall group, indexed like strategyGroups, which getRoundDelay reads with
   * the same index.
   */
  protected List<TaskGroup> dispatchers;

  protected Context context;
  /**
   * CPM floor for this run; addTasks adds no task for a vendor whose cpm is at or below it.
   */
  protected float minCpm;

  protected int roundCount;
  protected List<PlacementConfig.WaterfallItem> strategyGroups;

  String tag = "AcbAdStrategy";

  protected VendorConfig currentConfig;

  /**
   * Releases every group's tasks and sets STOPPED, after which start returns at once unless
   * another method resets the state.
   */
  public void release() {
    if (dispatchers != null) {
      for (int i = 0; i < dispatchers.size(); i++) {
        dispatchers.get(i).releaseTasks();
      }
    }
    state = StrategyState.STOPPED;

    if (delayStartTimer != null) {
      delayStartTimer.cancel();
      delayStartTimer = null;
    }
  }

  protected float bidFloor = 0.0f;

  /**
   * A new strategy is idle and counts as stopped until start runs.
   */
  protected BaseAdStrategy(PlacementConfig.PoolConfig poolConfig, final String tag) {
    this.tag = tag;
    context = HSApplication.getContext();
    placementInfo = poolConfig;

    state = StrategyState.IDLE;
    stopped = true;
  }

  /**
   * Adds up to loadCount tasks per vendor of the waterfall item to group groupIndex, and returns
   * whether any task was added. Bidding vendors get a BidTaskWrapper whose successful bid inserts
   * a load task through insertBidder; other vendors get a plain load wrapper.
   */
  protected final synchronized boolean addTasks(final Context c,
      final int groupIndex, PlacementConfig.WaterfallItem tasks) {

    boolean added = false;
    TaskGroup taskList = dispatchers.get(groupIndex);

    for (VendorConfig taskInfo : tasks.vendors) {

      for (int j = 0; j < taskInfo.loadCount; j++) {
        GoldenEyeLogger.logAd(
            "[" + tag + ":addtask] add vendor whose CPM is greater than  " + minCpm + ": "
                + taskInfo.describe());
        // A vendor at or below the floor adds nothing and ends the inner loop, but later vendors
        // are still checked. With the -1 floor from startDefault, any vendor whose cpm is above -1
        // passes.
        if (taskInfo.cpm <= minCpm) {

          break;
        }
        AdTask task;
        if (taskInfo.bidding) {

          final BidTaskWrapper bidTask = new BidTaskWrapper(c, taskInfo, strategyId, priority);
          bidTask.listener = new AdLoadListener() {
            @Override
            public void onSuccess(AdTask task) {
              // A bid that returns after stop is not turned into a load task.
              if (stopped) {

                return;
              }
              insertBidder(groupIndex, bidTask.getAdapter(), createDispatchListener());
            }

            @Override
            public void onFailure(AdTask task, ErrorResult error) {

              // For an ADCAFFE bidder, a failed bid resets the realtime price of the other-named
              // load wrappers to -1. This happens even after stop.
              final AdAdapter adapter = bidTask.getAdapter();

              if (adapter != null) {
                AdLoadWrapper newAd = new AdLoadWrapper(adapter);
                for (int p = 0; p < dispatchers.size(); p++) {
                  TaskGroup dispatcher = dispatchers.get(p);

                  List<AdTask> tasks = dispatcher.getTasks();
                  for (int i = 0; i < tasks.size(); i++) {
                    AdTask t = tasks.get(i);

                    if (t instanceof AdLoadWrapper
                        && newAd.config.adapterConfig.name.startsWith("ADCAFFE") &&
                        !((AdLoadWrapper) t).config.adapterConfig.name
                            .startsWith("ADCAFFE")) {
                      ((AdLoadWrapper) t).setPrice(-1);
                    }
                  }
                }
              }

              if (stopped) {
                return;
              }

              // A failed bid becomes the last error and adds its result event only while the
              // strategy is running.
              lastError = error;

              if (bidTask.getAdapter() != null) {
                if (bidTask.getAdapter().buildResultEvent() != null) {
                  loadedAds.add(bidTask.getAdapter().buildResultEvent());
                }
              }

            }

            @Override
            public void onFinish(AdTask task) {

              // Unlike the failure path, the finish path adds the result event even after stop.
              if (bidTask.getAdapter() != null) {
                if (bidTask.getAdapter().buildResultEvent() != null) {
                  loadedAds.add(bidTask.getAdapter().buildResultEvent());
                }
              }
            }
          };
          task = bidTask;
        } else {

          final AdLoadWrapper adTask = new AdLoadWrapper(c, taskInfo, strategyId, priority);
          adTask.listener = createDispatchListener();
          task = adTask;
        }
        taskList.addTask(task);

        added = true;
      }
    }

    return added;
  }

  /**
   * Listener shared by plain load wrappers and inserted bidders. Each outcome goes to onAdResult
   * and the adapter's result event is recorded. clearAdapter then drops the task's adapter
   * reference, so the task's onStop no longer releases that adapter.
   */
  final AdLoadListener createDispatchListener() {
    return new AdLoadListener() {
      @Override
      public void onSuccess(AdTask task) {
        AdLoadWrapper wrapper = (AdLoadWrapper) task;
        final List<BaseAd> ads = wrapper.getLoadedAds();

        onAdResult(wrapper, ads, null);

        if (wrapper.getAdapter() != null) {
          if (wrapper.getAdapter().buildResultEvent() != null) {
            loadedAds.add(wrapper.getAdapter().buildResultEvent());
          }
        }
        wrapper.clearAdapter();
      }

      @Override
      public void onFailure(AdTask task, ErrorResult errorResult) {
        AdLoadWrapper wrapper = (AdLoadWrapper) task;
        GoldenEyeLogger.debugTagged(tag, "load Ad(" + wrapper.config.adapterConfig.name + ") fail : " + errorResult);
        final List<BaseAd> ads = null;
        onAdResult(wrapper, ads, errorResult);

        // A null error leaves the previous lastError in place.
        if (errorResult != null) {
          lastError = errorResult;
        }
        if (wrapper.getAdapter() != null) {
          if (wrapper.getAdapter().buildResultEvent() != null) {
            loadedAds.add(wrapper.getAdapter().buildResultEvent());
          }
        }
        wrapper.clearAdapter();
      }

      @Override
      public void onFinish(AdTask task) {
        AdLoadWrapper wrapper = (AdLoadWrapper) task;
        if (wrapper.getAdapter() != null) {
          if (wrapper.getAdapter().buildResultEvent() != null) {
            loadedAds.add(wrapper.getAdapter().buildResultEvent());
          }
        }
        wrapper.clearAdapter();
      }
    };
  }

  /**
   * Clears the queued tasks of every group. It sends one strategy_cancel event for the first task
   * of the first non-empty group, weighted by that task's countPerLoad. The state drops to IDLE
   * when all groups end up empty or when there are no groups.
   */
  public void cleanPendingTask() {
    GoldenEyeLogger.debugTagged(tag, "cleanPendingTask");
    if (dispatchers == null) {
      state = StrategyState.IDLE;
      return;
    }

    // Stays true until a cancel event has been sent, so each call sends at most one.
    boolean firstTaskCancelReported = true;
    boolean allEmpty = true;
    for (int i = 0; i < dispatchers.size(); i++) {
      List<AdTask> taskList = dispatchers.get(i).getTasks();
      if (!taskList.isEmpty()) {
        if (firstTaskCancelReported) {

          AdTask task = taskList.get(0);
          VendorConfig vendor = null;
          if (task instanceof AdLoadWrapper) {
            vendor = ((AdLoadWrapper) task).config;
          }
          if (task instanceof BidTaskWrapper) {
            vendor = ((BidTaskWrapper) task).config;
          }

          if (vendor != null) {
            AdChanceTracker
                .reportRepeatedEvent("strategy_cancel",
                    AdChanceTracker
                        .buildPlacementParams(vendor), vendor.countPerLoad);
            firstTaskCancelReported = false;
          }

        }
        dispatchers.get(i).clearTasks();
      }
      if (dispatchers.get(i).getTaskCount() != 0) {
        allEmpty = false;
      }
    }

    if (allEmpty) {
      state = StrategyState.IDLE;
    }

  }

  /**
   * With a floor of -1 the first round starts at once, and only vendors with a cpm of -1 or less
   * are skipped.
   */
  public final void startDefault() {
    start(-1);
  }

  public final void setPlacement(PlacementConfig placementConfig2) {
    this.placementConfig = placementConfig2;
  }

  public final void setStrategy(String strategyId, int priority) {
    this.strategyId = strategyId;
    this.priority = priority;
  }
}
