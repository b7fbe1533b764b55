/* Short-video SDK class the first commit names but does not hold: the controller a BaseLayer is given (no member of it is called). */
package com.bytedance.sdk.dp.core.vod;

public class LayerController {
}
