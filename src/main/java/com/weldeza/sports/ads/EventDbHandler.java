/*
 * Runs asynchronous content-provider operations on the analytics Events table. insertEvent writes
 * an event as two columns, its name and its JSON text. Query completions turn cursor rows into
 * EventRecord lists and hand them to an EventStorage.Callback passed as the cookie. Token 10 reads
 * every row, token 11 reads at most queryLimit rows, and token 20 delete completions are only
 * logged. Work on the worker thread goes through EventWorkerHandler, which catches and logs
 * exceptions from the base worker.
 */
package com.weldeza.sports.ads;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brinotor.dataanalytics.db.EventProvider;
import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;

public final class EventDbHandler extends AsyncQueryHandler {

    /**
     * Row cap for token-11 queries. With the default of 0, the read loop stops before the first
     * row and the callback gets an empty list.
     */
    public int queryLimit = 0;

    EventDbHandler() {
        super(HSApplication.getContext().getContentResolver());
    }

    final void insertEvent(AnalyticsEvent event) {
        Logger.i("DA_EventDBHandler", "insert");
        if (event == null) {
            return;
        }

        Uri uri = EventProvider.getContentUri();
        ContentValues values = new ContentValues();
        values.put("eventName", event.eventName);
        values.put("event", event.toJson().toString());
        // Uses token 0 and a null cookie. onInsertComplete only logs, so no caller learns the
        // result.
        startInsert(0, null, uri, values);
    }

    @Override
    protected final Handler createHandler(Looper looper) {
        // AsyncQueryHandler calls this to build the handler for its worker thread. Returning the
        // subclass puts a try/catch around every provider operation.
        return new EventWorkerHandler(looper);
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        super.onDeleteComplete(token, cookie, result);
        int TOKEN_DELETE = 20;
        if (token == TOKEN_DELETE) {
            Logger.i("DA_EventDBHandler", "onDeleteComplete: " + result);
        }
    }

    @Override
    protected void onInsertComplete(int token, Object cookie, Uri uri) {
        super.onInsertComplete(token, cookie, uri);
        Logger.i("DA_EventDBHandler", "onInsertComplete");
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);

        int TOKEN_QUERY_ALL_EVENT = 10;
        int TOKEN_QUERY_SOME_EVENT = 11;
        if (token == TOKEN_QUERY_ALL_EVENT) {
            Logger.i("DA_EventDBHandler", "queryAllEventsComplete");
            ArrayList<EventRecord> queryEvents = new ArrayList<>();
            try {
                // A null cursor or a failing column read is caught below. The callback then gets
                // only the rows read before the failure.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    String eventName = cursor.getString(cursor.getColumnIndex("eventName"));
                    String eventData = cursor.getString(cursor.getColumnIndex("event"));
                    queryEvents.add(new EventRecord(id, eventName, eventData));
                }
            } catch (Exception e) {
                Logger.i("DA_EventDBHandler", "queryAllEventsComplete move cursor fail: " + e.getMessage());
            } finally {
                // Closing in finally releases the cursor even when reading throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            try {
                // The callback runs even after a read failure. A null cookie, or one that is not a
                // Callback, throws here and is logged.
                EventStorage.Callback querySomeEventsCallback = ((EventStorage.Callback) cookie);
                querySomeEventsCallback.onEventsLoaded(queryEvents);
            } catch (Exception e) {
                Logger.w("DA_EventDBHandler", "queryAllEventsComplete callback fail: " + e.getMessage());
            }
        } else if (token == TOKEN_QUERY_SOME_EVENT) {
            handleSomeEventsQuery(cookie, cursor);
        }
    }

    /**
     * Same flow as the token-10 branch, but it stops after queryLimit rows.
     */
    private void handleSomeEventsQuery(Object cookie, Cursor c) {
        Logger.i("DA_EventDBHandler", "querySomeEventsComplete");
        ArrayList<EventRecord> queryEvents = new ArrayList<>();
        try {
            int queryLimitCount = 0;
            while (c.moveToNext()) {
                // The limit is checked before the count rises, so at most queryLimit rows are
                // kept. For example, a limit of 3 with 5 rows gives records for rows 1 to 3.
                if (queryLimitCount >= queryLimit) {
                    break;
                }
                queryLimitCount++;
                long id = c.getLong(c.getColumnIndex("_id"));
                String eventName = c.getString(c.getColumnIndex("eventName"));
                String eventData = c.getString(c.getColumnIndex("event"));
                queryEvents.add(new EventRecord(id, eventName, eventData));
            }
        } catch (Exception e) {
            Logger.i("DA_EventDBHandler", "queryAllEventsComplete move cursor fail: " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        try {
            EventStorage.Callback querySomeEventsCallback = ((EventStorage.Callback) cookie);
            querySomeEventsCallback.onEventsLoaded(queryEvents);
        } catch (Exception e) {
            Logger.w("DA_EventDBHandler", "querySomeEventsComplete callback fail: " + e.getMessage());
        }
    }

    final class EventWorkerHandler extends AsyncQueryHandler.WorkerHandler {

        EventWorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Exceptions from the base worker's handling are logged and dropped, so they never
            // reach the worker thread's looper.
            try {
                super.handleMessage(msg);
            } catch (Exception e) {
                Logger.i("DA_EventDBHandler", "EventWorkerHandler handle message error: " + e.getMessage());
            }
        }
    }
}
