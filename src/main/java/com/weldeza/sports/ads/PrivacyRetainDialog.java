/*
 * Second consent dialog, shown when the privacy dialog is declined. It shows a title and detail
 * text filled with the app name and offers agree or cancel. Agree logs an event, stores the grant
 * through PrivacyPrefs, dismisses the dialog and runs onAgree. Cancel dismisses it and runs
 * onCancel. Each callback runs only when it is not null. Back finishes the host activity, and
 * outside touches are ignored.
 */
package com.weldeza.sports.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;

public final class PrivacyRetainDialog extends AlertDialog {
    private Runnable onAgree;
    private Runnable onCancel;

    private HSAppCompatActivity activity;

    public PrivacyRetainDialog(HSAppCompatActivity activity, Runnable onAgree, Runnable onCancel) {
        super(activity);

        this.activity = activity;
        this.onAgree = onAgree;
        this.onCancel = onCancel;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed and finishes the host activity instead of only dismissing the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    activity.finish();
                    return true;
                }
                return false;
            }
        });
        setCanceledOnTouchOutside(false);

        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String appName = activity.getString(R.string.app_name);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(activity.getString(R.string.b7j, appName));
        TextView detail = (TextView) findViewById(R.id.ud);
        // The app name is passed twice to fill two placeholders in the detail format string.
        detail.setText(activity.getString(R.string.b7i, appName, appName));

        findViewById(R.id.bh0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logEvent("Privacy_RetainDialog_Agreed");

                // The grant is stored before onAgree runs, so the callback already sees consent
                // recorded.
                PrivacyPrefs.setPrivacyGranted();

                dismiss();

                if (onAgree != null) {
                    onAgree.run();
                }
            }
        });

        findViewById(R.id.c2j).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (onCancel != null) {
                    onCancel.run();
                }
            }
        });

        // Logged every time onCreate runs, that is each time the dialog is built.
        AnalyticsEvents.logEvent("Privacy_RetainDialog_Viewed");
    }
}
