/*
 * Runnable that holds an Intent and, when run, passes its action string to
 * AlarmScheduler.onAlarmTriggered.
 */
package com.bridazo.test.clock;

import android.content.Intent;

import com.weldeza.sports.ads.AlarmScheduler;

final class ActionDispatcher implements Runnable {
    final Intent intent;

    ActionDispatcher(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final void run() {
        AlarmScheduler alarmScheduler = AlarmScheduler.INSTANCE;
        // Only the action is forwarded.
        AlarmScheduler.onAlarmTriggered(this.intent.getAction());
    }
}
