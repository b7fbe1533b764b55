/*
 * OkHttp helpers for blocking and enqueued GET and POST calls. Results come back either as JSON
 * mapped with Gson or as raw strings passed to an HttpCallback. Some headers are derived from the
 * exact body text, so a body must be final before buildHeaders runs on it. postSync and
 * postSyncRaw create a new OkHttpClient per call. getSync, getAsync and the async post methods
 * share the client from HttpClientProvider. Async callbacks run on OkHttp's worker threads, not
 * the caller's thread.
 */
package com.weldeza.sports.ads;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import android.net.Uri;
import android.text.TextUtils;

import com.gm.commonlib.gpvm;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpUtil {
    /**
     * Media type for JSON bodies; postAsyncJson sends octet-stream instead.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType octetStreamMediaType = MediaType.parse("application/octet-stream");

    /**
     * json must be non-null because its length is read. The X-Md5-Secret value comes from the
     * native gpvm call over that text, so the header is tied to that exact body.
     */
    public static Headers buildHeaders(String json) {
        Headers.Builder builder = new Headers.Builder();

        String ver = gpvm.stringFromJNI(json, json.length());

        builder.add("X-Md5-Secret", ver);

        // The access key header is the app id, a colon and a fixed suffix.
        ver = AppContext.getAppId() + ":YOUR_ACCESS_KEY";
        builder.add("X-Access-Key", ver);

        // The timestamp is in whole seconds, from currentTimeSeconds.
        builder.add("X-Ts", currentTimeSeconds());
        builder.add("X-Cf-Appid", AppContext.getAppId());
        builder.add("X-Cf-Uid", Long.toString(AppContext.getUid()));
        builder.add("X-Cf-Device-Id", DeviceInfo.getAndroidId(AppContext.getContext()));
        builder.add("X-Cf-Platform", "android");
        builder.add("Content-Type", "application/json");

        return builder.build();
    }

    /**
     * Throws RuntimeException on an empty url or a non-successful status. Returns null when the
     * body is missing or empty. Uses a fresh OkHttpClient, not the shared one.
     */
    public static <T> T postSync(String url, Headers headers, String json,
                                 Class<T> responseClass)
            throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("postSync Url can not be null.");
        } else {
            String str = "post: url=";
            String logMessage = str + url + " json=" + json;
            LogUtils.debug("gamesdk_HttpUtil", logMessage);

            OkHttpClient httpClient = new OkHttpClient();
            Request.Builder requestBuilder = new Request.Builder();
            if (headers != null) {
                // headers() replaces every header already on the builder.
                requestBuilder.headers(headers);
            }

            // With empty json no body is set, and the request goes out as OkHttp's default GET.
            if (!TextUtils.isEmpty(json)) {
                RequestBody requestBody = RequestBody.create(jsonMediaType, json);
                requestBuilder.method("POST", requestBody);
            }

            Request request = requestBuilder.url(url).build();
            // execute() blocks the calling thread, so this must not run on the Android main
            // thread.
            Response response = httpClient.newCall(request).execute();
            boolean ok = response.isSuccessful();
            if (ok) {
                ResponseBody body = response.body();
                if (body != null) {
                    // string() reads the whole body and closes it, so this path needs no separate
                    // close.
                    String responseBody = body.string();
                    logMessage = "postSync code:" + response.code() +
                            "  url: " + url +
                            " responseBody: " + responseBody;
                    LogUtils.debug("gamesdk_HttpUtil", logMessage);
                    boolean empty = TextUtils.isEmpty(responseBody);
                    if (empty) {
                        return null;
                    } else {
                        Gson gson = new Gson();
                        return gson.fromJson(responseBody, responseClass);
                    }
                } else {
                    return null;
                }
            } else {
                str = "Request post failed. Http code = " + response.code();
                // Closing before throwing releases the connection.
                response.close();
                throw new RuntimeException(str);
            }
        }
    }

    public static <T> T getSync(String url, Map<String, Object> params, Class<T> responseClass)
            throws IOException {
        // Headers are built from the common JSON even though a GET sends no body. This happens
        // before the url check, so an empty url still does that work first.
        String commonJson = buildCommonJson();
        Headers headers = buildHeaders(commonJson);
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("Url can not be null.");
        } else {
            url = appendQuery(params, url);
            LogUtils.debug("gamesdk_HttpUtil", "get: ".concat(String.valueOf(url)));

            OkHttpClient httpClient = HttpClientProvider.Holder.INSTANCE.getClient();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.method("GET", (RequestBody) null);
            if (headers != null) {
                requestBuilder.headers(headers);
            } else {
                requestBuilder.header("Content-Type", "application/json");
            }

            Request request = requestBuilder.build();
            Response response = httpClient.newCall(request).execute();

            boolean ok = response.isSuccessful();
            if (ok) {
                ResponseBody body = response.body();
                if (body != null) {
                    String responseBody = body.string();
                    String logMessage = "code:" + response.code() +
                            "  url:" + url;
                    LogUtils.debug("gamesdk_HttpUtil", logMessage);
                    String prefKey = "sp_sdk_write_log_switch";
                    boolean prefDefault = false;
                    // The response body is logged only when the "sp_sdk_write_log_switch"
                    // preference is true; the status and url are always logged.
                    boolean writeLog = SpUtils.getBoolean(prefKey, prefDefault);
                    if (writeLog) {
                        LogUtils.debug("gamesdk_HttpUtil", "responseBody: ".concat(String.valueOf(responseBody)));
                    }

                    boolean empty = TextUtils.isEmpty(responseBody);
                    if (!empty) {
                        Gson gson = new Gson();
                        return gson.fromJson(responseBody, responseClass);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                String errorMessage = "Request failed. Http code = " + response.code();
                response.close();
                throw new RuntimeException(errorMessage);
            }
        }
    }

    /**
     * Wraps the full common parameters as {"common": ...}; getSync uses this text only to derive
     * its headers.
     */
    public static String buildCommonJson() {
        RequestParams params = new RequestParams();
        return "{\"common\":" + params.buildFullCommonParams().toString() + "}";
    }

    /**
     * Posts without headers and ignores the HTTP status: the body text of any response is
     * returned, and a missing body gives "". With empty json it sends a GET.
     */
    public static String postSyncRaw(String url, String json)
            throws IOException {
        StringBuilder str = new StringBuilder();
        str = str.append("post: url=");
        str = str.append(url);
        str = str.append(" json=");
        str = str.append(json);
        LogUtils.debug("gamesdk_HttpUtil", str.toString());

        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        boolean empty = TextUtils.isEmpty(json);
        if (!empty) {
            RequestBody requestBody = RequestBody.create(jsonMediaType, json);
            requestBuilder.method("POST", requestBody);
        }

        Request request = requestBuilder.url(url).build();
        Response response = httpClient.newCall(request).execute();
        ResponseBody body = response.body();
        if (body != null) {
            return body.string();
        } else {
            return "";
        }
    }

    private static String appendQuery(Map<String, Object> params, String url) {
        boolean noParams = (params == null) || (params.isEmpty()) || (TextUtils.isEmpty(url));
        if (noParams) {
            return url;
        } else {
            StringBuilder str = new StringBuilder();
            str = str.append(url);
            str = str.append("?");

            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                Object value = entry.getValue();

                str = str.append(entry.getKey());
                str = str.append("=");
                str = str.append(Uri.encode(String.valueOf(value)));

                boolean hasNext = iterator.hasNext();
                if (hasNext) {
                    str = str.append("&");
                }
            }

            return str.toString();
        }
    }

    /**
     * An empty url returns without calling the callback. Otherwise the call is enqueued with only
     * a Content-Type header.
     */
    public static void getAsync(String url, final HttpCallback httpCallback) {
        boolean empty = TextUtils.isEmpty(url);
        if (empty) {
            return;
        }

        String str = "get: ".concat(String.valueOf(url));
        String tag = "gamesdk_HttpUtil";
        LogUtils.debug(tag, str);

        HttpClientProvider.Holder holder = HttpClientProvider.Holder.INSTANCE;
        OkHttpClient httpClient = holder.getClient();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("GET", (RequestBody) null);
        requestBuilder.header("Content-Type", "application/json");
        Request request = requestBuilder.build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                if (httpCallback != null) {
                    httpCallback.onFailure(e);
                }
            }

            @Override
            public final void onResponse(Call call, Response response)
                    throws IOException {
                // A non-success status closes the response and reports an IOException that carries
                // the status message.
                boolean ok = response.isSuccessful();
                if (!ok) {
                    response.close();
                    if (httpCallback == null) {
                        return;
                    } else {
                        String message = response.message();
                        IOException exception = new IOException(message);
                        httpCallback.onFailure(exception);
                        return;
                    }
                } else if (httpCallback != null) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() reads and closes the body before onSuccess receives the text.
                        String responseBody = body.string();
                        httpCallback.onSuccess(responseBody);
                    } else {
                        RuntimeException runtimeException = new RuntimeException("ResponseBody was null.");
                        httpCallback.onFailure(runtimeException);
                    }
                }
            }
        });
    }

    /**
     * Sends requestBody as given, with no headers.
     */
    public static boolean postAsyncBody(String url, RequestBody requestBody,
                                        final HttpCallback httpCallback) {
        return postAsyncWithHeaders(url, null, requestBody, httpCallback);
    }

    /**
     * The body is sent as octet-stream, and the headers are derived from the same json text.
     */
    public static boolean postAsyncJson(String url, String json,
                                        final HttpCallback httpCallback) {
        RequestBody requestBodies = RequestBody.create(octetStreamMediaType, json);
        Headers requestHeader = buildHeaders(json);
        return postAsyncWithHeaders(url, requestHeader, requestBodies, httpCallback);
    }

    /**
     * The body holds the full common parameters under "common", then each entry of params, so a
     * param named "common" replaces them. A JSONException stops adding entries, but the partial
     * object is still sent.
     */
    public static boolean postAsyncParams(String url, Map<String, Object> params,
                                          final HttpCallback httpCallback) {
        JSONObject json = new JSONObject();
        try {
            RequestParams requestParams = new RequestParams();
            json.put("common", requestParams.buildFullCommonParams());
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String entryLog = "key= " + entry.getKey() + " and value= " + entry.getValue();
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
        }
        String paramsStr = json.toString();
        // Headers are built from the final body string, which matches what is sent.
        Headers headers = buildHeaders(paramsStr);
        RequestBody fileBody = RequestBody.create(jsonMediaType, paramsStr);
        return postAsyncWithHeaders(url, headers, fileBody, httpCallback);
    }

    /**
     * Returns false only for an empty url, before anything is sent; true means the call was
     * enqueued, not that it succeeded.
     */
    public static boolean postAsyncWithHeaders(String url, Headers headers,
                                               RequestBody fileBody, final HttpCallback httpCallback) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Request.Builder requestBuilder = new Request.Builder().url(url).method("POST", fileBody);
        if (headers != null) {
            requestBuilder.headers(headers);
        }
        Request request = requestBuilder.build();
        HttpClientProvider.Holder.INSTANCE.getClient().newCall(request)
                .enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                if (httpCallback != null) {
                    httpCallback.onFailure(e);
                }
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                // A failed status closes the response, notifies the callback and logs an error.
                if (!response.isSuccessful()) {
                    response.close();
                    if (httpCallback != null) {
                        httpCallback.onFailure(new IOException(response.message()));
                    }
                    LogUtils.error("gamesdk_HttpUtil", "failure " + response.message());
                    return;
                }
                if (httpCallback != null) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        httpCallback.onSuccess(body.string());
                    }
                } else {
                    // With no callback, the response is closed unread.
                    response.close();
                }
            }
        });
        return true;
    }

    /**
     * Epoch seconds as decimal text; 123456789 ms gives "123456".
     */
    private static String currentTimeSeconds() {
        return Long.toString(System.currentTimeMillis() / 1000L);
    }

    /**
     * onSuccess receives the raw body text. onFailure receives transport errors, an IOException
     * for a non-success status, or in getAsync a RuntimeException for a missing body.
     */
    public interface HttpCallback {
        void onSuccess(String message);

        void onFailure(Throwable error);
    }
}
