/*
 * Keeps registered Clock objects by id and drives each one from an exact AlarmManager alarm that
 * broadcasts to ClockReceiver. addClock stores the clock and schedules its first alarm. When the
 * receiver passes the fired action back, onAlarmTriggered parses the id, runs that clock's
 * onTriggered and schedules its next alarm. Each reschedule cancels any PendingIntent already held
 * for the id before registering a new one. The map lives only in memory, so a trigger for a clock
 * not re-added since the process started is ignored.
 */
package com.weldeza.sports.ads;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.clock.ClockReceiver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AlarmScheduler {
   private static final Map<Integer, Clock> clockAlarms = new LinkedHashMap<>();
   public static final AlarmScheduler INSTANCE;

   private AlarmScheduler() {
   }

   public static final void addClock(Clock clock) {
      // A second clock with the same id replaces the first in the map and takes over its alarm
      // slot.
      clockAlarms.put(Integer.valueOf(clock.getId()), clock);
      rescheduleClock(clock);
   }

   public static final void onAlarmTriggered(String alarmAction) {
      Map<Integer, Clock> alarms = clockAlarms;
      CharSequence idSequence;
      String idText;
      Integer id;
      // Actions have the form "clock_<id>".
      if(alarmAction != null && (idSequence = alarmAction.subSequence(6, alarmAction.length())) != null && (idText = idSequence.toString()) != null) {
         // For example "clock_12" yields "12" and then 12. A non-numeric suffix throws
         // NumberFormatException, and an action shorter than six characters makes subSequence
         // throw.
         id = Integer.parseInt(idText);
      } else {
         id = null;
      }

      // A null id or one never added finds no clock, so the trigger is dropped and nothing is
      // rescheduled.
      Clock clock = alarms.get(id);
      if(clock != null) {
         clock.onTriggered();
         // Rescheduling after onTriggered means the next alarm uses whatever getAlarmTime returns
         // once the callback has run.
         rescheduleClock(clock);
      }

   }

   private static final void rescheduleClock(Clock clock) {
      cancelAlarm(clock.getId());
      long alarmTime = clock.getAlarmTime();
      new StringBuilder("alarm time = ").append(DateUtils.formatTime(Long.valueOf(alarmTime)));
      scheduleAlarm(alarmTime, clock.getId());
   }

   private static final PendingIntent buildCancelIntent(int alarmId) {
      Context context = HSApplication.getContext();
      Intent intent = new Intent(HSApplication.getContext(), ClockReceiver.class);
      intent.setAction("clock_" + alarmId);
      // FLAG_NO_CREATE returns null instead of creating an intent when none matches this request
      // code and action, which lets cancelAlarm skip ids with no alarm.
      return PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_NO_CREATE);
   }

   private static final void cancelAlarm(int alarmId) {
      PendingIntent pi = buildCancelIntent(alarmId);
      if(pi == null) {
      } else {
         AlarmManager am = (AlarmManager)HSApplication.getContext().getSystemService(Context.ALARM_SERVICE);
         if(am != null) {
            am.cancel(pi);
         }

         // Cancelling the PendingIntent itself as well means later FLAG_NO_CREATE lookups for this
         // id return null.
         pi.cancel();
      }
   }

   private static final void scheduleAlarm(long triggerTime, int alarmId) {
      AlarmManager am = (AlarmManager)HSApplication.getContext().getSystemService(Context.ALARM_SERVICE);
      Context context = HSApplication.getContext();
      Intent intent = new Intent(HSApplication.getContext(), ClockReceiver.class);
      intent.setAction("clock_" + alarmId);
      // alarmId is both the request code and the action suffix that onAlarmTriggered parses back.
      // With AlarmManager.RTC_WAKEUP, triggerTime is wall-clock epoch milliseconds.
      int requestCode = alarmId;
      PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      int sdkInt = Build.VERSION.SDK_INT;
      // Version branches: on M and later, setExactAndAllowWhileIdle also fires in Doze. On KitKat
      // and later, setExact is needed for exact timing, and older releases treat set as exact.
      if(sdkInt >= Build.VERSION_CODES.M) {
         if(am != null) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pi);
         }

      } else {
         sdkInt = Build.VERSION.SDK_INT;
         if(sdkInt >= Build.VERSION_CODES.KITKAT) {
            if(am != null) {
               am.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pi);
            }

         } else {
            if(am != null) {
               am.set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
            }

         }
      }
   }

   static {
      AlarmScheduler instance = new AlarmScheduler();
      INSTANCE = instance;
   }
}
