/* Short-video SDK class the first commit names but does not hold: only its callback type is named, run once the user dislikes an item. */
package com.bytedance.sdk.dp.core.view.dislike;

public final class DPDislikeRelativeLayout {
    public interface DislikeCallback {
        void call();
    }
}
