/* Short-video SDK class the first commit names but does not hold: start-up of the like views; the plain burst view needs no preloaded art. */
package com.bytedance.sdk.dp.core.view.digg;

public final class DiggManager {
    public static void init() {
    }
}
