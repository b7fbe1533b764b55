/*
 * Singleton Runnable that CheckInRemindManager queues when the reminder switch is turned off. It
 * reads the reminder title from resources, loads every calendar event and calls
 * deleteEventsByTitle when at least one event has that title. Sorting by start time feeds only an
 * emptiness test, so the order has no effect. The delete call then scans the provider's events
 * again on its own.
 */
package com.weldeza.sports.ads;

import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class RemoveTitleTask implements Runnable {
   public static final RemoveTitleTask INSTANCE;

   @Override
   public final void run() {
      Context context = HSApplication.getContext();
      String title = context.getResources().getString(R.string.calendar_remind_title);
      Context appContext = HSApplication.getContext();
      Iterable<CalendarEvent> events = CalendarReminderUtils.getAllEvents(appContext);
      CharSequence titleText = (CharSequence)title;
      Collection matched = new ArrayList();
      Iterator<CalendarEvent> iterator = events.iterator();

      while(iterator.hasNext()) {
         CalendarEvent event = iterator.next();
         if(TextUtils.equals((CharSequence)event.title, titleText)) {
            matched.add(event);
         }
      }

      // Skipping the delete when nothing matches avoids a second full query of the events table.
      if(!((Collection)CollectionsKt.sortedWith((Iterable)((List)matched), (Comparator)(new ByStartTimeComparator()))).isEmpty()) {
         Context deleteContext = HSApplication.getContext();
         CalendarReminderUtils.deleteEventsByTitle(deleteContext, title);
      }

   }

   static {
      RemoveTitleTask instance = new RemoveTitleTask();
      INSTANCE = instance;
   }
}
