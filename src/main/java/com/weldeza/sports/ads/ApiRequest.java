package com.weldeza.sports.ads;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A JSON request to the game server: its url, its parameters (added to the body beside "common"),
 * whether it is signed in the headers, and the callback that takes the answer parsed as type.
 */
public final class ApiRequest<T> {
    public final String url;
    public final boolean useHeader;
    final Map<String, Object> params;
    final Class<T> type;
    final Callback<T> callback;

    public ApiRequest(Builder<T> builder, byte unused) {
        this.url = builder.url;
        this.useHeader = builder.useHeader;
        this.params = builder.params;
        this.type = builder.type;
        this.callback = builder.callback;
    }

    public void appendParams(JSONObject body) throws JSONException {
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                body.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static final class Builder<T> {
        final Class<T> type;
        public Map<String, Object> params;
        public String url;
        public boolean useHeader;
        public Callback<T> callback;

        public Builder(Class<T> type, byte unused) {
            this.type = type;
        }
    }
}
