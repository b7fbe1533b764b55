/* Short-video SDK class the first commit names but does not hold: makes the like burst view for a page. */
package com.bytedance.sdk.dp.core.view.digg;

import android.content.Context;

public final class DiggViewFactory {
    public static MultiDiggView create(Context context) {
        return new MultiDiggView(context);
    }
}
