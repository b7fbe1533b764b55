/*
 * Builds one report row field by field and sends it to one of two tables. Each setter stores its
 * value under a fixed column key and returns this, so calls can be chained; setting the same
 * column again replaces the old value. Both send methods pass Reporter a copy of the values, so
 * the builder can be changed or sent again without altering a row that was already handed over.
 */
package com.weldeza.sports.ads;

import android.content.ContentValues;

/** The row that tells how a game's page loaded: each step's name, time, speed and the game it was. */
public final class GameLoadReport {
    /**
     * Shared by both send methods; a column whose setter was never called is simply absent from
     * the row.
     */
    private final ContentValues values = new ContentValues();

    public GameLoadReport setEventName(String eventName) {
        values.put("event", eventName);
        return this;
    }

    public GameLoadReport setLastEvent(String lastEvent) {
        values.put("last_event", lastEvent);
        return this;
    }

    public GameLoadReport setElapsedTime(int elapsedTime) {
        values.put("elapsed", elapsedTime);
        return this;
    }

    public GameLoadReport setSpeed(int speed) {
        values.put("speed", speed);
        return this;
    }

    public GameLoadReport setDetail(String detail) {
        values.put("detail", detail);
        return this;
    }

    public GameLoadReport setMessage(String message) {
        values.put("msg", message);
        return this;
    }

    public GameLoadReport setNetworkFlag(int networkFlag) {
        values.put("network", networkFlag);
        return this;
    }

    public GameLoadReport setReportId(String reportId) {
        values.put("report_id", reportId);
        return this;
    }

    public GameLoadReport setFrom(String from) {
        values.put("from", from);
        return this;
    }

    public GameLoadReport setGameId(String gameId) {
        values.put("gameid", gameId);
        return this;
    }

    public GameLoadReport setGameName(String gameName) {
        values.put("game_name", gameName);
        return this;
    }

    public GameLoadReport setStatus(short status) {
        values.put("status", status);
        return this;
    }

    /** Sends the load step. */
    public void report() {
        Reporter.report("gamemoneysdk_game_load", new ContentValues(values), false);
    }

    /** Sends which game was opened, and from where. */
    public void reportGame() {
        // Uses the same values as report but sends them to the record table, so one filled builder
        // can feed both tables.
        Reporter.report("gamemoneysdk_game_record", new ContentValues(values), false);
    }
}
