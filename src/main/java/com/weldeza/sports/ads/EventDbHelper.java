/*
 * Owns the SQLite file data_analytics.db at schema version 1 as a lazily created, process-wide
 * singleton. The constructor opens the database for writing at once, so onCreate builds the Events
 * table on first use. A failure to open is only logged.
 */
package com.weldeza.sports.ads;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.tormerio.app.framework.HSApplication;

public class EventDbHelper extends SQLiteOpenHelper implements BaseColumns {

    /**
     * volatile lets other threads see a fully constructed helper under the double-checked locking
     * in getInstance.
     */
    private static volatile EventDbHelper instance;

    private EventDbHelper() {
        super(HSApplication.getContext(), "data_analytics.db", null, 1);
        try {
            getWritableDatabase();
        } catch (Exception e) {
            Logger.w("DA_EventDBHelper", "<init> error: " + e.getMessage());
        }
    }

    public static EventDbHelper getInstance() {
        if (instance == null) {
            synchronized (EventDbHelper.class) {
                if (instance == null) {
                    instance = new EventDbHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Logger.i("DA_EventDBHelper", "onCreate");
        // Because _id is INTEGER PRIMARY KEY, SQLite fills it with the rowid. eventName and event
        // match the keys that EventDbHandler writes and reads.
        String sqlCreate = "CREATE TABLE Events (_id INTEGER PRIMARY KEY,eventName TEXT,event TEXT)";
        sqLiteDatabase.execSQL(sqlCreate);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Nothing is migrated, so raising the version leaves the existing table as it is.
        Logger.i("DA_EventDBHelper", "onUpgrade");
    }
}
