package com.weldeza.sports.ads;

import android.database.sqlite.SQLiteDatabase;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Replays cached events: loads all stored rows, logs each through FlurryAgent.logEvent, and
 * deletes in one transaction every row that was either recorded or failed while a session was
 * active.
 */
final class FlurryStoredEventsTask implements Runnable {
	final FlurryLogger flurryLogger;

	FlurryStoredEventsTask(FlurryLogger flurryLogger) {
		this.flurryLogger = flurryLogger;
	}

	@Override
	public final void run() {
		SQLiteDatabase db = this.flurryLogger.storage.getWritableDb();
		HashMap<Long, FlurryLogger.FlurryDbHelper.StoredEvent> storedEvents = null;
		if (db != null) {
			storedEvents = FlurryLogger.FlurryDbHelper.loadStoredEvents(db);
		} else {
			// An unavailable database is treated as an empty store, so nothing is logged or
			// deleted.
			storedEvents = new HashMap<Long, FlurryLogger.FlurryDbHelper.StoredEvent>();
		}
		if (storedEvents.isEmpty()) {
			ConfigLogger.debug("FlurryLogger", "logStoredFlurry(), stored flurry list is empty");
		} else {
			boolean sessionStarted = SessionEvents.isSessionActive();
			ArrayList<String> ids = new ArrayList<String>();
			Iterator<?> iterator = storedEvents.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry storedEntry = (Map.Entry) iterator.next();
				long id = ((Long) storedEntry.getKey()).longValue();
				FlurryLogger.FlurryDbHelper.StoredEvent storedEvent = (FlurryLogger.FlurryDbHelper.StoredEvent) storedEntry.getValue();
				FlurryEventRecordStatus status = FlurryAgent.logEvent(storedEvent.eventName, storedEvent.eventValues);
				// Only a failure with no active session keeps the row for a later replay; e.g.
				// kFlurryEventFailed with sessionStarted false skips the id, while the same
				// failure during a session still deletes it.
				if (FlurryEventRecordStatus.kFlurryEventFailed == status && !sessionStarted) {
					continue;
				}
				ids.add(String.valueOf(id));
				ConfigLogger.debug("FlurryLogger", "logStoredFlurry() status=" + status + " " + id + "=" + storedEvent.eventName);
			}
			this.flurryLogger.storage.deleteEvents(ids);
			ConfigLogger.debug("FlurryLogger", "logStoredFlurry() success");
		}
	}
}
