/*
 * Wraps the Flurry SDK and caches events in a local SQLite table for later replay. The constructor
 * decides whether Flurry is enabled; only then does it start a background HandlerThread, open the
 * store and, given a non-empty remote key, build the agent with a listener that posts
 * FlurryStoredEventsTask on each session start. startSession and stopSession bracket sessions
 * through the started flag. FlurryDbHelper keeps each event as its name plus a Java-serialized map
 * blob, addressed by SQLite's implicit rowid.
 */
package com.weldeza.sports.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 对flurry调用的封装类
 */
public final class FlurryLogger {
	// 后台线程的handler，用于事件的缓存与补发
	public Handler handler;
	/**
	 * Defaults to true, then is replaced by the remote EnableFlurryEventStore flag; the session
	 * listener reads it at session start, so replay follows the value current at that moment.
	 */
	public boolean storeEnabled = true;
	FlurryDbHelper storage;
	public boolean enabled = true;
	private Context context;
	private boolean flurryAllowed = true;
	private boolean started;
	private String flurryKey;

	public FlurryLogger(Context context, boolean flurryAllowed) {
		// Must be assigned before isFlurryAllowed runs, since that method reads it.
		this.flurryAllowed = flurryAllowed;
		this.enabled = isFlurryAllowed();
		// A disabled logger returns here, leaving handler, storage, context and flurryKey null;
		// stopSession and startSession then return early.
		if (!this.enabled) {
			return;
		}

		this.context = context;
		HandlerThread flurryHandleThread = new HandlerThread("framework.flurry_logger", Process.THREAD_PRIORITY_BACKGROUND);
		flurryHandleThread.start();

		this.handler = new Handler(flurryHandleThread.getLooper());
		this.storage = new FlurryDbHelper(context);

		flurryKey = RemoteConfig.getString("libCommons", "Analytics", "FlurryKey");
		storeEnabled = RemoteConfig.getBooleanWithDefault(true, "libCommons", "Analytics", "EnableFlurryEventStore");

		if (!TextUtils.isEmpty(flurryKey)) {
			FlurryAgent.Builder builder = new FlurryAgent.Builder()
					.withLogEnabled(true)
					.withLogLevel(Log.VERBOSE)
					.withCaptureUncaughtExceptions(true)
					.withListener(new FlurryAgentListener() {
						@Override
						public void onSessionStarted() {
							if (storeEnabled) {
								// Replay runs on the background handler thread rather than inside
								// the callback.
								handler.post(new FlurryStoredEventsTask(FlurryLogger.this));
							}
						}
					});
			builder.build(context, flurryKey);
		} else {
			ConfigLogger.warn("FlurryLogger", "Flurry key is empty");
		}
	}

	/**
	 * @return flurry是否允许执行
	 */
	private boolean isFlurryAllowed() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return false;
		} else {
			try {
				// Touching the class forces it to load, so when the Flurry classes are absent at
				// runtime this throws NoClassDefFoundError and Flurry is treated as disabled;
				// below API 16 it is never enabled.
				FlurryAgent.class.getName();
			} catch (NoClassDefFoundError e) {
				return false;
			}
		}
		return this.flurryAllowed && RemoteConfig.getBooleanWithDefault(true, "libCommons", "Analytics", "EnableFlurry");
	}

	/**
	 * 与flurry交互：结束当前会话
	 */
	public final void stopSession() {
		if (!this.enabled) return;

		if (this.started) {
			FlurryAgent.onEndSession(this.context);
		} else {
			ConfigLogger.debug("FlurryLogger", "!!!!!!!!!!!!!!!!!!!! stop() with isStarted as FALSE");
		}
		this.started = false;
	}

	/**
	 * 与flurry交互：开始新的会话
	 */
	public final void startSession(Context context) {
		// Checked before enabled, so a disabled logger, whose key was never read, also takes this
		// branch.
		if (TextUtils.isEmpty(flurryKey)) {
			ConfigLogger.warn("Flurry key is empty");
			return;
		}
		if (!this.enabled) return;

		FlurryAgent.onStartSession(context);
		// Failures here are logged and ignored, so the session still counts as started.
		try {
			AutopilotEvents.requestActiveFramework();
		} catch (Throwable e) {
			ConfigLogger.warn("FlurryLogger", "call AutopilotEvent.onActive failure");
		}
		this.started = true;
	}

	/**
	 * 缓存flurry事件的本地数据库
	 */
	static final class FlurryDbHelper extends SQLiteOpenHelper {

		private final static String FLURRY_TABLE_NAME = "FlurryData";

		private final static String EVENT_NAME = "event_name";
		private final static String EVENT_VALUE = "event_value";
		private final static String TEXT = "text";

		FlurryDbHelper(Context context) {
			super(context, "flurry.db", null, 1);
		}

		/**
		 * Returns null instead of throwing when the database cannot be opened, reporting the
		 * exception message as a Flurry event; callers must check for null.
		 */
		final SQLiteDatabase getWritableDb() {
			SQLiteDatabase db = null;
			try {
				db = getWritableDatabase();
			} catch (Exception e) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Exception", e.getMessage());
				FlurryAgent.logEvent("FLURRYLOGGER_CANT_getWritableDatabase", params);
			}
			return db;
		}

		/**
		 * 从数据库读取缓存的事件，并把事件参数恢复成{key:value}的格式
		 */
		static HashMap<Long, StoredEvent> loadStoredEvents(SQLiteDatabase db) {
			// Keyed by rowid so the replay task can delete exactly the rows it delivered; as a
			// HashMap, its iteration order does not follow insertion order.
			HashMap<Long, StoredEvent> events = new HashMap<>();
			Cursor cursor = null;
			try {
				cursor = db.query(FLURRY_TABLE_NAME, new String[]{
						"rowid",
						EVENT_NAME,
						EVENT_VALUE
				}, null, null, null, null, null);
				
				if (cursor == null) {
					return events;
				}
				
				ConfigLogger.debug("FlurryLogger", "getFlurryItems(), cursor count = " + cursor.getCount());
				while (cursor.moveToNext()) {
					ByteArrayInputStream bais = new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex(EVENT_VALUE)));
					ObjectInputStream objectInputStream = null;
					// A ClassNotFoundException ends the loop but keeps the rows read so far; an
					// IOException from a bad blob only skips that row.
					try {
						objectInputStream = new ObjectInputStream(bais);
						long rowId = cursor.getLong(cursor.getColumnIndex("rowid"));
						String eventName = cursor.getString(cursor.getColumnIndex(EVENT_NAME));
						ConfigLogger.debug("FlurryLogger", "id   " + rowId + "  eventName  " + eventName);
						StoredEvent storedEvent = new StoredEvent(eventName, (Map<String, String>) objectInputStream.readObject());
						events.put(rowId, storedEvent);
						
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						// 无法还原事件参数时停止读取
						break;
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (objectInputStream != null) {
							try {
								objectInputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						try {
							bais.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				// Any other failure, such as on the query, returns whatever was collected before
				// it.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return events;
		}

		/**
		 * Serializes the map with ObjectOutputStream; values must be Serializable, otherwise the
		 * write throws an IOException and 0 is returned with nothing inserted.
		 */
		final long insertEvent(String eventName, Map<String, String> eventValue) {
			ContentValues values = new ContentValues();

			values.put(EVENT_NAME, eventName);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = null;
			try {
				objectOutputStream = new ObjectOutputStream(baos);
				objectOutputStream.writeObject(eventValue);
				values.put(EVENT_VALUE, baos.toByteArray());
			} catch (IOException e) {
				return 0;
			} finally {
				if (objectOutputStream != null) {
					try {
						objectOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The database is opened only after serialization succeeded; a null database yields
			// -1, the same value SQLiteDatabase.insert returns on error.
			SQLiteDatabase db = getWritableDb();
			if (db != null) {
				return db.insert(FLURRY_TABLE_NAME, null, values);
			}
			return -1;
		}

		/**
		 * Deletes all listed rows in one transaction, so they are removed together or, if any
		 * delete throws, rolled back together; an empty list returns without opening the database.
		 */
		final void deleteEvents(ArrayList<String> rowIds) {
			if (rowIds.isEmpty()) return;

			SQLiteDatabase db = null;
			try {
				db = getWritableDb();
				if (db != null) {
					db.beginTransaction();
					for (String rowId : rowIds) {
						// Row ids are concatenated into the where clause; the replay task passes
						// String.valueOf of long rowids, giving e.g. "rowid = 42".
						db.delete(FLURRY_TABLE_NAME, "rowid = " + rowId, null);
					}
					db.setTransactionSuccessful();
				}
			} catch (Exception e) {
				ConfigLogger.debug("FlurryLogger", Log.getStackTraceString(e));
			} finally {
				if (db != null) {
					try {
						db.endTransaction();
						db.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				Map<String, String> columnValuePairs = new HashMap<>();
				columnValuePairs.put(EVENT_NAME, TEXT);
				columnValuePairs.put(EVENT_VALUE, "blob");
				createTable(db, FLURRY_TABLE_NAME, columnValuePairs);
				db.setTransactionSuccessful();
				return;
			} finally {
				db.endTransaction();
			}
		}

		/**
		 * Builds e.g. "CREATE TABLE IF NOT EXISTS FlurryData (event_name text, event_value
		 * blob);": with two columns, index 1 < 2 appends a comma and index 2 does not. Column
		 * order follows the map's iteration order, and no key column is declared.
		 */
		private static void createTable(SQLiteDatabase db, String tableName, Map<String, String> columnValuePairs) {
			StringBuilder builder = new StringBuilder();
			builder.append("CREATE TABLE IF NOT EXISTS ");
			builder.append(tableName);
			builder.append(" (");

			int index = 0;
			int columnValuePairsSize = columnValuePairs.size();
			Set<String> columns = columnValuePairs.keySet();
			for (String column : columns) {
				index++;
				String columnType = columnValuePairs.get(column);

				builder.append(column);
				builder.append(" ");
				builder.append(columnType);

				if (index < columnValuePairsSize) {
					builder.append(", ");
				}
			}
			builder.append(");");
			db.execSQL(builder.toString());
		}

		/**
		 * One cached event as read back by loadStoredEvents: its name and deserialized parameter
		 * map.
		 */
		final static class StoredEvent {
			String eventName;
			Map<String, String> eventValues;

			StoredEvent(String eventName, Map<String, String> eventValues) {
				this.eventName = eventName;
				this.eventValues = eventValues;
			}
		}
	}
}
