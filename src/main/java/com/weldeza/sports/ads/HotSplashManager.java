/*
 * Process-wide singleton that holds the state HotSplashLifecycle reads and writes: the time the
 * app last went to the background, and a whitelist keyed by activity class name. init registers
 * one HotSplashLifecycle as both activity and component callbacks and whitelists the two
 * activities; later calls only log.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Application;
import android.support.v4.util.ArrayMap;

import com.bridazo.test.EnterAppActivity;
import com.bridazo.test.module.splash.HotSplashActivity;

/**
 * Hot splash ad manager.
 */
public class HotSplashManager {

  /**
   * -1 means the app has not gone to the background yet; the field is package-private so
   * HotSplashLifecycle can update it.
   */
  long lastFrontToBackTime = -1;
  ArrayMap<String, String> whitelist = new ArrayMap<>();
  private boolean initialized;

  /**
   * volatile with the double-checked lock in getInstance, so a thread never sees a partly built
   * instance.
   */
  private volatile static HotSplashManager instance;

  private HotSplashManager() {
  }

  public static HotSplashManager getInstance() {
    if (instance == null) {
      synchronized (HotSplashManager.class) {
        if (instance == null) {
          instance = new HotSplashManager();
        }
      }
    }
    return instance;
  }

  private void addToWhitelist(Class<? extends Activity> clz) {
    String name = clz.getName();
    String simpleName = clz.getSimpleName();
    // Keys are full class names, which is what HotSplashLifecycle checks; a name already present
    // is left unchanged.
    if (!this.whitelist.containsKey(name)) {
      this.whitelist.put(name, simpleName);

    }
  }

  /**
   * 初始化热启动开屏管理器, 监听Activity生命周期.
   *
   * @param app for call registerActivityLifecycleCallbacks
   */
  public final void init(Application app) {
    // The flag keeps a second call from registering the callbacks again, which would count every
    // start and stop twice.
    if (!initialized) {
      HotSplashLifecycle hotSplashLifecycle = new HotSplashLifecycle();
      app.registerActivityLifecycleCallbacks(hotSplashLifecycle);
      app.registerComponentCallbacks(hotSplashLifecycle);
      addToWhitelist(EnterAppActivity.class);
      addToWhitelist(HotSplashActivity.class);
      Logger.log("HotSplashManager", "initialized");
      initialized = true;
    } else {
      Logger.log("HotSplashManager", "already initialized");
    }
  }

}
