/* Short-video SDK class the first commit names but does not hold: where a JsResponse is sent back to the page's script. */
package com.bytedance.sdk.dp.core.web.bridge;

public interface JsCallback {
    void sendToJs(String json);

    void invokeJs(String handlerName, JsResponse response);
}
