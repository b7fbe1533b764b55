/*
 * Reads and deletes rows in the Android calendar content provider through the calendar, event and
 * reminder URIs held in static fields. Every query walks its cursor and closes it with
 * CloseableKt.closeFinally, which keeps an exception thrown in the loop as the primary one.
 * queryCalendarId returns the first calendar row's id, hasEvent looks for an event with the same
 * title on the same day, and getAllEvents maps every event row to a CalendarEvent.
 * deleteEventsByTitle removes matching rows one id at a time. CheckInRemindManager reads the name
 * and account fields when it creates a local calendar.
 */
package com.weldeza.sports.ads;

import kotlin.io.CloseableKt;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public final class CalendarReminderUtils {
   public static final CalendarReminderUtils INSTANCE;
   /**
    * These fields are package-private so CheckInRemindManager can build sync-adapter URIs and
    * account values from them.
    */
   static String CALENDARS_URI;
   static String EVENTS_URI;
   static String REMINDERS_URI;
   static String CALENDAR_NAME;
   static String ACCOUNT_NAME;
   static String ACCOUNT_TYPE;
   static String DISPLAY_NAME;

   private CalendarReminderUtils() {
   }

   static {
      CalendarReminderUtils instance = new CalendarReminderUtils();
      INSTANCE = instance;
      DISPLAY_NAME = "\u60a6\u8d70\u8d70";
      CALENDARS_URI = "content://com.android.calendar/calendars";
      EVENTS_URI = "content://com.android.calendar/events";
      ACCOUNT_NAME = "\u60a6\u8d70\u8d70";
      REMINDERS_URI = "content://com.android.calendar/reminders";
      ACCOUNT_TYPE = "\u60a6\u8d70\u8d70";
      CALENDAR_NAME = "\u60a6\u8d70\u8d70";
      CALENDARS_URI = "content://com.android.calendar/calendars";
      EVENTS_URI = "content://com.android.calendar/events";
      REMINDERS_URI = "content://com.android.calendar/reminders";
      CALENDAR_NAME = "\u60a6\u8d70\u8d70";
      ACCOUNT_NAME = "\u60a6\u8d70\u8d70";
      ACCOUNT_TYPE = "\u60a6\u8d70\u8d70";
      DISPLAY_NAME = "\u60a6\u8d70\u8d70";
   }

   /**
    * Returns -1 when the query gives null or no rows; otherwise it returns the _id of the first
    * row the cursor lists, with no filtering by account.
    */
   static int queryCalendarId(Context context) {
      int id = -1;
      Closeable closeable = (Closeable)context.getContentResolver().query(Uri.parse(CALENDARS_URI), null, null, null, null);
      if(closeable != null) {
         Throwable cause = null;

         try {
            Cursor cursor = (Cursor)closeable;
            if(cursor.getCount() > 0) {
               cursor.moveToFirst();
               id = cursor.getInt(cursor.getColumnIndex("_id"));
            }
         } catch (Throwable e) {
            cause = e;
            throw e;
         } finally {
            CloseableKt.closeFinally(closeable, cause);
         }
      }

      return id;
   }

   /**
    * Uses TextUtils.equals, so a null title matches only rows whose title column is null. Each
    * match is deleted through its own id URI, one provider call per row.
    */
   public static void deleteEventsByTitle(Context context, String title) {
      Logger.d("CalendarReminderUtils", "\u5220\u9664\u6240\u6709 " + title + " event");
      Closeable closeable = (Closeable)context.getContentResolver().query(Uri.parse(EVENTS_URI), null, null, null, null);
      if(closeable != null) {
         Throwable cause = null;

         try {
            Cursor cursor = (Cursor)closeable;
            if(cursor.getCount() > 0) {
               cursor.moveToFirst();

               while(!cursor.isAfterLast()) {
                  if(TextUtils.equals((CharSequence)title, (CharSequence)cursor.getString(cursor.getColumnIndex("title")))) {
                     int id = cursor.getInt(cursor.getColumnIndex("_id"));
                     Uri deleteUri = ContentUris.withAppendedId(Uri.parse(EVENTS_URI), (long)id);
                     int rows = context.getContentResolver().delete(deleteUri, null, null);
                     // When the delete reports -1 rows the scan stops at once, and deletions
                     // already made stay in effect.
                     if(rows == -1) {
                        Logger.w("CalendarReminderUtils", "\u5220\u9664 " + title + " \u5931\u8d25");
                        break;
                     }

                     Logger.d("CalendarReminderUtils", "\u5220\u9664 id = " + id + " deleteUri = " + deleteUri + " rows = " + rows);
                  }

                  cursor.moveToNext();
               }
            } else {
               Logger.d("CalendarReminderUtils", "\u5220\u9664 count <= 0 ");
            }
         } catch (Throwable e) {
            cause = e;
            throw e;
         } finally {
            CloseableKt.closeFinally(closeable, cause);
         }
      }

   }

   /**
    * Stops at the first match. Calling moveToNext from before the first row lands on row one, so
    * no moveToFirst is needed here.
    */
   static boolean hasEvent(Context context, CalendarEvent calendarEvent) {
      boolean found = false;
      Closeable closeable = (Closeable)context.getContentResolver().query(Uri.parse(EVENTS_URI), null, null, null, null);
      if(closeable != null) {
         Throwable cause = null;

         try {
            Cursor cursor = (Cursor)closeable;
            if(cursor.getCount() > 0) {
               while(true) {
                  if(!cursor.moveToNext()) {
                     break;
                  }

                  String title = cursor.getString(cursor.getColumnIndex("title"));
                  String dtStart = cursor.getString(cursor.getColumnIndex("dtstart"));
                  Long startMs = dtStart != null?Long.valueOf(Long.parseLong(dtStart)):null;
                  CalendarEvent event = new CalendarEvent(title, startMs, null, 26);
                  // An event matches when the title is equal and both starts fall on the same day.
                  boolean existed = false;
                  // Example: a stored event at 09:00 and a candidate at 21:00 on the same date
                  // match. A null start on either side becomes 0L and is compared against the
                  // epoch's day.
                  if(TextUtils.equals((CharSequence)calendarEvent.title, (CharSequence)event.title) && DateUtils.isSameDay(calendarEvent.startTime != null?calendarEvent.startTime.longValue():0L, event.startTime != null?event.startTime.longValue():0L)) {
                     existed = true;
                  }

                  if(existed) {
                     found = true;
                     break;
                  }
               }
            }
         } catch (Throwable e) {
            cause = e;
            throw e;
         } finally {
            CloseableKt.closeFinally(closeable, cause);
         }
      }

      return found;
   }

   /**
    * Returns an empty list when the query gives null. The dtstart and dtend strings go through
    * Long.parseLong, so a non-numeric value throws after the cursor is closed.
    */
   public static List<CalendarEvent> getAllEvents(Context context) {
      List<CalendarEvent> events = new ArrayList<>();
      Closeable closeable = (Closeable)context.getContentResolver().query(Uri.parse(EVENTS_URI), null, null, null, null);
      if(closeable != null) {
         Throwable cause = null;

         try {
            Cursor cursor = (Cursor)closeable;

            while(cursor.moveToNext()) {
               String title = cursor.getString(cursor.getColumnIndex("title"));
               String description = cursor.getString(cursor.getColumnIndex("description"));
               String dtStart = cursor.getString(cursor.getColumnIndex("dtstart"));
               Long start;
               if(dtStart != null) {
                  start = Long.valueOf(Long.parseLong(dtStart));
               } else {
                  start = null;
               }

               String dtEnd = cursor.getString(cursor.getColumnIndex("dtend"));
               Long end;
               if(dtEnd != null) {
                  end = Long.valueOf(Long.parseLong(dtEnd));
               } else {
                  end = null;
               }

               // Keeping the row _id lets a caller address this exact event later, for example by
               // its id URI.
               Integer id = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
               events.add(new CalendarEvent(title, description, start, end, id));
            }
         } catch (Throwable e) {
            cause = e;
            throw e;
         } finally {
            CloseableKt.closeFinally(closeable, cause);
         }
      }

      return events;
   }
}
