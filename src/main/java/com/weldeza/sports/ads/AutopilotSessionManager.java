/*
 * Tracks app usage sessions for the whole process through one singleton that counts started
 * activities. The first onActivityStart opens a session, and the stop that brings the count back
 * to zero closes it. Opening a session raises and stores the running session count; closing it
 * stores the end time and adds the session length to the usage total, all through AutopilotPrefs.
 * Each change is announced by a broadcast limited to the app's own package and by listener
 * callbacks that run on the main thread. The public context field must be set before activity
 * callbacks arrive, because the preference calls and broadcasts use it.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 使用方法
 * ----------------------------------------------------------------------------------------------
 * 1. 通过{@link AutopilotSessionManager#addSessionStartListener(SessionStartListener)}添加会话开始监听器
 * 2. 通过{@link AutopilotSessionManager#addSessionEndListener(SessionEndListener)}添加会话结束监听器
 * 3. Activity 启动时调用{@link AutopilotSessionManager#onActivityStart()}
 * 4. Activity 停止时调用{@link AutopilotSessionManager#onActivityStop()}
 * ----------------------------------------------------------------------------------------------
 */
public final class AutopilotSessionManager {
    private static AutopilotSessionManager INSTANCE = new AutopilotSessionManager();
    /**
     * 以下为会话属性
     */
    public Context context;
    /**
     * A new random UUID is assigned to this field each time startSession opens a session.
     */
    String sessionId;

    /**
     * 以下为其它重要属性
     */
    public int sessionCount;
    /**
     * Sum of the whole seconds of ended sessions. endSession adds to this in-memory value and
     * stores the sum, so the total starts from whatever the field holds, which is 0 unless it is
     * assigned.
     */
    public float totalUsageSeconds;
    /**
     * 首个会话的开始时间
     */
    public long firstSessionStartTime;
    /**
     * 会话的开始时间
     */
    private long sessionStartTime;
    /**
     * 会话的结束时间
     */
    public long sessionEndTime;

    /**
     * 会话开始监听器
     */
    private ArrayList<SessionStartListener> startListeners = new ArrayList<>();
    /**
     * 会话结束监听器
     */
    private ArrayList<SessionEndListener> endListeners = new ArrayList<>();

    /**
     * Ensures endSession saves the version info only once per process.
     */
    private boolean appInfoSaved;

    /**
     * 以下为内部属性
     */
    public boolean sessionActive = false;
    /**
     * 活跃的Activity数量
     */
    private int activityCounter;
    /**
     * When true, onActivityStart and onActivityStop return at once. It is volatile so a write from
     * another thread is seen without taking the lock.
     */
    public volatile boolean stopped = false;

    private AutopilotSessionManager() {
        super();
    }

    public static synchronized AutopilotSessionManager getInstance() {
        return INSTANCE;
    }

    public final void addSessionEndListener(SessionEndListener listener) {
        endListeners.add(listener);
    }

    public final void addSessionStartListener(SessionStartListener listener) {
        startListeners.add(listener);
    }

    /**
     * Opens a session only on the step from zero started activities to one; starts from further
     * activities just raise the counter.
     */
    public final synchronized void onActivityStart() {
        if (stopped) {
            return;
        }
        AutopilotLogger.logDebug("AutopolitSessionMgr", "onActivityStart()-start thread id = " + Thread.currentThread().getId());
        if (0 == activityCounter) {
            this.startSession();
        }

        activityCounter++;
        AutopilotLogger.logDebug("AutopolitSessionMgr", "onActivityStart()-end, activityCounter = " + activityCounter +
                ", thread id = " + Thread.currentThread().getId());
    }

    public final synchronized void onActivityStop() {
        if (stopped) {
            return;
        }

        AutopilotLogger.logDebug("AutopolitSessionMgr", "onActivityStop()-start, activity counter = " + activityCounter +
                ", thread id = " + Thread.currentThread().getId());

        activityCounter--;
        // An unmatched stop is clamped to zero and logged; endSession below runs only for an active session.
        if (activityCounter < 0) {
            activityCounter = 0;
            AutopilotLogger.logError("AutopolitSessionMgr", "ERROR: activity count < 0 !!!");
        }

        // Ends the session only when the last started activity stops and a session is open.
        if (0 == activityCounter && sessionActive) {
            this.endSession();
        }

        AutopilotLogger.logDebug("AutopolitSessionMgr", "onActivityStop()-end, activityCounter = " + activityCounter +
                ", thread id = " + Thread.currentThread().getId());
    }

    /**
     * Returns the current session's elapsed time, rounded to the nearest second by adding 500 ms
     * before long division: 2,499 ms gives 2 and 2,500 ms gives 3. Returns 0 before any session
     * has started. After a session ends, it keeps counting from that session's start time.
     */
    public final double getSessionDurationSeconds() {
        if (0 == sessionStartTime) {
            return 0;
        }

        return (System.currentTimeMillis() - sessionStartTime + 500) / 1000;
    }

    /**
     * A second start while a session is already open only logs a warning and returns.
     */
    public final synchronized void startSession() {
        if (sessionActive) {
            AutopilotLogger.logWarn("AutopolitSessionMgr", "startSession(), duplicated session START!, thread id = " +
                    Thread.currentThread().getId());
            return;
        }

        AutopilotLogger.logDebug("AutopolitSessionMgr", "startSession(), start, thread id = " + Thread.currentThread().getId());

        // load session info from SharedPreferences
        sessionActive = true;
        sessionStartTime = System.currentTimeMillis();
        sessionId = UUID.randomUUID().toString();

        // The stored count is a running total across launches, and this session's number is that
        // total plus one; for example, a stored 4 gives sessionCount 5.
        int id = AutopilotPrefs.getTotalSessionCount(context);
        ++id;
        sessionCount = id;
        AutopilotPrefs.setTotalSessionCount(context, id);
        AutopilotLogger.logDebug("AutopolitSessionMgr", "loadSessionInfo(), session id = " + id);

        // Only the in-memory field is checked here. AutopilotPrefs.setFirstSessionStartTime keeps
        // any earlier stored value, so the stored first start is never overwritten.
        if (0 >= firstSessionStartTime) {
            firstSessionStartTime = sessionStartTime;
            AutopilotPrefs.setFirstSessionStartTime(context, firstSessionStartTime);
        }

        AutopilotLogger.logDebug("AutopolitSessionMgr", "startSession(), notify session start");

        // for broadcast
        if (null != context) {
            Intent intent = new Intent("net.vallara.autopilot.SESSION_START");
            intent.setPackage(context.getPackageName());
            DeviceUtils.sendBroadcastSafely(context, intent);
        }

        // for interface SessionStartListener
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ArrayList<SessionStartListener> listeners = new ArrayList<>(startListeners);
            for (SessionStartListener sessionStartListener : listeners) {
                if (null != sessionStartListener) {
                    sessionStartListener.onSessionStart();
                }
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<SessionStartListener> listeners = new ArrayList<SessionStartListener>(startListeners);
                    for (SessionStartListener sessionStartListener : listeners) {
                        if (null != sessionStartListener) {
                            sessionStartListener.onSessionStart();
                        }
                    }
                }
            });
        }

        AutopilotLogger.logDebug("AutopolitSessionMgr", "startSession(), stop, thread id = " + Thread.currentThread().getId());
    }

    public final synchronized void endSession() {
        AutopilotLogger.logDebug("AutopolitSessionMgr", "endSession(), start, thread id = " + Thread.currentThread().getId());
        // Resets the counter so that a direct call, not made through onActivityStop, also leaves
        // no activities counted.
        activityCounter = 0;
        // save appVersionCode, appVersionName, osVersionName to SharedPreferences if not saved
        if (!appInfoSaved) {
            AutopilotPrefs.saveAppVersionInfo(context);
            appInfoSaved = true;
        }
        sessionEndTime = System.currentTimeMillis();
        AutopilotPrefs.setLastSessionEndTime(context, sessionEndTime);
        // Long division truncates to whole seconds before the result widens to float, so a 2,999
        // ms session adds 2.0.
        float sessionDuration = (sessionEndTime - sessionStartTime) / 1000;
        totalUsageSeconds = totalUsageSeconds + sessionDuration;
        AutopilotPrefs.setTotalUsageSeconds(context, totalUsageSeconds);
        AutopilotLogger.logDebug("AutopolitSessionMgr", "saveSessionInfo(), totalUsageMillis: " + totalUsageSeconds +
                ", sessionDuration:" + sessionDuration);

        // Cleared before notification, so listeners that read the flag see the session as closed.
        sessionActive = false;
        AutopilotLogger.logDebug("AutopolitSessionMgr", "endSession(), notify session end");

        // for broadcast
        Intent intent = new Intent("net.vallara.autopilot.SESSION_END");
        intent.setPackage(context.getPackageName());
        DeviceUtils.sendBroadcastSafely(context, intent);

        // for interface SessionEndListener
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ArrayList<SessionEndListener> listeners = new ArrayList<SessionEndListener>(endListeners);
            for (SessionEndListener sessionEndListener : listeners) {
                sessionEndListener.onSessionEnd();
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<SessionEndListener> listeners = new ArrayList<SessionEndListener>(endListeners);
                    for (SessionEndListener sessionEndListener : listeners) {
                        sessionEndListener.onSessionEnd();
                    }
                }
            });
        }

        AutopilotLogger.logDebug("AutopolitSessionMgr", "endSession(), stop, thread id = " + Thread.currentThread().getId());
    }

    /**
     * Called on the main thread after each session ends.
     */
    public interface SessionEndListener {
        void onSessionEnd();
    }

    /**
     * Called on the main thread after each session starts.
     */
    public interface SessionStartListener {
        void onSessionStart();
    }
}
