/*
 * Runs the startup analytics steps in a fixed order on whatever thread calls run. It records OS
 * and app upgrades by comparing the current versions with those stored in preferences, and records
 * a first launch. It wraps the default uncaught-exception handler so that each crash first tracks
 * app_exception. It then requests a network location with a callback that tracks locate_success
 * with a city name. Every location failure path reports the city as "unknown".
 */
package com.weldeza.sports.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.tormerio.app.framework.HSApplication;

public final class StartupTask implements Runnable {

    final AutoEventGenerator autoEventGenerator;

    public StartupTask(AutoEventGenerator autoEventGenerator) {
        this.autoEventGenerator = autoEventGenerator;
    }

    @Override
    public final void run() {
        checkAppUpgraded();
        checkFirstLaunch();
        checkAppVersionUpgraded();
        registerExceptionListener();
        registerLocationListener();
    }

    private void checkAppUpgraded() {
        int currentOSVersion = Build.VERSION.SDK_INT;
        BasePreferences prefs = SharedPrefsProvider.getPrefs();
        int oldOSVersion = prefs.getIntOr("PREF_KEY_PREVIOUS_OS_VERSION", 0);
        // 0 means no earlier OS version is stored, and then no event is sent. The stored value
        // is written when none is stored yet and when an upgrade is detected. The old version is
        // carried as the timing value.
        if (currentOSVersion > oldOSVersion && oldOSVersion != 0) {
            DataAnalytics.trackTiming("os_upgrade", "previous_os_version", oldOSVersion);
            prefs.persistInt("PREF_KEY_PREVIOUS_OS_VERSION", currentOSVersion);
        } else if (oldOSVersion == 0) {
            prefs.persistInt("PREF_KEY_PREVIOUS_OS_VERSION", currentOSVersion);
        }
    }

    private void checkFirstLaunch() {
        if (AppVersionInfo.isFirstLaunch()) {
            DataAnalytics.track("first_launch");
        }
    }

    private void checkAppVersionUpgraded() {
        int currentAppVersion = AppVersionInfo.getVersionCode();
        BasePreferences prefs = SharedPrefsProvider.getPrefs();
        int oldAppVersion = prefs.getIntOr("PREF_KEY_PREVIOUS_APP_VERSION", 0);
        // Same rule as the OS check. For example, stored 40 and current 42 sends app_upgrade with
        // 40 and stores 42, while an equal or lower version changes nothing.
        if (currentAppVersion > oldAppVersion && oldAppVersion != 0) {
            DataAnalytics.trackTiming("app_upgrade", "previous_version_code", oldAppVersion);
            prefs.persistInt("PREF_KEY_PREVIOUS_APP_VERSION", currentAppVersion);
        } else if (oldAppVersion == 0) {
            prefs.persistInt("PREF_KEY_PREVIOUS_APP_VERSION", currentAppVersion);
        }
    }

    private void registerLocationListener() {
        final CityLocator.CityCallback cityCallback = new CityLocator.CityCallback() {
            @Override
            public void onCity(String name) {
                // In case of failing to get the city name, the value "unknown" is passed
                DataAnalytics.track("locate_success", "city", name);
            }
        };

        // "unknown" is reported only when both fine and coarse location are denied. Either one
        // granted is enough to request updates.
        if (ActivityCompat.checkSelfPermission(HSApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(HSApplication.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            cityCallback.onCity("unknown");
            return;
        }

        try {
            LocationManager locationManager = (LocationManager) HSApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                cityCallback.onCity("unknown");
                return;
            }

            // Requests network-provider updates with no minimum time or distance. The listener
            // gets the manager along with the callback.
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    0L,
                    0.0F,
                    new CityLocationListener(cityCallback, locationManager));
        } catch (Exception e) {
            // Any exception from the system service or the request also reports "unknown".
            cityCallback.onCity("unknown");
        }
    }

    private void registerExceptionListener() {
        // The handler is captured when this step runs, so the new handler chains to whatever was
        // installed before it.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // track only posts the insert to the main looper. The exception then goes to the
                // earlier handler unchanged.
                DataAnalytics.track("app_exception");

                defaultUncaughtExceptionHandler.uncaughtException(t, e);
            }
        });
    }
}
