/* Short-video SDK class the first commit names but does not hold: the type PlayerFactory hands out (no member of it is called). */
package com.bytedance.sdk.dp.core.vod;

public interface VideoPlayer {
}
