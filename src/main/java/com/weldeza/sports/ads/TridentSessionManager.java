package com.weldeza.sports.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 按Activity的onStart/onStop计数管理session，在session开始和结束时通知监听者
 */
final public class TridentSessionManager {

    /**
     * 用于通知session start事件的回调接口
     */
    public interface SessionStartListener {
        void onSessionStart();
    }

    /**
     * 用于通知session end事件的回调接口
     */
    public interface SessionEndListener {
        void onSessionEnd();
    }

    /**
     * 用于类的延迟实例化holder
     */
    private static final class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, and the JVM makes that
         * initialisation thread-safe, so only one instance is ever created.
         */
        private final static TridentSessionManager INSTANCE = new TridentSessionManager();
    }

    /**
     * public method to get single instance
     */
    @SuppressWarnings("JavaDoc")
    synchronized public static TridentSessionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public float totalUsageSeconds;
    /**
     * A value of zero or less means no first start is known yet, and the next startSession
     * records its own start time here.
     */
    public long firstSessionStartTime;

    private boolean versionSaved;

    private int activityCount;
    //这个处于启动状态才是true，用于防止重复调用start session
    private boolean isSessionActive = false;
    /**
     * This must be set before the first onActivityStart or onActivityStop, because session start
     * and end pass it to TridentPrefs.
     */
    public Context context;
    private long startTimeMillis;
    String sessionId;
    public List<SessionStartListener> startListeners = Collections.synchronizedList(new ArrayList<SessionStartListener>());
    public List<SessionEndListener> endListeners = Collections.synchronizedList(new ArrayList<SessionEndListener>());

    public long sessionEndTime;

    private TridentSessionManager() {
    }

    /**
     * private method to init a new session
     */
    private void startSession() {
        // Only one session is open at a time. A repeat start before endSession only logs and
        // changes nothing.
        if (isSessionActive) {
            AcbLogger.warn("AutopolitSessionMgr", "startSession(), duplicated session START!, thread id = " + Thread.currentThread().getId());
            return;
        }

        AcbLogger.debug("AutopolitSessionMgr", "startSession(), start, thread id = " + Thread.currentThread().getId());

        isSessionActive = true;
        startTimeMillis = System.currentTimeMillis();
        sessionId = UUID.randomUUID().toString();

        if (firstSessionStartTime <= 0) {
            firstSessionStartTime = startTimeMillis;
            TridentPrefs.saveFirstSessionStartTime(context, firstSessionStartTime);
        }

        AcbLogger.debug("AutopolitSessionMgr", "startSession(), notify session start");

        // Callbacks run over a snapshot, so a listener can add or remove listeners without a
        // ConcurrentModificationException. The synchronized list is also not held while callbacks
        // run.
        List<SessionStartListener> copyList = new ArrayList<>(startListeners);
        for (SessionStartListener listener : copyList) {
            listener.onSessionStart();
        }

        AcbLogger.debug("AutopolitSessionMgr", "startSession(), stop, thread id = " + Thread.currentThread().getId());
    }

    /**
     * private method to end current session
     */
    private void endSession() {
        AcbLogger.debug("AutopolitSessionMgr", "endSession(), start, thread id = " + Thread.currentThread().getId());

        // reset
        activityCount = 0;

        // Version info is written once per process, at the first session end.
        if (!versionSaved) {
            TridentPrefs.saveAppVersionInfo(context);
            versionSaved = true;
        }

        sessionEndTime = System.currentTimeMillis();
        TridentPrefs.setLastSessionEndTime(context, sessionEndTime);

        //本次运行的时长，单位为秒
        float sessionDuration = (sessionEndTime - startTimeMillis)/1000L;
        //更新总计时器（再加上本次的）
        totalUsageSeconds += sessionDuration;
        // The division is on longs, so partial seconds are dropped. A session from 10,000 ms to
        // 75,500 ms adds 65 to the total, not 65.5.
        TridentPrefs.setTotalUsageSeconds(context,totalUsageSeconds);

        AcbLogger.debug("AutopolitSessionMgr", "saveSessionInfo(), totalUsageMillis: " + totalUsageSeconds + ", sessionDuration:" + sessionDuration);

        // This is cleared before end listeners run, so an onActivityStart from inside a callback
        // opens a new session.
        isSessionActive = false;

        AcbLogger.debug("AutopolitSessionMgr", "endSession(), notify session end");

        List<SessionEndListener> copyList = new ArrayList<>(endListeners);
        for (SessionEndListener listener : copyList) {
            listener.onSessionEnd();
        }

        AcbLogger.debug("AutopolitSessionMgr", "endSession(), stop, thread id = " + Thread.currentThread().getId());
    }

    /**
     * 记录一个Activity启动，计数从0开始时启动新的session
     */
    public synchronized final void onActivityStart() {
        AcbLogger.debug("AutopolitSessionMgr", "onActivityStart()-start thread id = " + Thread.currentThread().getId());

        // Only the change from 0 to 1 starts a session. Later starts only raise the count.
        if (activityCount == 0) {
            startSession();
        }

        //记录活在前台的Activity数
        activityCount += 1;
        AcbLogger.debug("AutopolitSessionMgr", "onActivityStart()-end, activityCounter = " + activityCount + ", thread id = " + Thread.currentThread().getId());
    }

    /**
     * 记录一个Activity停止，计数降为0时结束当前session
     */
    public synchronized final void onActivityStop() {
        AcbLogger.debug("AutopolitSessionMgr", "onActivityStop()-start, activity counter = " + activityCount + ", thread id = " + Thread.currentThread().getId());
        activityCount -= 1;

        // An unmatched stop would make the count negative. Clamping it to 0 lets the next start
        // open a session.
        if (activityCount < 0) {
            activityCount = 0;
            AcbLogger.error("AutopolitSessionMgr", "ERROR: activity count < 0 !!!");
        }

        if (activityCount == 0 && isSessionActive) {
            endSession();
        }

        AcbLogger.debug("AutopolitSessionMgr", "onActivityStop()-end, activityCounter = " + activityCount + ", thread id = " + Thread.currentThread().getId());
    }
}
