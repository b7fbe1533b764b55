/*
 * Carries one API call's settings, copied once from a Builder by the private constructor: URL,
 * extra parameters, result callback, expected response class and a cache flag. applyParams later
 * merges those parameters into a JSON request body.
 */
package com.weldeza.sports.ads;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheableApiRequest<T> {
    public String url;
    private Map<String, Object> params;
    Callback<T> callback;
    public boolean cacheEnabled;
    Class<T> responseType;

    private CacheableApiRequest(Builder<T> builder) {
        url = builder.url;
        params = builder.params;
        callback = builder.callback;
        responseType = builder.responseType;
        cacheEnabled = builder.cacheEnabled;
    }

    /**
     * Puts every parameter into jsonObject and replaces any value already stored under the same
     * key; with null params the object is left unchanged.
     */
    public final void applyParams(JSONObject jsonObject) throws JSONException {
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static final class Builder<T> {
        public String url;
        public Map<String, Object> params;
        public Callback<T> callback;
        public boolean cacheEnabled;
        Class<T> responseType;

        /**
         * The response class is the only value fixed at construction; the other builder fields are
         * assigned directly.
         */
        private Builder(Class<T> cls) {
            this.responseType = cls;
        }
    }
}
