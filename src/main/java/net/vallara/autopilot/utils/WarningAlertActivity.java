/*
 * Starts a screen whose only content is a dialog showing the message passed in the intent;
 * dismissing the dialog closes the screen.
 */
package net.vallara.autopilot.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Debug builds only: shows the autopilot server's warning (a misconfigured request) in a dialog.
 */
public class WarningAlertActivity extends Activity {
    private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    /**
     * The NEW_TASK flag lets callers without an activity, for example an application context,
     * launch it.
     */
    public static void start(Context context, String message) {
        Intent intent = new Intent(context, WarningAlertActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message is shown as given, with no prefix. The dismiss listener calls finish, so OK,
        // back or an outside tap all close the otherwise empty activity.
        new AlertDialog.Builder(this)
                .setTitle("实验配置提醒")
                .setMessage(getIntent().getStringExtra(EXTRA_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
