/* Stand-in for the APEvent attribution SDK: keeps the user id and consent it is given; sends nothing. */
package net.vallara.apevent;

import android.content.Context;

public class AcbAPEvent {
    static Context context;
    static String customerUserId;
    static boolean gdprConsentGranted;

    public static void initialize(Context appContext) {
        context = appContext;
    }

    public static void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public static void setGdprConsentGranted(boolean granted) {
        gdprConsentGranted = granted;
    }
}
