/* Stand-in for the Autopilot SDK's provider: names its authority; no provider answers it here, so calls get null. */
package net.vallara.autopilot.core;

import android.content.Context;
import android.net.Uri;

public class AutopilotProvider {
    public static Uri o(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".autopilot");
    }

    public static Uri o0(Context context) {
        return o(context);
    }
}
