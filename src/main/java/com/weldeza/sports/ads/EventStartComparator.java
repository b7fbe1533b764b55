/*
 * Sorts CalendarEvent items by startTime, ascending, using Kotlin compareValues, so an event with
 * a null start comes before every dated event.
 */
package com.weldeza.sports.ads;

import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;

public final class EventStartComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T t, T t1) {
      return ComparisonsKt.compareValues((Comparable)((CalendarEvent)t).startTime, (Comparable)((CalendarEvent)t1).startTime);
   }
}
