/* Stand-in for the video engine's network client type (outside code, not served): the engine hands it requests and gets JSON back. */
package com.ss.ttvideoengine.net;

import com.ss.ttvideoengine.utils.Error;

import org.json.JSONObject;

import java.util.Map;

public abstract class TTVNetClient {
    public interface CompletionListener {
        void onCompletion(JSONObject json, Error error);
    }

    public abstract void startTask(String url, Map<String, String> headers, JSONObject postInfo, int method, CompletionListener listener);

    public abstract void cancel();
}
