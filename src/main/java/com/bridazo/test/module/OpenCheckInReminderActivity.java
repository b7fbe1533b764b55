/*
 * Asks the user for calendar read and write access before check-in reminders are turned on. On
 * creation the screen closes at once if both permissions are already granted. Otherwise the access
 * button requests both, and the later button just closes the screen. When the permission result
 * arrives the real permission state is read again. Only if both are granted does it enable
 * reminders through CheckInRemindManager and close.
 */
package com.bridazo.test.module;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.button.MaterialButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.CheckInRemindManager;
import com.weldeza.sports.ads.StatusBarUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class OpenCheckInReminderActivity extends HSAppCompatActivity {
    private HashMap viewCache;

    /**
     * Looks each id up once and keeps the view for later calls; an id that resolves to null is
     * stored as null and so is looked up again next time.
     */
    private View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(id) ;
        if (view == null) {
            view = this.findViewById(id) ;
            this.viewCache.put(id, view) ;
        }
        return view;
    }


    /**
     * Both permissions must be granted (0 is PackageManager.PERMISSION_GRANTED); holding only one
     * counts as not granted.
     */
    private static boolean hasCalendarPermissions() {
        return ContextCompat.checkSelfPermission(HSApplication.getContext(), "android.permission.READ_CALENDAR") == 0 && ContextCompat.checkSelfPermission(HSApplication.getContext(), "android.permission.WRITE_CALENDAR") == 0;
    }

    @Override
    public final void finish() {
        super.finish();
        // Applied after super.finish() so the closing transition uses the same animation pair as
        // the opening one.
        this.overridePendingTransition(R.anim.enter_app_activity_in, R.anim.enter_app_activity_out);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Set before the layout is built so the opening transition uses these animations.
        this.overridePendingTransition(R.anim.enter_app_activity_in, R.anim.enter_app_activity_out);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_open_check_in_reminder);
        StatusBarUtils.setTransparentStatusBar((Activity)this);
        StatusBarUtils.setTranslucentStatusBarView((Activity)this);
        // When both are already granted the buttons are never wired, since the screen is
        // finishing.
        if (hasCalendarPermissions()) {
            this.finish();
        } else {
            ((MaterialButton)this.findViewCached(R.id.button_access)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ActivityCompat.requestPermissions((Activity)OpenCheckInReminderActivity.this, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, 10);
                }
            }));
            ((TextView)this.findViewCached(R.id.button_latter)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    OpenCheckInReminderActivity.this.finish();
                }
            }));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grantResults are not examined. The check re-reads the real state,
        // so a partial grant leaves the screen open with nothing enabled.
        if (hasCalendarPermissions()) {
            CheckInRemindManager.INSTANCE.setRemindEnabled(true);
            this.finish();
        }

    }
}
