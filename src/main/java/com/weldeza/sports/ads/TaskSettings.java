package com.weldeza.sports.ads;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载任务的运行时配置。
 *
 * <p>读取顺序（优先级从高到低）：
 * <ol>
 *   <li>当前任务配置（per-task config JSON）</li>
 *   <li>全局配置（global settings JSON 中的同名 key）</li>
 *   <li>代码内默认值（每个 {@code getXxx} 方法的参数）</li>
 * </ol>
 *
 * <p>boolean 配置项只从 bugfix 节点读取，
 * 顺序为 <strong>任务级 bugfix</strong> &gt; <strong>全局 bugfix</strong> &gt;
 * <strong>调用点默认值</strong>。
 */
public final class TaskSettings {

  /**
   * This is mutable and set to the last key the instance was resolved or registered under. The
   * shared default instance carries whichever key used it last.
   */
  private int configKey;

  /**
   * Task-level configuration JSON; {@code null} for the default instance.
   */
  public final JSONObject json;

  /**
   * Cached task-level bugfix overrides JSON node.
   *
   * <p>This is cached at construction time from {@link #json}.
   */
  private final JSONObject bugfixJson;

  /**
   * Cached task-level bugfix default value.
   *
   * <p>Used when a specific boolean key is missing in {@link #bugfixJson}.
   *
   * <p>{@code null} means "no override". See {@link #getBoolean}.
   */
  private final Boolean bugfixDefault;

  /**
   * Cached global settings JSON.
   *
   * <p>Updated by {@link #load()} when global settings change.
   */
  public static JSONObject globalSettings;

  /**
   * Whether task-level settings are disabled globally.
   */
  private static boolean disableTaskSetting;

  /**
   * Disabled task-level setting keys.
   *
   */
  private static JSONObject disabledTaskKeys;

  /**
   * Cached global bugfix overrides JSON node.
   *
   * <p>This is set by {@link #markDisabled(String)} and cached from
   * {@link #globalSettings} in {@link #load()}.
   */
  private static JSONObject bugfixSettings;

  /**
   * Cached default bugfix value from {@link #globalSettings}.
   *
   * <p>Used when a specific boolean key is missing in {@link #bugfixSettings}.
   *
   * <p>This is {@code null} if {@link #bugfixSettings} does not define {@code "default"}.
   */
  private static Boolean defaultBugfix;

  /**
   * Registry of per-task {@link TaskSettings} instances, keyed by {@link #configKey}.
   */
  private static final BoundedLinkedMap<Integer, TaskSettings> instances =
      new BoundedLinkedMap<Integer, TaskSettings>(8, 8);

  /**
   * Cached default instance representing global settings only.
   */
  private static final TaskSettings defaultInstance = new TaskSettings(null);

  /**
   * 缓存的最近一次解析结果，用于对 {@link #register}、{@link #unregister}、
   * {@link #fromJson} 与 {@link #resolve} 做快速路径复用，避免重复解析。
   */
  private static TaskSettings lastUsed;

  private TaskSettings(JSONObject json) {
    this.json = json;
    JSONObject bugfix = null;
    Boolean defaultBugfix = null;
    // Disabling "bugfix" drops the whole task bugfix node. Disabling "default" drops only its
    // fallback.
    if (json != null && !isDisabled("bugfix")) {
      bugfix = json.optJSONObject("bugfix");
      if (bugfix != null && bugfix.has("default") && !isDisabled("default")) {
        // Only an int value of 1 counts as true; 0, 2 or a missing number read as false.
        defaultBugfix = bugfix.optInt("default", 0) == 1;
      }
    }
    this.bugfixJson   = bugfix;
    this.bugfixDefault = defaultBugfix;
  }


  /**
   * Load/refresh global configuration caches.
   *
   */
  static {load();}


  public static TaskSettings forKey(int configKey) {
    return resolve(configKey, null);
  }

  private static TaskSettings resolve(int configKey, com.ss.android.socialbase.downloader.g.c config) {
    TaskSettings result = lastUsed;
    // This lock-free fast path relies on configKey matching the key the instance was last stored
    // under.
    if (result != null && result.configKey == configKey) {
      return result;
    }
    synchronized (instances) {
      result = instances.get(configKey);
    }
    if (result == null) {
      if (config == null) {
        if (!disableTaskSetting) {
          Context context = DownloadEnv.getContext();
          if (context != null) {
            DownloadEngineFacade.getInstance(context);
            config = DownloadEngineFacade.getDownloadInfo(configKey);
            if (config != null) {
              result = parse(config);
            } else {
              result = defaultInstance;
            }
          } else {
            result = defaultInstance;
          }
        } else {
          result = defaultInstance;
        }
      } else {
        result = parse(config);
      }
      synchronized (instances) {
        // The default instance is cached too, so download info for this key is not looked up again
        // until unregister.
        instances.put(configKey, result);
      }
    }
    synchronized (instances) {
      // Only an instance still registered under this key may feed the fast path.
      if (instances.get(configKey) == result) {
        result.configKey = configKey;
        lastUsed = result;
      }
    }
    return result;
  }

  @SuppressWarnings("deprecation")
  @Deprecated
  public static TaskSettings fromConfig(com.ss.android.socialbase.downloader.g.c config) {
    if (config == null) {
      return defaultInstance;
    }
    return resolve(config.o00(), config);
  }

  public static TaskSettings fromJson(JSONObject json) {
    // Lookup is by object identity, not content. An equal but distinct JSONObject gets a new
    // instance, which is not stored in instances.
    if (json == null || json == globalSettings || disableTaskSetting) {
      return defaultInstance;
    }
    TaskSettings result = lastUsed;
    if (result != null && result.json == json) {
      return result;
    }
    synchronized (instances) {
      for (TaskSettings settings : instances.values()) {
        if (settings.json == json) {
          lastUsed = settings;
          return settings;
        }
      }
    }
    result = new TaskSettings(json);
    lastUsed = result;
    return result;
  }

  /**
   * 缓存刷新入口：同步更新 {@link #globalSettings}
   * 以及依赖它的静态派生缓存（{@link #disableTaskSetting}、{@link #disabledTaskKeys}、
   * {@link #bugfixSettings}、{@link #defaultBugfix}）。
   */
  public static void load() {
    JSONObject settings = DownloadEnv.getGlobalSettings();
    // This is a reference check, so in-place edits to the same settings object are not re-derived.
    // A new object replaces bugfixSettings, dropping keys added by markDisabled.
    if (globalSettings != settings) {
      globalSettings = settings;

      // 1. disable_task_setting + disabled_task_keys
      disableTaskSetting = settings.optInt("disable_task_setting", 0) == 1;
      disabledTaskKeys = settings.optJSONObject("disabled_task_keys");

      // 2. bugfix（含其内部 default）
      JSONObject bugfixJson = settings.optJSONObject("bugfix");
      Boolean dflt = null;
      if (bugfixJson != null && bugfixJson.has("default")) {
        dflt = bugfixJson.optInt("default", 0) == 1;
      }
      bugfixSettings = bugfixJson;
      defaultBugfix = dflt;
    }
  }

  /**
   * Register a per-task JSON (idempotent).
   */
  public static void register(int configKey, JSONObject json) {
    if (json == null || json == globalSettings || disableTaskSetting) {
      return;
    }
    synchronized (instances) {
      TaskSettings current = lastUsed;
      if (current != null && current.json == json) {
        // One instance can sit under several keys, but configKey keeps only the newest one.
        current.configKey = configKey;
      } else {
        current = null;
        for (TaskSettings settings : instances.values()) {
          if (settings.json == json) {
            settings.configKey = configKey;
            current = settings;
            break;
          }
        }
        if (current == null) {
          current = new TaskSettings(json);
          current.configKey = configKey;
        }
        lastUsed = current;
      }
      instances.put(configKey, current);
    }
  }

  /**
   * 在全局 bugfix 节点中将该 boolean 配置项置为 1，
   * 任务级 bugfix 未命中时 {@link #getBoolean} 会读取到它。
   *
   * @param key boolean option key to mark.
   */
  public static void markDisabled(String key) {
    try {
      if (bugfixSettings == null) {
        bugfixSettings = new JSONObject();
      }
      // A value of 1 makes getBoolean return true for this key unless the task bugfix node decides
      // it, including through its own default.
      bugfixSettings.put(key, 1);
    } catch (JSONException ignored) {
    }
  }

  public static TaskSettings getDefault() {
    return defaultInstance;
  }

  /**
   * Parse settings from download info.
   *
   * <p>If parsing fails, prints the exception and falls back to the default instance.
   */
  private static TaskSettings parse(com.ss.android.socialbase.downloader.g.c config) {
    if (disableTaskSetting) {
      return defaultInstance;
    }
    try {
      String rawJson = config.OoO();
      // An empty string, or JSON that fails to parse, falls back to the default instance.
      if (!TextUtils.isEmpty(rawJson)) {
        JSONObject json = new JSONObject(rawJson);
        return new TaskSettings(json);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return defaultInstance;
  }

  /**
   * 注销该 configKey：从 {@link #instances} 中移除；
   * 若它恰是 {@link #lastUsed} 命中项，该缓存引用一并失效。
   */
  public static void unregister(int configKey) {
    synchronized (instances) {
      TaskSettings current = lastUsed;
      if (current != null && current.configKey == configKey) {
        lastUsed = null;
      }
      instances.remove(Integer.valueOf(configKey));
    }
  }

  /**
   * 检查某个任务级设置键是否已被禁用。
   *
   * <p>Disabled keys are configured in global settings under {@code disabled_task_keys}.
   * When a key is disabled, its value is ignored and global/default values are used instead.
   *
   * @param key task-level setting key to check.
   * @return {@code true} if the key is disabled; otherwise {@code false}.
   */
  public static boolean isDisabled(String key) {
    JSONObject keys = disabledTaskKeys;
    // Only an int value of 1 disables a key.
    return keys != null && keys.optInt(key, 0) == 1;
  }

  public final double getDouble(String name, double defValue) {
    // The task JSON wins whenever it has the key, even with the wrong type. For example, a task
    // "x":"abc" makes getInt("x", 5) return 5, ignoring any global value.
    JSONObject json = (this.json != null && this.json.has(name) && !isDisabled(name))
            ? this.json : globalSettings;
    return json.optDouble(name, defValue);
  }

  public final int getInt(String name, int defValue) {
    JSONObject json = (this.json != null && this.json.has(name) && !isDisabled(name))
            ? this.json : globalSettings;
    return json.optInt(name, defValue);
  }

  public final long getLong(String name, long defValue) {
    JSONObject json = (this.json != null && this.json.has(name) && !isDisabled(name))
            ? this.json : globalSettings;
    return json.optLong(name, defValue);
  }

  public final String getString(String name, String defValue) {
    JSONObject json = (this.json != null && this.json.has(name) && !isDisabled(name))
            ? this.json : globalSettings;
    return json.optString(name, defValue);
  }

  /**
   * 三层优先级读取开关：先读"任务级 bugfix"，未命中再读"全局 bugfix"，
   * 都未命中再返回调用点提供的默认值。
   */
  public final boolean getBoolean(String name, boolean defValue) {
    // The task default beats an explicit global key. For example, a task bugfix of {"default":0}
    // and a global {"foo":1} make getBoolean("foo", true) false. A disabled name skips the task
    // layer entirely.
    if (bugfixJson != null && !isDisabled(name)) {
      // 第一层：任务 override
      if (bugfixJson.has(name)) {
        // A non-numeric value falls back to defValue as 1 or 0.
        return bugfixJson.optInt(name, defValue ? 1 : 0) == 1;
      }
      Boolean d = bugfixDefault;
      if (d != null) return d;
    }
    // 第二层：全局 override
    JSONObject global = bugfixSettings;
    if (global != null) {
      if (global.has(name)) {
        return global.optInt(name, defValue ? 1 : 0) == 1;
      }
      // The global default applies only when the global bugfix node lacks the key.
      Boolean d = TaskSettings.defaultBugfix;
      if (d != null) return d;
    }
    // 第三层：调用点默认值
    return defValue;
  }

  /**
   * Get a JSON object value from task JSON or global settings.
   *
   * <p>Typed version of {@link JSONObject#optJSONObject(String)}.
   *
   */
  public final JSONObject getJsonObject(String name) {
    JSONObject json = (this.json != null && this.json.has(name) && !isDisabled(name))
            ? this.json : globalSettings;
    return json.optJSONObject(name);
  }

  /**
   * Get a JSON array value from task JSON or global settings.
   *
   * <p>Typed version of {@link JSONObject#optJSONArray(String)}.
   *
   */
  public final JSONArray getJsonArray(String name) {
    JSONObject json = (this.json != null && this.json.has(name) && !isDisabled(name))
            ? this.json : globalSettings;
    return json.optJSONArray(name);
  }
}
