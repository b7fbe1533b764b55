/*
 * When run with no active session, serializes one event's name and map into the logger's SQLite
 * store and logs the new row id; with an active session it does nothing.
 */
package com.weldeza.sports.ads;

import java.util.Map;

/**
 * flurry事件缓存任务：当{@link SessionEvents#isSessionActive()}为false时，
 * 将事件参数以对象流的形式写入数据库
 */
public final class FlurryEventTask implements Runnable {
	final FlurryLogger flurryLogger;

	final String eventName;

	final Map eventValues;

	public FlurryEventTask(FlurryLogger flurryLogger, String eventName, Map eventValues) {
		this.flurryLogger = flurryLogger;
		this.eventName = eventName;
		this.eventValues = eventValues;
	}

	@Override
	public final void run() {
		if (!SessionEvents.isSessionActive()) {
			ConfigLogger.debug("FlurryLogger", "logEvent() cache a new FlurryItem, event id = " + this.eventName + ", value = " + String.valueOf(this.eventValues));
			// The logged count is insertEvent's result: the new rowid, 0 if serialization fails,
			// or -1 without a database.
			ConfigLogger.debug("FlurryLogger", "logEvent() insert flurry count = " + this.flurryLogger.storage.insertEvent(this.eventName, this.eventValues));
		}
	}
}
