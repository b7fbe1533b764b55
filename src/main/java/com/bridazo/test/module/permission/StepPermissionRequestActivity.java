/*
 * Gates the screen on a set of runtime permissions. onCreate finishes at once when
 * PermissionHelper reports them held; otherwise it hides the in-app requestDialog and calls
 * checkAndRequestPermissions, which either asks the system or opens the app settings screen. A
 * shared-preference flag records that the system request was already made, and the
 * openedAppSettings field carries a settings detour over to onResume. onRequestPermissionsResult
 * and onResume both finish on success and otherwise reveal the dialog, whose access button repeats
 * the request through the static requestPermissions.
 */
package com.bridazo.test.module.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.button.MaterialButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.AnalyticsEvents;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.PermissionHelper;
import com.weldeza.sports.ads.BasePreferences;
import com.weldeza.sports.ads.StatusBarUtils;

import java.util.HashMap;

public final class StepPermissionRequestActivity extends HSAppCompatActivity {
    /**
     * Lazily created map from view id to View, filled by getCachedView; it stays null until the
     * first lookup.
     */
    private HashMap viewCache;

    private final void checkAndRequestPermissions() {
        // The flag read here lives in named preferences, so the choice below survives the activity
        // being recreated.
        BasePreferences preferenceStore = BasePreferences.getNamedInstance(this, this.prefName);

        // No rationale is offered any more and the request was already made once
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && preferenceStore.getBooleanOr(this.hasShowedDialogKey, false)) {
            PermissionHelper.openAppSettings(this);
            // Lets onResume, which runs when the user comes back from settings, show the dialog
            // again if permissions are still missing.
            this.openedAppSettings = true;
        } else {
            // On the first run the stored flag is false, so this branch runs even before any
            // rationale state exists; WRITE_EXTERNAL_STORAGE is requested here but is not part of
            // the rationale test above. Request code 0xA comes back in onRequestPermissionsResult,
            // which does not compare it.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 0xA);
            // Written after the request is issued, so the next call with every rationale withheld
            // goes to settings instead of another system prompt.
            preferenceStore.putBooleanNow(this.hasShowedDialogKey, true);
        }
    }

    private final String prefName = "optimizer_step_permission_request_activity";
    private final String hasShowedDialogKey = "PREF_KEY_HAS_SHOWED_REQUEST_DIALOG";
    private boolean openedAppSettings;

    public final void finish() {
        super.finish();
        // Closing plays the same animation pair used on entry.
        overridePendingTransition(R.anim.enter_app_activity_in, R.anim.enter_app_activity_out);
    }

    // Looks up views by id once and keeps them for later calls
    public final View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A missing id is stored as null, so get returns null again and findViewById is retried on
        // the next call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public final void onCreate(Bundle bundle) {
        // Uses the same animation pair as finish.
        overridePendingTransition(R.anim.enter_app_activity_in, R.anim.enter_app_activity_out);
        super.onCreate(bundle);
        setContentView(R.layout.activity_step_permission);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setTranslucentStatusBarView(this);

        // Checked before any UI work, so a user who already granted everything never sees a prompt
        // or the dialog.
        if (PermissionHelper.hasRequiredPermissions()) {
            finish();
            return;
        }

        LinearLayout linearLayout = (LinearLayout) getCachedView(R.id.requestDialog);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "requestDialog");
        // The in-app dialog stays hidden while the system prompt is up.
        linearLayout.setVisibility(View.INVISIBLE);
        checkAndRequestPermissions();
        ((MaterialButton) getCachedView(R.id.button_access)).setOnClickListener(new AccessButtonClickListener(this));
        // Logged only when the screen is really shown, not on the early finish above.
        AnalyticsEvents.logEvent("Authorization_Viewed");
    }

    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // This is logged whether or not the other permissions were
        // granted.
        if (ContextCompat.checkSelfPermission(HSApplication.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            AnalyticsEvents.logEvent("Authorization_IMEI_Enabled");
        }

        // Success finishes the activity and leaves the dialog hidden.
        if (PermissionHelper.hasRequiredPermissions()) {
            AnalyticsEvents.logEvent("Authorization_Succeed");
            finish();
            return;
        }

        LinearLayout linearLayout = (LinearLayout) getCachedView(R.id.requestDialog);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "requestDialog");
        // The dialog is shown again only after a result that leaves something
        // missing.
        linearLayout.setVisibility(View.VISIBLE);
    }

    public final void onResume() {
        super.onResume();
        // onResume also runs right after onCreate and after the system prompt closes; permissions
        // granted in the settings screen are caught here on return.
        if (PermissionHelper.hasRequiredPermissions()) {
            AnalyticsEvents.logEvent("Authorization_Succeed");
            finish();
        } else if (this.openedAppSettings) {
            this.openedAppSettings = false;
            LinearLayout linearLayout = (LinearLayout) getCachedView(R.id.requestDialog);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "requestDialog");
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    static final class AccessButtonClickListener implements View.OnClickListener {
        private final StepPermissionRequestActivity activity;

        AccessButtonClickListener(StepPermissionRequestActivity activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            // Runs the same branch test as onCreate, so a tap may open settings rather than the
            // system prompt; the dialog is hidden meanwhile and reappears through
            // onRequestPermissionsResult or onResume.
            StepPermissionRequestActivity.requestPermissions(this.activity);
            LinearLayout linearLayout = (LinearLayout) this.activity.getCachedView(R.id.requestDialog);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "requestDialog");
            linearLayout.setVisibility(View.INVISIBLE);
            AnalyticsEvents.logEvent("Authorization_Clicked");
        }
    }

    /**
     * Static entry point that lets the nested listener reach the private
     * checkAndRequestPermissions.
     */
    public static final void requestPermissions(StepPermissionRequestActivity activity) {
        activity.checkAndRequestPermissions();
    }
}
