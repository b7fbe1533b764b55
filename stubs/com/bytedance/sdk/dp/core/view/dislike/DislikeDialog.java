/* Short-video SDK class the first commit names but does not hold: only its callback type is named, which places the dislike panel and hears the dislike. */
package com.bytedance.sdk.dp.core.view.dislike;

public final class DislikeDialog {
    public abstract static class Callback {
        public abstract Bounds getBounds();

        public abstract void onDislike();

        public static class Bounds {
            public int top;
            public int bottom;
        }
    }
}
