/* Short-video SDK class the first commit names but does not hold: one reason offered in the dislike panel. */
package com.bytedance.sdk.dp.core.view.dislike;

public final class DislikeOption {
    public interface Listener {
        void onClick(Object option);
    }

    final String text;

    DislikeOption(String text) {
        this.text = text;
    }
}
