/*
 * Keeps events as JSON rows in table TABLE_EVENTS of the SQLite file AutoPilot.db (schema version
 * 3), and lets callers read, rewrite, count and delete them. Every read goes through queryEvents,
 * which turns each row into an AutopilotEventRecord. queryOldestEvent and queryUnsentEvents only
 * build the SQL for it, and both consider only rows with NEED_TO_FIX=0. updateEvents writes edited
 * JSON back and clears NEED_TO_FIX. When DeviceUtils.isDebuggable is true, deleteEvents first
 * copies the rows into TABLE_EVENTS_LOG_DEBUG and sends each record's JSON to the static
 * messenger.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class AutopilotEventDbHelper extends SQLiteOpenHelper {
    public static Messenger replyMessenger;
    /**
     * When set and its binder is alive, this receives one Message per record passed to
     * deleteEvents, only while DeviceUtils.isDebuggable is true; the record's JSON is under key
     * "data" in a Bundle held in msg.obj.
     */
    public static Messenger messenger;

    public Context context;

    public AutopilotEventDbHelper(Context context) {
        // Version 3 drives onUpgrade, so a database still at version 1 or 2 is stepped through
        // each intermediate version.
        super(context, "AutoPilot.db", null, 3);
        this.context = context;
    }

    /**
     * Builds, for example, "CREATE INDEX IF NOT EXISTS TABLE_EVENTS_EVENT_ID_index ON
     * TABLE_EVENTS(EVENT_ID);"; IF NOT EXISTS lets repeated calls pass without error.
     */
    private static void createIndex(SQLiteDatabase writableDatabase, String tableName, String columnName) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE INDEX IF NOT EXISTS ");
        builder.append(tableName + "_" + columnName + "_index");
        builder.append(" ON ");
        builder.append(tableName);
        builder.append("(");
        builder.append(columnName);
        builder.append(");");
        writableDatabase.execSQL(builder.toString());
    }

    /**
     * Because the sort is descending, this yields the NEED_TO_FIX=0 row with the largest
     * TIMESTAMP, or null when there is no such row.
     */
    public final AutopilotEventRecord queryOldestEvent() {
        List<AutopilotEventRecord> records = queryEvents("SELECT EVENT_ID,EVENT_JSON,TIMESTAMP FROM TABLE_EVENTS WHERE NEED_TO_FIX=0  ORDER BY TIMESTAMP desc LIMIT 1");

        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * Runs any SELECT that returns EVENT_ID, EVENT_JSON and TIMESTAMP, and the
     * AutopilotEventRecord constructor parses each row's JSON. On any Exception, including JSON
     * that is not an object, the error is logged and the rows read so far are returned, so the
     * result can be partial. The cursor is closed whenever it was opened.
     */
    public final List<AutopilotEventRecord> queryEvents(String sql) {
        List<AutopilotEventRecord> events = new ArrayList<AutopilotEventRecord>();
        Cursor query = null;
        try {
            query = getWritableDatabase().rawQuery(sql, null);
            while (query.moveToNext()) {
                long eventId = query.getLong(query.getColumnIndex("EVENT_ID"));
                long timestamp = query.getLong(query.getColumnIndex("TIMESTAMP"));
                String res = query.getString(query.getColumnIndex("EVENT_JSON"));
                events.add(new AutopilotEventRecord(eventId, res, timestamp));
            }
            if (query == null) {
                return events;
            }
        } catch (Exception e) {
            AutopilotStaticLogger.log("EventDBHelper.err:" + e.getMessage());
            if (query == null) {
                return events;
            }
        } catch (Throwable th) {
            if (query != null) {
                query.close();
            }
            throw th;
        }
        query.close();
        return events;
    }

    /**
     * Writes each record's current json back to its row and resets NEED_TO_FIX to 0, all in one
     * transaction with one compiled statement. A record whose write throws is logged and skipped;
     * the transaction is still marked successful, so the other rows commit.
     */
    public final void updateEvents(List<AutopilotEventRecord> records) {
        SQLiteDatabase database = null;
        SQLiteStatement statement = null;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            statement = database.compileStatement("UPDATE TABLE_EVENTS set EVENT_JSON = ?, NEED_TO_FIX = 0 WHERE EVENT_ID = ?");
            for (AutopilotEventRecord record : records) {
                JsonObject json = record.json;
                try {
                    statement.bindString(1, json.toString());
                    statement.bindLong(2, record.eventId);
                    statement.execute();
                    // Clears the bound values before the next record binds both parameters again.
                    statement.clearBindings();
                } catch (Exception e) {
                    AutopilotStaticLogger.log("insertEvent err:" + e.getMessage() + " json:" + JsonHelper.toJsonString(json));
                }
            }
            database.setTransactionSuccessful();
        } finally {
            if (statement != null) {
                statement.close();
            }
            if (database != null) {
                try {
                    // Commits if setTransactionSuccessful ran, and rolls back if an exception
                    // escaped before it.
                    database.endTransaction();
                } catch (IllegalStateException e) {
                }
            }
        }
    }

    /**
     * Counts every row, whatever its NEED_TO_FIX value; returns 0 if the query fails.
     */
    public final int countEvents() {
        Cursor query = null;
        int res = 0;
        try {
            query = getReadableDatabase().rawQuery("SELECT COUNT(EVENT_ID) FROM TABLE_EVENTS", null);
            while (query.moveToNext()) {
                res = query.getInt(0);
            }
            if (query == null) {
                return res;
            }
        } catch (Exception e) {
            AutopilotLogger.logDebug("EventDBHelper.err:" + e.getMessage());
            if (query == null) {
                return res;
            }
        } catch (Throwable th) {
            if (query != null) {
                query.close();
            }
            throw th;
        }
        query.close();
        return res;
    }

    /**
     * Returns NEED_TO_FIX=0 rows oldest first and leaves out the given records by id. For ids 4
     * and 7 the added clause is " AND EVENT_ID NOT IN(4,7) "; an empty list adds no clause.
     */
    public final List<AutopilotEventRecord> queryUnsentEvents(List<AutopilotEventRecord> excluded) {
        StringBuilder sb = new StringBuilder("SELECT EVENT_ID,EVENT_JSON,TIMESTAMP FROM TABLE_EVENTS WHERE NEED_TO_FIX=0 ");
        if (excluded.size() > 0) {
            sb.append(" AND EVENT_ID NOT IN(");
            for (AutopilotEventRecord record : excluded) {
                sb.append(record.eventId);
                sb.append(",");
            }
            // Drops the trailing comma left by the loop.
            sb.deleteCharAt(sb.length() - 1);
            sb.append(") ");
        }
        sb.append(" ORDER BY TIMESTAMP");

        return queryEvents(sb.toString());
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // NEED_TO_FIX defaults to 0, so rows stored without it are picked up by the NEED_TO_FIX=0
        // queries.
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_EVENTS (EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT, EVENT_JSON TEXT, TIMESTAMP LONG, NEED_TO_FIX INTEGER DEFAULT 0,  CONSTRAINT EVENT_ID_unique UNIQUE (EVENT_ID))");
        createIndex(db, "TABLE_EVENTS", "EVENT_ID");
        // The debug log table is created only when DeviceUtils.isDebuggable is true at creation
        // time; deleteEvents copies into it under the same check.
        if (DeviceUtils.isDebuggable(context)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_EVENTS_LOG_DEBUG (EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT, EVENT_JSON TEXT, TIMESTAMP LONG, NEED_TO_FIX INTEGER DEFAULT 0,  CONSTRAINT EVENT_ID_unique UNIQUE (EVENT_ID))");
            createIndex(db, "TABLE_EVENTS", "EVENT_ID");
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AutopilotStaticLogger.log("try to upgrade db from oldVersion:" + oldVersion + " to newVersion:" + newVersion);
        // The steps run in sequence: a version 1 database gets the NEED_TO_FIX column, then falls
        // through to the version 2 step, which adds the debug table.
        if (oldVersion == 1) {
            String str = "ALTER TABLE TABLE_EVENTS ADD COLUMN NEED_TO_FIX INTEGER DEFAULT 0;";
            AutopilotStaticLogger.log("sql:" + str);
            db.execSQL(str);
            oldVersion = 2;
            AutopilotStaticLogger.log("upgrade to 2 succeed.");
        }
        if (oldVersion == 2) {
            if (DeviceUtils.isDebuggable(context)) {
                db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_EVENTS_LOG_DEBUG (EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT, EVENT_JSON TEXT, TIMESTAMP LONG, NEED_TO_FIX INTEGER DEFAULT 0,  CONSTRAINT EVENT_ID_unique UNIQUE (EVENT_ID))");
                createIndex(db, "TABLE_EVENTS", "EVENT_ID");
            }
            AutopilotStaticLogger.log("upgrade to 3 succeed.");
        }
    }

    /**
     * Deletes the rows of the given records by id in one transaction; null or empty input does
     * nothing. For ids 3 and 9 the id list built is "3,9".
     */
    public final void deleteEvents(List<AutopilotEventRecord> eligible) {
        if (eligible == null || eligible.size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (AutopilotEventRecord record : eligible) {
            builder.append(record.eventId);
            builder.append(",");
            // A failure to send this message is printed and does not stop the deletion.
            if(DeviceUtils.isDebuggable(context)){
                try {
                    Message msg  = new Message();
                    Bundle data = new Bundle();
                    data.putString("data",record.json.toString());
                    msg.obj = data;
                    if(messenger != null && messenger.getBinder().isBinderAlive()) {
                        messenger.send(msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        // Removes the trailing comma; the list cannot be empty here because of the early return.
        builder.deleteCharAt(builder.length() - 1);
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            if (DeviceUtils.isDebuggable(context)) {
                // This runs before the DELETE, in the same transaction, so the rows still exist
                // when copied. Only NEED_TO_FIX=0 rows are copied, but every listed id is deleted.
                database.execSQL("INSERT INTO TABLE_EVENTS_LOG_DEBUG  SELECT * FROM TABLE_EVENTS WHERE EVENT_ID IN(" + builder + ") AND NEED_TO_FIX=0");
            }
            database.execSQL("DELETE FROM TABLE_EVENTS WHERE EVENT_ID IN(" + builder + ")");
            database.setTransactionSuccessful();
            if (database == null) {
                return;
            }
        } catch (Exception e) {
            // The failure is logged and the transaction ends without setTransactionSuccessful, so
            // neither the copy nor the delete is kept.
            AutopilotStaticLogger.log("EventDBHelper.ignore:" + e);
            if (database == null) {
                return;
            }
        } catch (Throwable th) {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (IllegalStateException e2) {
                }
            }
            throw th;
        }
        try {
            // Commits once the transaction was marked successful; an IllegalStateException from
            // ending it is ignored.
            database.endTransaction();
        } catch (IllegalStateException e3) {
        }
    }
}
