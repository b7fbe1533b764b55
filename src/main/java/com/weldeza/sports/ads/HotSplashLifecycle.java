/*
 * Counts started activities to detect when the app leaves the foreground and when it comes back,
 * and on a return decides whether to open HotSplashActivity. The count rises in onActivityStarted
 * and falls in onActivityStopped. When it reaches zero, the time is stored in HotSplashManager's
 * lastFrontToBackTime. The next start from zero runs a chain of gates: the remote switch, a stored
 * background time, a minimum interval, the network, the whitelist, the activity's own
 * HotSplashAdConfig answer, and a daily cap kept in preferences. onTrimMemory at the UI-hidden or
 * background level also resets the count and stores the time.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.splash.HotSplashActivity;

/**
 * Lifecycle processor for hot splash ad.
 */
public final class HotSplashLifecycle implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

  private static final String TAG = "HotSplashLifecycleWrapper";
  /**
   * Number of activities started and not yet stopped; 0 means none is in the foreground.
   */
  private int startedCount;

  @Override
  public final void onActivityCreated(Activity activity, Bundle state) {
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    startedCount++;
    Logger.log(TAG, "onActivityStarted: " + activity.getClass().getSimpleName() + " >>> " + startedCount);
    // On a cold launch the count also goes from 0 to 1, but lastFrontToBackTime is still -1 then,
    // so the check below stops it.
    if (startedCount == 1) { // From back to front
      HotSplashManager main = HotSplashManager.getInstance();
      // The remote switch defaults to off, so without that config value no hot splash is shown.
      if (!DefaultConfig.getBoolean(false, new String[]{"Application", "Modules", "SplashAd", "IfOpen"})) {
        Logger.log("HotSplashManager", "remote config close");
        return;
      }
      if (main.lastFrontToBackTime == -1) {
        Logger.log("HotSplashManager", "onActivityStarted: Front to back time limit");
        return;
      }
      // The interval is in minutes and defaults to 3, so the app must have been in the background
      // for at least 180000 ms.
      if (System.currentTimeMillis() - main.lastFrontToBackTime < DefaultConfig.getInt(3, new String[]{"Application", "Modules", "SplashAd", "HotSplashInterval"}) * 60000L) {
        Logger.log("HotSplashManager", "onActivityStarted: Front to back time limit");
        return;
      }
      if (!AppNetworkUtils.isNetworkAvailable()) {
        Logger.log("HotSplashManager", "onActivityStarted: network is disconnected");
        return;
      }
      // HotSplashManager.init whitelists EnterAppActivity and HotSplashActivity by class name, so
      // returning to either one skips the ad.
      if (main.whitelist.containsKey(activity.getClass().getName())) {
        Logger.log("HotSplashManager", "onActivityStarted: In the whitelist");
        return;
      }
      if ((activity instanceof HotSplashAdConfig) && ((HotSplashAdConfig) activity).isAdValid() == false) {
        Logger.log("HotSplashManager", "onActivityStarted: HotSplashAdConfig hotSplashAdValid = false");
        return;
      }
      int todayCachedCount;
      BasePreferences dataStore = BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_hot_enter_app");
      long lastDisplayTime = dataStore.getLong("PREF_KEY_LAST_AD_DISPLAY_TIME", 0L);
      // When isSameDay reports that the stored display time is not on the same day (including 0
      // when nothing was shown yet), today's count starts from 0.
      boolean isTodayFirstDisplay = !DateUtils.isSameDay(lastDisplayTime);
      if (!isTodayFirstDisplay) {
        todayCachedCount = dataStore.getInt("PREF_KEY_TODAY_AD_DISPLAY_COUNT", 0);
      } else {
        todayCachedCount = 0;
      }
      // The cap defaults to 10, so once 10 displays are recorded for the day, further returns are
      // skipped.
      if (todayCachedCount >= DefaultConfig.getInt(10, new String[]{"Application", "Modules", "SplashAd", "HotSplashMax"})) {
        Logger.log("HotSplashManager", "onActivityStarted: TodayAdDisplayCount limit");
        return;
      }
      // Repeats the same-day test to record this display: it continues today's count, or restarts
      // at 1 on a new day. It then stores the time that later returns compare against. The display
      // is recorded before the activity is launched.
      BasePreferences dataStore2 = BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_hot_enter_app");
      boolean todayFirstCached2 = !DateUtils.isSameDay(dataStore2.getLong("PREF_KEY_LAST_AD_DISPLAY_TIME", 0L));
      if (!todayFirstCached2) {
        dataStore2.putInt("PREF_KEY_TODAY_AD_DISPLAY_COUNT", dataStore2.getInt("PREF_KEY_TODAY_AD_DISPLAY_COUNT", 0) + 1);
      } else {
        dataStore2.putInt("PREF_KEY_TODAY_AD_DISPLAY_COUNT", 1);
      }
      dataStore2.putLong("PREF_KEY_LAST_AD_DISPLAY_TIME", System.currentTimeMillis());

      Logger.log("HotSplashManager", "onActivityStarted: start HotSplashActivity");

      // HotSplashActivity's own start raises the count above 1, so it cannot trigger another hot
      // splash.
      activity.startActivity(new Intent(activity, HotSplashActivity.class));
    } else {
      Logger.log(TAG, "onActivityStarted: Not from back to front");
    }
  }

  @Override
  public final void onActivityResumed(Activity activity) {
  }

  @Override
  public final void onActivityPaused(Activity activity) {
  }

  @Override
  public final void onActivityStopped(Activity activity) {
    startedCount--;
    // The clamp keeps a stop that arrives after onTrimMemory forced the count to 0 from driving it
    // negative.
    if (startedCount < 0) {
      startedCount = 0;
    }
    Logger.log(TAG, "onActivityStopped: " + activity.getClass().getSimpleName() + " >>> " + startedCount);
    if (startedCount == 0) {
      Logger.log(TAG, "onActivityStopped: From front to back");
      HotSplashManager.getInstance().lastFrontToBackTime = System.currentTimeMillis();
    }
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle state) {
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
  }

  @Override
  public final void onTrimMemory(int level) {
    Logger.log(TAG, "onTrimMemory: ");
    // These levels are treated as leaving the foreground: the count is forced to 0 and the time is
    // stored, so the next start counts as a return.
    if (level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_BACKGROUND) {
      startedCount = 0;
      HotSplashManager.getInstance().lastFrontToBackTime = System.currentTimeMillis();
      Logger.log(TAG, "onTrimMemory: From front to back");
    }
  }

  @Override
  public final void onLowMemory() {
  }
}
