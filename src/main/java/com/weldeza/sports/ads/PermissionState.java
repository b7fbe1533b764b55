package com.weldeza.sports.ads;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** Whether the app holds the phone-state permission that games ask for. */
public final class PermissionState {
    private PermissionState() {
    }

    public static boolean isGranted() {
        return ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
