/*
 * Collects key-value pairs for the table named at construction and hands them to Reporter when
 * report is called. The put methods chain, and a repeated key keeps the last value put.
 */
package com.weldeza.sports.ads;

import android.content.ContentValues;

/** A data-report row of one of the game SDK's tables, sent through Reporter when report is called. */
public class GameMoneyRequest {
    private final String tableName;
    private final ContentValues values = new ContentValues();

    public GameMoneyRequest(String tableName) {
        this.tableName = tableName;
    }

    public GameMoneyRequest putLong(String key, long value) {
        values.put(key, value);
        return this;
    }

    public GameMoneyRequest putInt(String key, int value) {
        values.put(key, value);
        return this;
    }

    public GameMoneyRequest putString(String key, String value) {
        values.put(key, value);
        return this;
    }

    public GameMoneyRequest putByte(String key, Byte value) {
        values.put(key, value);
        return this;
    }

    public void report() {
        // The values map itself is passed, not a copy, so puts made after report change the same
        // object that Reporter was given.
        Reporter.report(tableName, values, false);
    }
}
