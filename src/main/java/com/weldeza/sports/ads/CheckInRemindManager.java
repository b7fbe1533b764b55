/*
 * Manages a daily check-in reminder written into the device calendar, switched by
 * PREF_KEY_SWITCH_ON in the "optimizer_check_in_remind" preferences. tryEnableRemind reports the
 * action if the switch is already on, turns it on if both calendar permissions are held, or opens
 * OpenCheckInReminderActivity otherwise. setRemindEnabled saves the switch and then either queues
 * RemoveTitleTask or runs addRemindEvents. addRemindEvents uses a TaskExecutor thread to delete
 * existing events with the reminder title and insert one event with a reminder per day. isSyncing
 * is true for the length of that worker run, and addRemindEvents skips queuing while it is set.
 */
package com.weldeza.sports.ads;

import kotlin.collections.CollectionsKt;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.OpenCheckInReminderActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public final class CheckInRemindManager {
   private static final String REMIND_TITLE;
   /**
    * Set and cleared only by the addRemindEvents worker and read before queuing a new run.
    */
   private static boolean isSyncing;
   public static final CheckInRemindManager INSTANCE;

   private CheckInRemindManager() {
   }

   public static final boolean getRemindEnabled() {
      // Defaults to false when the key has never been written.
      return BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_check_in_remind").getBoolean("PREF_KEY_SWITCH_ON", false);
   }

   /**
    * Enabling without both permissions does nothing: the switch is not saved and no events are
    * added. Disabling always saves false and queues the deletion, whatever permissions are held.
    */
   public static final void setRemindEnabled(final boolean enable) {
      if(!enable) {
         BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_check_in_remind").persistBoolean("PREF_KEY_SWITCH_ON", false);
         removeExistingReminders();
      } else if(hasCalendarPermission()) {
         BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_check_in_remind").persistBoolean("PREF_KEY_SWITCH_ON", true);
         addRemindEvents();
      }

   }

   public static final void registerObserver(ContentObserver observer) {
      // The observer is registered for this one key only.
      BasePreferences.registerObserver(HSApplication.getContext(), observer, "optimizer_check_in_remind", "PREF_KEY_SWITCH_ON");
   }

   public static final void unregisterObserver(ContentObserver observer) {
      BasePreferences.unregisterObserver(HSApplication.getContext(), observer);
   }

   public static final void setSyncing(boolean syncing) {
      isSyncing = syncing;
   }

   private static final void removeExistingReminders() {
      // Runs on the shared executor so that the provider queries and deletes stay off the caller's
      // thread.
      TaskExecutor threadPoolMgr = TaskExecutor.getInstance();
      threadPoolMgr.getExecutor().execute(RemoveTitleTask.INSTANCE);
   }

   public static final void tryEnableRemind() {
      if(getRemindEnabled()) {
         Logger.d("CheckInRemindManager", "\u5df2\u7ecf\u5f00\u542f\u4e86");
         // When the switch is already on, this branch only reports the action and does not add
         // events again; CheckInNotificationCallback handles the result.
         CommonTaskAgency.getInstance().reportAction("checkInNotification", CheckInNotificationCallback.INSTANCE);
      } else if(hasCalendarPermission()) {
         Logger.d("CheckInRemindManager", "\u6709\u6743\u9650\u76f4\u63a5\u5f00");
         setRemindEnabled(true);
      } else {
         Intent intent = new Intent(HSApplication.getContext(), OpenCheckInReminderActivity.class);
         intent.addFlags(872415232);
         HSApplication.getContext().startActivity(intent);
      }

   }

   private static final boolean hasCalendarPermission() {
      // A result of 0 is PackageManager.PERMISSION_GRANTED. Both permissions are required because
      // the worker both reads and writes events.
      return ContextCompat.checkSelfPermission(HSApplication.getContext(), "android.permission.READ_CALENDAR") == 0 && ContextCompat.checkSelfPermission(HSApplication.getContext(), "android.permission.WRITE_CALENDAR") == 0;
   }

   private static final void addRemindEvents() {
      // Returns without work if permissions are missing, the saved switch is off, or an earlier
      // run is still syncing.
      if(!hasCalendarPermission()) {
      } else {
         final Context appContext = HSApplication.getContext();
         boolean enabled = BasePreferences.getNamedInstance(appContext, "optimizer_check_in_remind").getBoolean("PREF_KEY_SWITCH_ON", false);
         if(!enabled) {
         } else if(isSyncing) {
         } else {
            TaskExecutor threadPoolMgr = TaskExecutor.getInstance();
            threadPoolMgr.getExecutor().execute((Runnable)(new Runnable() {
               @Override
               public final void run() {
                  // The busy flag is set inside the worker, so it becomes visible only once the
                  // task has actually started.
                  CheckInRemindManager.setSyncing(true);
                  Iterable<CalendarEvent> events = CalendarReminderUtils.getAllEvents(appContext);
                  CharSequence title = (CharSequence)CheckInRemindManager.getRemindTitle();
                  Collection matched = new ArrayList();
                  Iterator<CalendarEvent> iterator = events.iterator();

                  while(iterator.hasNext()) {
                     CalendarEvent event = iterator.next();
                     if(TextUtils.equals((CharSequence)event.title, title)) {
                        matched.add(event);
                     }
                  }

                  // The sorted list is only tested for emptiness. Any existing event with this
                  // title triggers deleteEventsByTitle, so every run rebuilds the whole set.
                  if(!((Collection)CollectionsKt.sortedWith((Iterable)((List)matched), (Comparator)(new EventStartComparator()))).isEmpty()) {
                     CalendarReminderUtils.deleteEventsByTitle(appContext, CheckInRemindManager.getRemindTitle());
                  }

                  int i = 1;

                  // One reminder per day at 09:00 for the next 30 days.
                  while(true) {
                     // Example: i = 1 gives the start of today plus 86,400,000 ms (one day) plus
                     // 32,400,000 ms (nine hours). The event ends 3,600,000 ms, one hour, later.
                     long triggerTime = DateUtils.getTodayStartMillis() + (long)i * (long)24 * (long)60 * (long)60 * (long)1000 + 32400000L;
                     CalendarEvent calendarEvent = new CalendarEvent(CheckInRemindManager.getRemindTitle(), Long.valueOf(triggerTime), Long.valueOf(triggerTime + 3600000L), 18);
                     // Looked up on every day. Once a calendar exists, later lookups find a row
                     // and skip creation.
                     int calendarId = CalendarReminderUtils.queryCalendarId(appContext);
                     // No calendar row exists, so a local one is created. Inserting into calendars
                     // needs the caller_is_syncadapter flag and the account name and type as query
                     // parameters.
                     if(calendarId < 0) {
                        TimeZone timeZone = TimeZone.getDefault();
                        ContentValues values = new ContentValues();
                        values.put("name", CalendarReminderUtils.CALENDAR_NAME);
                        values.put("account_name", CalendarReminderUtils.ACCOUNT_NAME);
                        values.put("account_type", CalendarReminderUtils.ACCOUNT_TYPE);
                        values.put("calendar_displayName", CalendarReminderUtils.DISPLAY_NAME);
                        values.put("visible", Integer.valueOf(1));
                        values.put("calendar_color", Integer.valueOf(-16776961));
                        values.put("calendar_access_level", Integer.valueOf(700));
                        values.put("sync_events", Integer.valueOf(1));
                        values.put("calendar_timezone", timeZone.getID());
                        values.put("ownerAccount", CalendarReminderUtils.ACCOUNT_NAME);
                        values.put("canOrganizerRespond", Integer.valueOf(0));
                        Uri calendarUri = Uri.parse(CalendarReminderUtils.CALENDARS_URI).buildUpon().appendQueryParameter("caller_is_syncadapter", "true").appendQueryParameter("account_name", CalendarReminderUtils.ACCOUNT_NAME).appendQueryParameter("account_type", CalendarReminderUtils.ACCOUNT_TYPE).build();
                        Uri insertedUri = appContext.getContentResolver().insert(calendarUri, values);
                        // parseId is used only to test whether the insert succeeded. The id itself
                        // is fetched again through queryCalendarId, which returns the first
                        // calendar row.
                        if((insertedUri == null?-1L:ContentUris.parseId(insertedUri)) >= 0L) {
                           calendarId = CalendarReminderUtils.queryCalendarId(appContext);
                        } else {
                           calendarId = -1;
                        }
                     }

                     // If no calendar could be found or created, this day is skipped and the loop
                     // moves to the next one.
                     if(calendarId >= 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(calendarEvent.startTime != null?calendarEvent.startTime.longValue():System.currentTimeMillis());
                        Date time = calendar.getTime();
                        long startMillis = time.getTime();
                        calendar.setTimeInMillis(calendarEvent.endTime != null?calendarEvent.endTime.longValue():System.currentTimeMillis());
                        time = calendar.getTime();
                        long endMillis = time.getTime();
                        // hasEvent skips a day that already has an event with the same title, so a
                        // repeated run cannot add a second reminder for that day.
                        if(!CalendarReminderUtils.hasEvent(appContext, calendarEvent)) {
                           ContentValues values = new ContentValues();
                           values.put("title", calendarEvent.title);
                           values.put("description", calendarEvent.description);
                           values.put("calendar_id", Integer.valueOf(calendarId));
                           values.put("dtstart", Long.valueOf(startMillis));
                           values.put("dtend", Long.valueOf(endMillis));
                           values.put("hasAlarm", Integer.valueOf(1));
                           TimeZone timeZone = TimeZone.getDefault();
                           Logger.d("TimeZone", "TimeZone = " + timeZone.getID());
                           timeZone = TimeZone.getDefault();
                           // The calendar provider requires eventTimezone when inserting an event
                           // that is not all-day.
                           values.put("eventTimezone", timeZone.getID());
                           Uri eventUri = appContext.getContentResolver().insert(Uri.parse(CalendarReminderUtils.EVENTS_URI), values);
                           if(eventUri != null) {
                              ContentValues reminderValues = new ContentValues();
                              reminderValues.put("event_id", Long.valueOf(ContentUris.parseId(eventUri)));
                              // A reminder of 0 minutes fires at the event's start time.
                              reminderValues.put("minutes", Integer.valueOf(0));
                              reminderValues.put("method", Integer.valueOf(1));
                              appContext.getContentResolver().insert(Uri.parse(CalendarReminderUtils.REMINDERS_URI), reminderValues);
                           }
                        } else {
                           Logger.d("CalendarReminderUtils", "\u5df2\u7ecf\u5b58\u5728 \u4e0d\u518d\u6dfb\u52a0");
                        }
                     }

                     // Days 1 through 30 are written. Reaching 30 is the only place that clears
                     // isSyncing.
                     if(i == 30) {
                        CheckInRemindManager.setSyncing(false);
                        return;
                     }

                     ++i;
                  }
               }
            }));
         }
      }
   }

   public static final String getRemindTitle() {
      return REMIND_TITLE;
   }

   static {
      CheckInRemindManager instance = new CheckInRemindManager();
      INSTANCE = instance;
      Context context = HSApplication.getContext();
      // The title is read from resources once when the class loads. RemoveTitleTask reads the same
      // resource to find events to delete.
      String title = context.getResources().getString(R.string.calendar_remind_title);
      REMIND_TITLE = title;
   }
}
