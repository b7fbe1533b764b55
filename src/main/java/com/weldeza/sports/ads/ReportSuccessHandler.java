/*
 * After a successful upload, deletes the uploaded events from the event table. It is passed to the
 * upload as the ReportCallback; a false result leaves the rows for a later tick.
 */
package com.weldeza.sports.ads;

import com.brinotor.dataanalytics.db.EventProvider;

import java.util.ArrayList;

/***
 * 上传数据成功回调结束后，清除已经上传的数据
 */
final class ReportSuccessHandler implements EventReporter.ReportCallback {
    private ArrayList<EventRecord> events;
    ReportSuccessHandler(ArrayList<EventRecord> events) {
        this.events = events;
    }

    @Override
    public final void onResult(boolean success) {
        final String logTag = "DA_ReportCallback";
        if (success) {
            Logger.log(logTag, "removeUselessEventFromDb");
            ArrayList<EventRecord> list = this.events;
            if (list == null || list.isEmpty()) {
                return;
            }
            EventStorage eventStorage = new EventStorage();
            ArrayList<EventRecord> events = this.events;
            DeleteCallback callback = new DeleteCallback(this);
            Logger.log("DA_EventStorage", "removeEventsBeans");
            if (events != null && !events.isEmpty()) {
                EventDbHandler eventDbHandler = eventStorage.dbHandler;
                if (events != null && !events.isEmpty()) {
                    // Tracks the smallest and largest _id in the list; for example, ids 5, 6 and 9
                    // give a min of 5 and a max of 9.
                    long min_id = Integer.MAX_VALUE;
                    long max_id = 0;
                    for (EventRecord bean: events) {
                        if (bean.id < min_id) {
                            min_id = bean.id;
                        }
                        if (bean.id > max_id) {
                            max_id = bean.id;
                        }
                    }
                    // BETWEEN is inclusive, so ids 5, 6 and 9 produce "_id BETWEEN 5 AND 9", and
                    // rows with id 7 or 8 are deleted too, whether or not they were in the list.
                    String selection = "_id" + " BETWEEN " + min_id + " AND " + max_id;
                    Logger.log("DA_EventDBHandler", "delete: " + selection);
                    // Token 20 and the DeleteCallback cookie identify this delete to the db
                    // handler.
                    eventDbHandler.startDelete(20, callback, EventProvider.getContentUri(), selection, null);
                } else {
                    Logger.log("DA_EventDBHandler", "removeEventsByBeans but no beans-");
                }
            }
        }
    }
}
