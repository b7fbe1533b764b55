/*
 * Builds a message that passes between Java and a web page's script bridge. Get one from create,
 * then fill it with the chained setCallbackId and putParam calls. respond serializes it with
 * toJsonString and passes the text to JsCallback.sendToJs. dispatch instead records the handler
 * name and passes the object itself to JsCallback.invokeJs.
 */
package com.bytedance.sdk.dp.core.web.bridge;

import android.text.TextUtils;

import org.json.JSONObject;

public final class JsResponse {

    /**
     * Stays 0 unless set, and is written under "code".
     */
    public int code = 0;
    public String callbackId;
    public String handlerName;
    public JSONObject params;

    private JsResponse() {
    }

    public static JsResponse create() {
        return new JsResponse();
    }

    /**
     * 设置回调标识
     *
     * @param callbackId 回调标识
     */
    public final JsResponse setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    /**
     * Js 调用响应数据
     *
     * @param key   key
     * @param value value
     */
    public final JsResponse putParam(String key, Object value) {
        // Empty keys and null values are dropped. params is created on first use, so it stays null
        // when nothing was added.
        if (!TextUtils.isEmpty(key) && value != null) {
            if (params == null) {
                params = new JSONObject();
            }
            try {
                params.putOpt(key, value);
            } catch (Throwable ignore) {
                // ignore
            }
        }
        return this;
    }

    /**
     * 响应 H5
     *
     * @param callback 回调
     */
    public final void respond(JsCallback callback) {
        if (callback != null) {
            callback.sendToJs(toJsonString());
        }
    }

    /**
     * 使用 Java 发起调用
     *
     * @param handlerName Js 接口名称
     * @param callback    回调
     */
    public final void dispatch(String handlerName, JsCallback callback) {
        // When callback is null, nothing happens and handlerName is left as it was.
        if (callback != null) {
            this.handlerName = handlerName;
            callback.invokeJs(handlerName, JsResponse.this);
        }
    }

    /**
     * 构建数据
     * 错误码   code
     * 回调标识 callbackId
     * 响应内容 params
     */
    public final String toJsonString() {
        try {
            JSONObject root = new JSONObject();
            root.put("code", code);
            root.put("__callback_id", callbackId);
            // JSONObject.put with a null value removes the key, so an unset callback id or empty
            // params leaves that key out.
            root.put("__params", params);
            return root.toString();
        } catch (Throwable ignore) {
            // ignore
        }
        // Returns null if building the JSON throws.
        return null;
    }
}
