/*
 * Process-wide singleton that reports game-load steps through one shared GameLoadReport, adding
 * elapsed time, the previous step and a download speed. resetBaseTraffic starts a new run and
 * clears the reported-event set; reportEvent sends each event name once per run; reportGameRecord
 * builds the report id from baseTraffic.
 */
package com.weldeza.sports.ads;

import android.net.TrafficStats;
import android.support.v4.util.ArraySet;

public class NetworkSpeedTracker {
  private long baseTraffic = 0;
  private long lastTime;
  private long lastRxTraffic;
  private String lastEvent;
  private ArraySet<String> reportedEvents = new ArraySet<>();

  public GameLoadReport reporter = new GameLoadReport();

  private static volatile NetworkSpeedTracker instance;

  private NetworkSpeedTracker() {}

  /**
   * 计算网速
   *
   * @param duration 距上次记录流量的时间（毫秒）
   */
  private int computeSpeed(int duration) {
    long curTraffic = getRxKilobytes();
    return (int) (curTraffic - lastRxTraffic) * 1000 / duration;
  }

  public static NetworkSpeedTracker getInstance() {
    if (instance == null) {
      synchronized (NetworkSpeedTracker.class) {
        if (instance == null) {
          instance = new NetworkSpeedTracker();
        }
      }
    }
    return instance;
  }

  private static long getRxKilobytes() {
    int uid = AppContext.getApplication()
        .getApplicationInfo().uid;
    // Returns 0 when per-uid stats are unsupported, otherwise device-wide received kilobytes.
    if (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED) {
      return 0;
    }
    return TrafficStats.getTotalRxBytes() / 1024;
  }

  public final void resetBaseTraffic(long baseTraffic) {
    this.baseTraffic = baseTraffic;
    this.reportedEvents.clear();
  }

  public final void reportEvent(String event) {
    if (reportedEvents.contains(event)) {
      // 只上报一次触发的事件
      return;
    }
    reportedEvents.add(event);

    // Elapsed time is the current ms minus baseTraffic. Only an empty or "start" event sets the
    // traffic and time baseline; any other event measures speed from it, with 0 ms raised to 1 to
    // avoid division by zero.
    reporter.setEventName(event);
    if ("start".equals(event)) {
      reporter.setLastEvent("");
      reporter.setElapsedTime(0);
    } else {
      reporter.setLastEvent(lastEvent);
      reporter.setElapsedTime((int) (System.currentTimeMillis() - baseTraffic));
    }

    if (!("".equals(event) || "start".equals(event))) {
      int duration = (int) (System.currentTimeMillis() - lastTime);
      if (duration == 0) {
        duration = 1;
      }
      reporter.setSpeed(computeSpeed(duration));
    } else {
      lastRxTraffic = getRxKilobytes();
      lastTime = System.currentTimeMillis();
      reporter.setSpeed(0);
    }

    lastEvent = event;
    reporter.setDetail("")
        .setMessage("")
        .report();
  }

  public final void setNetworkFlag(boolean networkFlag) {
    int flag = 0;
    if (networkFlag) {
      flag = 1;
    } else {
      flag = 2;
    }
    reporter.setNetworkFlag(flag);
  }

  public final void reportGameRecord(String gameName,
                                                  String gameId,
                                                  String from,
                                                  boolean statusFlag) {
    String infoId = AppContext.getIdPrefix()
            + "_" + baseTraffic;
    AppContext.setReportId(infoId);
    reporter.setReportId(infoId);
    reporter.setFrom(from);
    reporter.setGameId(gameId);
    reporter.setGameName(gameName);
    reporter.reportGame();
    // Set after reportGame, so the status only reaches later reports.
    setStatusFlag(statusFlag);
  }

  public final void setStatusFlag(boolean statusFlag) {
    int flag = 0;
    if (statusFlag) {
      flag = 2;
    } else {
      flag = 1;
    }
    // Opposite mapping to setNetworkFlag: true gives 2, false gives 1.
    reporter.setStatus((short) flag);
  }
}
