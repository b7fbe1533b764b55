/* Short-video SDK class the first commit names but does not hold: a layer drawn over the player. */
package com.bytedance.sdk.dp.core.vod;

import android.view.View;

public interface VideoLayer {
    View getView();
}
