/*
 * Shows the app-upgrade dialog on the given activity in one of two forms. The forced form always
 * appears, cannot be cancelled, and its back key finishes the activity. Its update button starts
 * the download when the network is available and otherwise shows a toast. The normal form is
 * throttled by counters kept per upgrade version code in a named preference store, and each
 * display is recorded there. Both forms are shown first, then sized to part of the screen width
 * and given a custom background.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

public final class UpgradeDialogs {
    public static void showUpgradeAlert(boolean isForce, final Activity activity) {
        Dialog create;
        if (isForce) {
            final View inflate = LayoutInflater.from(activity).inflate(R.layout.w_, null);
            create = new AlertDialog.Builder(activity).setView(inflate).setCancelable(false).create();
            create.show();
            AnalyticsEvents.logEvent("Upgrade_Alert_Viewed", "type", "Force");
            // Back key closes the activity, since a forced upgrade cannot be skipped
            create.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Returning true consumes the key so the dialog itself does not react; any
                    // other key returns false for default handling.
                    if (i != 4) {
                        return false;
                    }
                    activity.finish();
                    return true;
                }
            });
            ((TextView) inflate.findViewById(R.id.bs8)).setText(activity.getString(R.string.b2g, new Object[]{activity.getString(R.string.app_name)}));
            // The forced dialog is never dismissed here, so it stays up after either outcome of
            // the click.
            inflate.findViewById(R.id.bs9).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (AppNetworkUtils.isNetworkAvailable()) {
                        AppUpgradeManager.getInstance().downloadApk();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.bda), Toast.LENGTH_SHORT).show();
                    }
                    AnalyticsEvents.logEventParams("Upgrade_Alert_Clicked", "type", "Force", "button", "Update");
                }
            });
        } else {
            // Defaults apply when config has no value: 2 for the daily limit, 4 for the total
            // limit and 3 hours between displays.
            int displayCountLimit = DefaultConfig.getIntWithDefault(2, new String[]{"Application", "Modules", "Upgrade", "UpgradeAlert", "DisplayCountLimit"});
            int maxTime = DefaultConfig.getIntWithDefault(4, new String[]{"Application", "Modules", "Upgrade", "UpgradeAlert", "MaxTime"});
            // Hours to milliseconds: the default 3 gives 3 × 60 × 60 × 1000 = 10,800,000 ms.
            long intervalMillis = (long) (DefaultConfig.getIntWithDefault(3, new String[]{"Application", "Modules", "Upgrade", "UpgradeAlert", "TimeIntervalInHour"}) * 60 * 60 * 1000);
            BasePreferences prefs = BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_upgrade_alert");
            AppUpgradeManager.getInstance();
            int todayCount = 0;
            // All counters are keyed by appending this version code, so a new upgrade config
            // version starts with fresh counts.
            int versionCode = AppUpgradeManager.getLastUpgradeConfigVersionCode();
            // Skip when the display limits are reached or the last display was too recent
            if (prefs.getInt("PREF_KEY_NAME_DISPLAY_COUNT".concat(String.valueOf(versionCode)), 0) > maxTime || (prefs.getInt("PREF_KEY_NAME_DISPLAY_ONE_DAY_COUNT".concat(String.valueOf(versionCode)), 0) > displayCountLimit && DateUtils.isSameDay(prefs.getLong("PREF_KEY_NAME_LAST_DISPLAY_TIME".concat(String.valueOf(versionCode)), 0L))) || System.currentTimeMillis() - prefs.getLong("PREF_KEY_NAME_LAST_DISPLAY_TIME".concat(String.valueOf(versionCode)), 0L) < intervalMillis) {
                return;
            }
            final View normalView = LayoutInflater.from(activity).inflate(R.layout.zq, null);
            create = new AlertDialog.Builder(activity).setView(normalView).setCancelable(false).create();
            create.show();
            AnalyticsEvents.logEvent("Upgrade_Alert_Viewed", "type", "Normal");
            ((TextView) normalView.findViewById(R.id.c_l)).setText(activity.getString(R.string.be0, new Object[]{activity.getString(R.string.app_name)}));
            // The dismiss icon is shown unless config turns it off. Without it the non-cancelable
            // dialog closes only through the update button with network available.
            if (DefaultConfig.getBooleanWithDefault(true, new String[]{"Application", "Modules", "Upgrade", "ShowDismissIcon"})) {
                View findViewById = normalView.findViewById(R.id.q1);
                findViewById.setVisibility(View.VISIBLE);
                final Dialog dialog = create;
                findViewById.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AnalyticsEvents.logEventParams("Upgrade_Alert_Clicked", "type", "Normal", "button", "Dissmiss");
                        dialog.dismiss();
                    }
                });
            }
            final Dialog updateDialog = create;
            normalView.findViewById(R.id.c_n).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AnalyticsEvents.logEventParams("Upgrade_Alert_Clicked", "type", "Normal", "button", "Update");
                    if (AppNetworkUtils.isNetworkAvailable()) {
                        AppUpgradeManager.getInstance().downloadApk();
                        // Dismissed only when the download starts; without network the toast shows
                        // and the dialog stays.
                        updateDialog.dismiss();
                        return;
                    }
                    Toast.makeText(activity, activity.getString(R.string.bda), Toast.LENGTH_SHORT).show();
                }
            });
            BasePreferences activityPrefs = BasePreferences.getNamedInstance(activity, "optimizer_upgrade_alert");
            TextView textView = (TextView) normalView.findViewById(R.id.c_m);
            AppUpgradeManager.getInstance();
            textView.setText(AppUpgradeManager.getWhatIsNew());
            AppUpgradeManager.getInstance();
            int currentVersionCode = AppUpgradeManager.getLastUpgradeConfigVersionCode();
            // Counters are written only after the dialog is shown and wired, so a display counts
            // even if the user closes it at once.
            int displayCount = activityPrefs.getInt("PREF_KEY_NAME_DISPLAY_COUNT".concat(String.valueOf(currentVersionCode)), 0);
            activityPrefs.putInt("PREF_KEY_NAME_DISPLAY_COUNT".concat(String.valueOf(currentVersionCode)), displayCount + 1);
            int oneDayCount = activityPrefs.getInt("PREF_KEY_NAME_DISPLAY_ONE_DAY_COUNT".concat(String.valueOf(currentVersionCode)), 0);
            // The daily counter restarts when the last display was not today
            if (DateUtils.isSameDay(activityPrefs.getLong("PREF_KEY_NAME_LAST_DISPLAY_TIME".concat(String.valueOf(currentVersionCode)), 0L))) {
                todayCount = oneDayCount;
            }
            activityPrefs.putInt("PREF_KEY_NAME_DISPLAY_ONE_DAY_COUNT".concat(String.valueOf(currentVersionCode)), todayCount + 1);
            // This timestamp feeds both the interval check and the same-day test on the next call.
            activityPrefs.putLong("PREF_KEY_NAME_LAST_DISPLAY_TIME".concat(String.valueOf(currentVersionCode)), System.currentTimeMillis());
        }
        Window window = create.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Dialog takes 82% of the screen width
        attributes.width = (int) (((double) ViewUtils.getDisplayMetrics().widthPixels) * 0.82d);
        window.setAttributes(attributes);
        window.setBackgroundDrawable(HSApplication.getContext().getResources().getDrawable(R.drawable.a7v));
    }
}
