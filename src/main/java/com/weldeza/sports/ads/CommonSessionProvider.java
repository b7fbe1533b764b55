/*
 * call() picks a one-shot task by method name, builds it with the shared manager, and runs it on
 * the calling thread. The data methods are inert and return null or 0.
 */
package com.weldeza.sports.ads;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;

/**
 * The session provider at CommonSessionUri.getSessionUri: SessionEvents hands it each activity start
 * and stop and each ad click, which it runs on CommonSessionManager, the one that sends the
 * net.acb.diverse.session SESSION_START and SESSION_END broadcasts.
 */
public final class CommonSessionProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Nothing is set up here; the manager is created on the first call().
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        CommonSessionManager manager = CommonSessionManager.getInstance();
        // Each recognised method returns an empty Bundle after its task runs. An unknown name
        // returns null, so the caller can tell whether it was handled.
        if ("METHOD_ON_ACTIVITY_START".equals(method)) {
            new ActivityStartTask(manager).run();
        } else if ("METHOD_ON_ACTIVITY_STOP".equals(method)) {
            // Missing extras count as not back-pressed.
            new ActivityStopTask(manager, extras != null && extras.getBoolean("EXTRA_IS_BACK_PRESSED")).run();
        } else if ("METHOD_UPDATE_AD_CLICK_TIME".equals(method) && extras != null) {
            new AdClickUpdateTask(manager, extras.getLong("EXTRA_AD_CLICK_TIME"),
                    (HashMap) extras.getSerializable("EXTRA_AD_EVENT_INFO"), extras.getString("EXTRA_AD_META")).run();
        } else {
            return null;
        }
        return new Bundle();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
