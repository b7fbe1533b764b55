/* Stand-in for the H5 game SDK's manager: keeps the user id and consent it is given; hosts no games. */
package net.vallara.h5game;

import android.content.Context;

public class AcbH5GameManager {
    static Context context;
    static String customerUserId;
    static boolean gdprConsentGranted;

    public static void initialize(Context appContext) {
        context = appContext;
    }

    public static void setCustomerUserID(String id) {
        customerUserId = id;
    }

    public static void setGDPRConsentGranted(boolean granted) {
        gdprConsentGranted = granted;
    }
}
