/*
 * Contract for alarm-driven callbacks run by AlarmScheduler: getId keys the alarm, getAlarmTime
 * gives its epoch time, and onTriggered runs when it fires.
 */
package com.weldeza.sports.ads;

public interface Clock {
   void onTriggered();

   int getId();

   long getAlarmTime();
}
