/*
 * start stores the callback in a static field and opens this screen, whose onCreate requests
 * READ_PHONE_STATE. The result handler takes the callback, clears the field, finishes the screen
 * and runs the callback whether or not the permission was granted.
 */
package com.cmcm.cmgame.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/** Asks for the phone-state permission a game wants, then starts the game whatever the answer. */
public class PermissionRequestActivity extends Activity {
    /**
     * Being static, the field holds one pending callback, and a second start before the answer
     * replaces the first.
     */
    private static Callback callback;

    public static void start(Context context, Callback onDone) {
        callback = onDone;
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Callback onDone = callback;
        // The field is cleared before the callback runs, so a repeated result cannot run it twice.
        callback = null;
        finish();
        if (onDone != null) {
            onDone.onAsked();
        }
    }

    /** What runs once the permission was asked. */
    public abstract static class Callback {
        public abstract void onAsked();
    }
}
