package com.bridazo.test.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldeza.sports.ads.ThreadHub;

/**
 * Receives the alarms that AlarmScheduler sets ("clock_<id>") and hands each one to the
 * scheduler on the worker thread, which runs the clock and sets its next alarm.
 */
public final class ClockReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ThreadHub.SingletonHolder.getInstance().workerHandler.post(new ActionDispatcher(intent));
    }
}
