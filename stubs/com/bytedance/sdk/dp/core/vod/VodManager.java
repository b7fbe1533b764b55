/* Short-video SDK class the first commit names but does not hold: start-up of the video engine; the engine stand-in needs no set-up. */
package com.bytedance.sdk.dp.core.vod;

public final class VodManager {
    public static void init() {
    }
}
