/*
 * Processes the tracker's event messages by their what code. Code 1 stores one event row and may
 * schedule a flush. Code 2 uploads stored events in batches, or registers a connectivity receiver
 * while offline. Code 3 re-requests a flush after the network returns, and code 4 starts country
 * detection. Flushes are coalesced by removing any pending what-2 message before posting a new one
 * 200 ms later, so the latest reason wins. Storage goes through tracker.storage, and the receiver
 * lives in tracker.networkReceiver, so this code registers at most one at a time.
 */
package com.weldeza.sports.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class EventHandlerCallback implements Handler.Callback {


    /**
     * Shared tracker whose handler, storage, context and networkReceiver field are read and
     * changed by every message case below.
     */
    final TridentEventTracker tracker;

    public EventHandlerCallback(TridentEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final boolean handleMessage(Message msg) {

        String reason;
        JsonObject item;
        boolean needToFix;
        long queryCount = 0;
        SQLiteDatabase temKsDb = null;
        Cursor cursor = null;
        SQLiteStatement insertStmt;
        String databaseSql;

        /*
            1 入库
            2 上报队列
            3 网络改变时发送异步消息队列
            4 check国家
         */
        switch (msg.what) {

            case 1:
                // msg.obj must be the wrapper built by enqueueEvent, holding the event under
                // "event"; a missing event or name throws here, before the try below, so it is not
                // caught in this method.
                item = (JsonObject) msg.obj;

                JsonObject event = item.getAsJsonObject("event");
                final String eventName = event.get("name").getAsString();
                try {

                    // session_start时若已有缓存事件，200ms后触发上报
                    if (eventName.equals("session_start") && this.tracker.storage.getCachedEvents().size() > 0) {
                        // Removing first keeps only one what-2 message queued and restarts its 200
                        // ms wait, so a burst of triggers produces a single flush.
                        this.tracker.handler.removeMessages(2);
                        this.tracker.handler.sendMessageDelayed(this.tracker.handler.obtainMessage(2, eventName), 200L);
                    }

                    // 直接采用同步写入数据库
                    try {

                        // If reading needToFix throws, the event is still stored, with NEED_TO_FIX
                        // written as 0.
                        needToFix = event.has("needToFix") ? event.get("needToFix").getAsBoolean() : false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        needToFix = false;
                    }

                    try {
                        SQLiteDatabase db = this.tracker.storage.getReadableDatabase();
                        String countSql = "SELECT COUNT(EVENT_ID) FROM TABLE_APEVENTS";
                        cursor = db.rawQuery(countSql, null);
                        // The count query yields one row; if it fails, queryCount stays 0 and the
                        // trim below is skipped for this event.
                        while (cursor.moveToNext()) {
                            queryCount = cursor.getInt(0);
                        }
                    } catch (Exception e) {
                        AcbLogger.logWithCaller("EventDBHelper.err:" + e.getMessage());
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // 数据库单表数据量控制
                    if (queryCount > 3000) {
                        StringBuilder deleteSql = new StringBuilder();
                        deleteSql.append("DELETE FROM " + "TABLE_APEVENTS");
                        deleteSql.append(" WHERE (SELECT COUNT(EVENT_ID) FROM ").append("TABLE_APEVENTS");
                        deleteSql.append(")> 3000");

                        // 只保留最新的3000条数据
                        deleteSql.append(" AND EVENT_ID IN ")
                                .append("(SELECT EVENT_ID FROM ")
                                .append("TABLE_APEVENTS")
                                .append(" ORDER BY ")
                                .append("TIMESTAMP desc")
                                .append(" LIMIT (SELECT COUNT (EVENT_ID) FROM ")
                                .append("TABLE_APEVENTS")
                                .append(")").append(" OFFSET 3000 ")
                                .append(") ");

                        try {
                            // A failed trim is only printed; the insert below still runs.
                            this.tracker.storage.getWritableDatabase().execSQL(deleteSql.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // errorTimes is reset per event, so both the 100-failure limit and the stored
                    // ERROR_TIMES count only this insert's retries.
                    try {
                        // 重置次数
                        this.tracker.storage.errorTimes = 0;

                        // Retries until a writable database and transaction are open, sleeping 10
                        // ms after each SQLException, and gives up after 100 failures by rethrowing
                        // the last SQLException. errorTimes counts those failures and is
                        // written into the row's ERROR_TIMES.
                        while (true) {
                            try {

                                temKsDb = this.tracker.storage.getWritableDatabase();
                                temKsDb.beginTransaction();
                            } catch (SQLException sqlException) {
                                this.tracker.storage.errorTimes++;
                                if (this.tracker.storage.errorTimes >= 100) {
                                    temKsDb = null;
                                    throw sqlException;
                                }
                                try {
                                    Thread.sleep(10L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                continue;
                            }
                            // Only parameters 4 to 7 are bound below, so AP_ID, URL and
                            // CONFIG_JSON are stored as NULL, following SQLite's rule for unbound
                            // parameters.
                            databaseSql = "INSERT INTO " + "TABLE_APEVENTS" + "(AP_ID,URL,CONFIG_JSON,EVENT_JSON,NEED_TO_FIX,TIMESTAMP,ERROR_TIMES) values(?,?,?,?,?,?,?)";
                            insertStmt = temKsDb.compileStatement(databaseSql);
                            break;
                        }

                        try {
                            insertStmt.bindString(4, event.toString());
                            insertStmt.bindLong(5, needToFix ? 1 : 0);
                            insertStmt.bindLong(6, System.currentTimeMillis());
                            insertStmt.bindLong(7, this.tracker.storage.errorTimes);
                            insertStmt.executeInsert();
                            insertStmt.clearBindings();
                        } catch (Exception e) {
                            // The insert error is logged and not rethrown, so the transaction
                            // below is still marked successful and commits without this event's
                            // row.
                            AcbLogger.logWithCaller("insertEvent err:" + e.getMessage() + " json:" + JsonFormatter.toPrettyString(event));
                        } finally {
                            if (insertStmt != null) {
                                insertStmt.close();
                            }
                        }


                        // Setting success only after the statement is closed means endTransaction
                        // in the finally block commits; a throw before this point makes it roll
                        // back.
                        temKsDb.setTransactionSuccessful();
                    } finally {
                        if (temKsDb != null) {
                            // temKsDb is nulled before the rethrow after 100 failures, so
                            // endTransaction is not called when no transaction was begun.
                            temKsDb.endTransaction();
                        }
                    }

                    // A backlog of 600 or more rows forces a flush with reason "storage_600",
                    // replacing any flush already pending.
                    int cnt = this.tracker.storage.getEventCount();
                    if (cnt >= 600) {
                        this.tracker.handler.removeMessages(2);
                        this.tracker.handler.sendMessageDelayed(this.tracker.handler.obtainMessage(2, "storage_" + Integer.toString(600)), 200L);
                    }

                    AcbLogger.logWithCaller("Trident insert to db jsonObj " + ((JsonObject) msg.obj).toString());
                } catch (Exception e) {
                    // Any failure in this branch, including the SQLException rethrown after 100
                    // retries, is logged and swallowed here, so the message loop keeps running.
                    AcbLogger.error("Trident insert to db" + e.getMessage());
                }

                // retention_info、session_end等事件优先级较高，需要立即进行上报
                if (eventName.equals("retention_info") || eventName.equals("session_end") || eventName.equals("ad_click") || eventName.equals("set_gdpr")) {
                    // This is reached even when storing failed, because the check sits outside the
                    // try; the flush then sends whatever rows are already stored.
                    this.tracker.handler.removeMessages(2);
                    this.tracker.handler.sendMessageDelayed(this.tracker.handler.obtainMessage(2, eventName), 200L);
                }
                break;

            // msg.obj is the reason string that uploadEvents sends as request_reason, such as an
            // event name or "storage_600".
            case 2:
                // 发送批处理
                reason = (String) msg.obj;

                // GDPR结果未确定时不上报
                if (TridentPrefs.getGdprConsent(this.tracker.context) == null) {
                    // Stored rows are kept, so a later flush after consent is decided uploads
                    // them.
                    break;
                }

                // 当前处于网络良好状态，上报数据到服务端
                if (NetworkUtil.isNetworkAvailable(this.tracker.context)) {
                    // All stored events are sent in chunks of 60, each as a separate request. For
                    // example, 130 events give uploads of 60, 60 and 10. The empty URL makes
                    // uploadEvents use its default endpoint.
                    List<EventRecord3> queue = this.tracker.storage.queryEvents();
                    if (queue.size()!=0) {
                        List<EventRecord3> batch = new ArrayList<EventRecord3>();
                        for (EventRecord3 evt : queue) {
                            batch.add(evt);
                            if (batch.size() >= 60) {
                                this.tracker.uploadEvents(batch, "", reason);
                                batch = new ArrayList<EventRecord3>();
                            }
                        }
                        if (batch.size() > 0) {
                            this.tracker.uploadEvents(batch, "", reason);

                        }
                    }

                } else if (this.tracker.networkReceiver == null) {
                    // 当前网络环境不好并且没有注册网络监听receiver，就注册网络变化广播接收器
                    final String xReason = reason;
                    // While this receiver exists and the network is down, further what-2 messages
                    // do nothing, and events stay in storage.
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    this.tracker.networkReceiver = new BroadcastReceiver() {
                        @Override
                        public final void onReceive(Context context, Intent intent) {
                            AcbLogger.logWithCaller("broadcastReceiver--------->:" + intent.getAction());
                            String action = intent.getAction();
                            // Returns early unless the action equals the connectivity-change
                            // action; the hash comparison only precedes that equals check.
                            if ((action.hashCode() == -1172645946 && action.equals("android.net.conn.CONNECTIVITY_CHANGE")) ? false : true) {
                                return;
                            }
                            // 网络环境改变，需要再次check，保证网络状态良好时发起上报操作
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                // A broadcast that still finds no network leaves the receiver
                                // registered to wait for the next change.
                                AcbLogger.logWithCaller("unregisterReceiver--------->");
                                try {
                                    // 反注册监听器
                                    context.unregisterReceiver(EventHandlerCallback.this.tracker.networkReceiver);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Clearing the field lets a later offline flush register a new
                                // receiver. The follow-up goes through what 3 so it is dropped if
                                // a flush is already queued.
                                EventHandlerCallback.this.tracker.networkReceiver = null;

                                // 发送上报消息，自动分批上传
                                EventHandlerCallback.this.tracker.handler.sendMessage(EventHandlerCallback.this.tracker.handler.obtainMessage(3, xReason));
                            }
                        }
                    };
                    AcbLogger.logWithCaller("registerReceiver--------->");
                    this.tracker.context.registerReceiver(this.tracker.networkReceiver, filter);
                }
                break;
            case 3:
                // 防止重复2
                if (!this.tracker.handler.hasMessages(2)) {
                    // Forwards the saved reason as a new what-2 message only when none is queued;
                    // otherwise the pending flush already covers these events.
                    this.tracker.handler.sendMessage(this.tracker.handler.obtainMessage(2, msg.obj));
                }
                break;
            case 4:
                // Starts the shared country detector with the tracker's context, on this handler's
                // thread.
                CountryDetector.InstanceHolder.instance.init(this.tracker.context);
                break;

        }
        // Returning false tells Handler the message was not fully consumed, so Handler's own
        // handleMessage also runs, as Handler.Callback defines.
        return false;
    }
}
