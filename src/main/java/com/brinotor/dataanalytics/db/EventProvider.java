/*
 * Stores analytics events in one SQLite table, Events, and exposes it through a content URI so
 * other components can insert, query and delete rows. Each data method matches the URI against the
 * single registered path and ignores anything else. Storage goes through the shared EventDbHelper
 * singleton, and database errors on insert and delete are logged rather than thrown. The first
 * onCreate in a process also starts the auto-event and report handlers.
 */
package com.brinotor.dataanalytics.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AutoEventGenerator;
import com.weldeza.sports.ads.CustomIdGenerator;
import com.weldeza.sports.ads.DeviceIdentity;
import com.weldeza.sports.ads.EventDbHelper;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.ReportScheduler;
import com.weldeza.sports.ads.UuidProvider;

public class EventProvider extends ContentProvider {
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Process-wide guard, so a later onCreate in the same process does not post a second set of
     * handler messages.
     */
    private static boolean initialized = false;

    private static final int EVENTS = 0;

    static {
        // The authority is the package name plus ".com.brinotor.dataanalytics", and it must
        // match getContentUri. This runs at class load and needs HSApplication's context. That
        // context is set in attachBaseContext, which Android calls before any provider's onCreate.
        uriMatcher.addURI(HSApplication.getContext().getPackageName() + ".com.brinotor.dataanalytics",
                "Events", EVENTS);
    }

    /**
     * Callers should build URIs here; any change to this authority or path must also be made in
     * the static block, or every call falls into the default branch.
     */
    public static Uri getContentUri() {
        return Uri.parse("content://" + HSApplication.getContext().getPackageName() + ".com.brinotor.dataanalytics/Events");
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        Logger.d("DA_EventProvider", "delete");
        int eventCode = uriMatcher.match(uri);

        switch (eventCode) {
            case EVENTS: {
                EventDbHelper eventDbHelper = EventDbHelper.getInstance();
                try {
                    // A null selection deletes every row. The deleted-row count is discarded, so
                    // callers always get 0 whether or not rows were removed.
                    eventDbHelper.getWritableDatabase().delete("Events", selection, selectionArgs);
                } catch (Exception e) {
                    Logger.e("DA_EventDBHelper", "delete events error: " + e.getMessage());
                }
                break;
            }

            default:
                break;
        }

        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        Logger.d("DA_EventProvider", "insert");
        int eventCode = uriMatcher.match(uri);

        switch (eventCode) {
            case EVENTS: {
                EventDbHelper eventDbHelper = EventDbHelper.getInstance();
                Logger.d("DA_EventDBHelper", "insertEvent: " + values);
                // A null ContentValues is skipped. The new row id is dropped and the method
                // returns null even on success.
                if (values != null) {
                    try {
                        eventDbHelper.getWritableDatabase().insert("Events", null, values);
                    } catch (Exception e) {
                        Logger.e("DA_EventDBHelper", "insert events error: " + e.getMessage());
                    }
                }
                break;
            }

            default:
                break;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        Logger.d("DA_EventProvider", "onCreate");
        if (!initialized) {
            UuidProvider.customIdGenerator = new CustomIdGenerator();
            AutoEventGenerator autoEventGenerator = new AutoEventGenerator();
            // The first active-event message is delayed by INTERVAL milliseconds rather than sent
            // at once.
            autoEventGenerator.handler.sendEmptyMessageDelayed(AutoEventGenerator.ActiveHandler.WHAT, AutoEventGenerator.ActiveHandler.INTERVAL);
            ReportScheduler reportScheduler = new ReportScheduler();
            Logger.d("DA_ReportConsole", "Let's doReport");
            ReportScheduler.ReportHandler.scheduleNext(reportScheduler.handler);

            initialized = true;
        }
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.d("DA_EventProvider", "query");
        int eventCode = uriMatcher.match(uri);

        switch (eventCode) {
            case EVENTS: {
                EventDbHelper eventDbHelper = EventDbHelper.getInstance();
                Logger.d("DA_EventDBHelper", "queryAllEvents");
                // Unlike insert and delete, errors here reach the caller. groupBy and having are
                // always null, and the caller must close the returned Cursor.
                return eventDbHelper.getReadableDatabase().query("Events", projection, selection, selectionArgs, null, null, sortOrder);
            }

            default:
                return null;
        }
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Logger.d("DA_EventProvider", "update");
        return 0;
    }

}
