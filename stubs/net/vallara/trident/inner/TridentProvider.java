/* Stand-in for the Trident event SDK's provider: names its authority; no provider answers it here, so calls get null. */
package net.vallara.trident.inner;

import android.content.Context;
import android.net.Uri;

public class TridentProvider {
    public static Uri o(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".trident");
    }

    public static Uri o0(Context context) {
        return o(context);
    }
}
