/*
 * Shows a one-button dialog naming the topic id passed in the intent, and finishes the activity
 * when the dialog is dismissed.
 */
package net.vallara.autopilot.rtot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Test builds only: tells the tester which autopilot topic a real-time test assigned to this
 * device.
 */
public class TestAlertActivity extends Activity {
    private static final String EXTRA_TOPIC_ID = "EXTRA_TOPIC_ID";

    /**
     * The NEW_TASK flag lets a non-activity context, such as the application, start this screen.
     */
    public static void start(Context context, String topicId) {
        Intent intent = new Intent(context, TestAlertActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity has no layout of its own. Dismissing the dialog by OK, back or an outside
        // tap calls finish. A missing extra shows as "null" after the message prefix.
        new AlertDialog.Builder(this)
                .setTitle("实验测试")
                .setMessage("实验话题：" + getIntent().getStringExtra(EXTRA_TOPIC_ID))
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
