package com.weldeza.sports.ads;

/** Whether a game must ask for the phone-state permission before it starts, whatever the ad config says. */
public final class PermissionRequestPolicy {
    private PermissionRequestPolicy() {
    }

    public static boolean isRequestRequired() {
        return false;
    }
}
