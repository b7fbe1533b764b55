/*
 * Runs one HTTP request per instance on a shared worker pool and reports the outcome through
 * listener callbacks posted to an Android Handler. A caller sets up the request with the fluent
 * setters and then calls start. start moves the state from IDLE to RUNNING, arms a timeout on the
 * handler and hands performRequest to the executor. performRequest builds the connection through
 * HttpConstants, sends headers and any body or multipart form, then reads the response into memory
 * or into a download file. Failures are recorded as ErrorResult codes. Listener calls go through
 * postToMainThread, which drops work once the volatile canceled flag has been set by cancel or by
 * the timeout.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AdHttpRequest {
	   
    /**
     * The values are IDLE 1, RUNNING 2, SUCCESS 3, FAILED 4 and CANCELED 5, so CANCELED is
     * declared before SUCCESS but has the highest value, and ALL_STATES lists them in numeric
     * order.
     */
    public static final class StateCode {
        public static final int IDLE = 1;
        public static final int RUNNING = 2;
        public static final int CANCELED = 5;
        public static final int SUCCESS = 3;
        public static final int FAILED = 4;

        private static final int[] ALL_STATES = { IDLE, RUNNING, SUCCESS,
                FAILED, CANCELED };

        protected StateCode() {
        }
    }

    public static interface Observer {

    }

    public static interface ResultListener {
        public void onSuccess(AdHttpRequest task);

        public void onFailure(AdHttpRequest task, ErrorResult err);
    }

    public static interface ProgressListener {
        public void onProgress();
    }

    public static interface Callbacks {

    }

    protected RequestConfig request;


    /**
     * Shared by every instance and created lazily in execute under the class lock. It runs at most
     * 4 threads with a queue of 4. When the queue is full, the oldest queued request is discarded
     * and never runs, so its timeout later reports -107.
     */
    private static ThreadPoolExecutor executor;

    /**
     * Set only by start, so it is null before then, and postToMainThread posts nothing while it is
     * null.
     */
    private Handler handler;

    private Runnable timeoutTask;

    /**
     * Stays -1 until a response code is read, which isSuccess treats as failure.
     */
    public int responseCode = -1;

    public String responseMessage = "";

    public Map<String, String> responseHeaders = new HashMap<String, String>();

    /**
     * Stays empty when the response is written to downloadFile instead of memory.
     */
    public byte[] responseBody = new byte[0];

    public JSONObject responseJson = null;

    protected Observer observer;

    protected ResultListener resultListener;

    protected ProgressListener progressListener;

    protected Callbacks callbacks;

    private boolean synchronous = false;

    /**
     * Written on the calling or handler thread and polled by the worker's upload and download
     * loops, hence volatile.
     */
    private volatile boolean canceled = false;

    /**
     * Holds the last error, or null while running, after success, or after a timeout, because the
     * -107 timeout error is passed to the listener but not stored here.
     */
    protected ErrorResult result = null;

    protected int state = StateCode.IDLE;

    private HttpConstants httpClient;

    /**
     * Runs on the executor and removes the timeout only after performRequest returns, so the
     * timeout bounds the whole request, upload and download included, not just the connect.
     */
    private Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            performRequest();
            handler.removeCallbacks(timeoutTask);
        }
    };

    public AdHttpRequest(String url) {
        this(url, HttpConstants.HttpMethod.GET);
    }

    public AdHttpRequest(String url, HttpConstants.HttpMethod method) {
        state = StateCode.IDLE;
        request = new RequestConfig(url);
        request.method = method;
    }

    /**
     * Shared by cancel and the timeout. Setting canceled stops the worker loops at their next
     * check and makes postToMainThread drop later posts, and clearing listeners means anything
     * still delivered finds no one to call.
     */
    private void finish() {
        canceled = true;
        clearListeners();
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * In asynchronous mode this returns null straight away; the outcome arrives only through the
     * listeners.
     */
    private ErrorResult execute() {
        // Each task runs at most once. A second call returns -101 and leaves the earlier state and
        // result as they were.
        if (state != StateCode.IDLE) {
            return new ErrorResult(-101,
                    "Connection has run!");
        }
        this.result = null;
        state = StateCode.RUNNING;

        if (synchronous)
            return performRequest();

        // Fires connectTimeout ms after start unless cleanupTask removes it first. For example,
        // with connectTimeout 10000 and a download that takes 12 s, onFailure gets -107 at 10 s
        // and the worker stops at its next canceled check.
        this.timeoutTask = new Runnable() {
            public void run() {

                state = StateCode.FAILED;
                if (resultListener != null) {
                    resultListener.onFailure(AdHttpRequest.this,
                            new ErrorResult(-107, "Connect timeout"));
                }

                finish();
            }
        };
        handler.postDelayed(timeoutTask, request.connectTimeout);

        synchronized (AdHttpRequest.class) {
            if (executor == null) {
                executor = new ThreadPoolExecutor(1, 4, 1, TimeUnit.SECONDS,
                        new ArrayBlockingQueue<Runnable>(4),
                        new ThreadPoolExecutor.DiscardOldestPolicy());
            }
        }

        executor.execute(cleanupTask);

        return null;
    }

    /**
     * result is already set on the worker, but the FAILED state is only written when this post
     * runs on the handler thread, so getState reads RUNNING in between.
     */
    private void notifyError(final ErrorResult error) {
        postToMainThread(new Runnable() {
            public void run() {
                state = StateCode.FAILED;
                if (resultListener != null) {
                    resultListener.onFailure(AdHttpRequest.this, error);
                }
            }
        });
    }

    /**
     * Checks canceled twice, before posting and again when the task runs, so a cancel that lands
     * between post and delivery still suppresses the callback.
     */
    private void postToMainThread(final Runnable runnable) {
        if (canceled)
            return;
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                if (canceled) {
                    return;
                }
                runnable.run();
            }
        };
        if (synchronous) {
            wrapper.run();
            return;
        }
        if (handler != null)
            AdHttpRequest.this.handler.post(wrapper);
    }

    /**
     * Decodes with the platform default charset and returns null for invalid JSON. A null array
     * throws NullPointerException, which the catch does not handle.
     */
    public static JSONObject parseJson(byte[] data) {
        JSONObject json = null;
        try {
            String s = new String(data);
            json = new JSONObject(s);
        } catch (JSONException e) {
            if (GoldenEyeLogger.isLoggable()) {
                GoldenEyeLogger.debug(e.toString());
            }
        }
        return json;
    }

    /**
     * Returns 0 when the header is missing, since parseLong(null) throws, or when it is not a
     * number. The lookup is case-sensitive on the key exactly as the server sent it.
     */
    private long getContentLength() {
        long contentLength = 0;
        try {
            contentLength = Long
                    .parseLong(responseHeaders.get("Content-Length"));
        } catch (Exception e) {

        }
        return contentLength;
    }

    private void clearListeners() {
    	GoldenEyeLogger.debugTagged("SharpLog", "cleanListener");
        resultListener = null;
        callbacks = null;
        observer = null;
        progressListener = null;
    }

    /**
     * Returns null after posting success, or an ErrorResult otherwise. Each error is also posted
     * through notifyError, except the -104 cancel results, which reach no listener.
     */
    protected final ErrorResult performRequest() {
        // A task canceled before the worker picks it up ends here with -104 and no callback.
        if (canceled) {
            result = new ErrorResult(-104, "connection is canceled");
        } else {
            try {
                HttpConstants.checkUrl(request.url);
            } catch (Exception e1) {
                result = new ErrorResult(-103, "URL is invalid:"
                        + e1.getMessage());
                notifyError(result);
                return result;
            }

            // The stream opened here is closed both after the upload copy and in the outer
            // finally.
            if (request.uploadFile != null) {
                try {
                    request.uploadStream = new BufferedInputStream(new FileInputStream(
                            request.uploadFile));
                } catch (FileNotFoundException e) {
                    result = new ErrorResult(-102,
                            "upload file not found");
                    notifyError(result);
                    return result;
                }
            }
            InputStream inputStream = null;

            try {
                // A non-empty params map selects the per-method HttpConstants factory, which takes
                // the params; otherwise a plain connection is built from url and method.
                if (request.params != null && request.params.size() > 0) {
                    switch (request.method) {
                        case GET:
                            httpClient = HttpConstants
                                    .get(request.url, request.params);
                            break;
                        case DELETE:
                            httpClient = HttpConstants.delete(
                                    request.url, request.params);
                            break;
                        case HEAD:
                            httpClient = HttpConstants.head(
                                    request.url, request.params);
                            break;
                        case POST:
                            httpClient = HttpConstants
                                    .post(request.url, request.params);
                            break;
                        case PUT:
                            httpClient = HttpConstants
                                    .put(request.url, request.params);
                            break;
                    }

                } else {
                    httpClient = new HttpConstants(request.url, request.method);
                }


                httpClient.urlConnection.setUseCaches(request.useCaches);
                httpClient.urlConnection.setConnectTimeout(request.connectTimeout);
                httpClient.urlConnection.setReadTimeout(request.readTimeout);
                httpClient.urlConnection.setFollowRedirects(request.followRedirects);

                httpClient.setRequestProperty("User-Agent", request.userAgent);

                // Multi-valued headers are joined with ';'; User-Agent was set above
                Map<String, ArrayList<String>> map = request.headers.fields;
                if (null != map && !map.isEmpty()) {
                    String key = null;
                    List<String> caches = null;
                    String value = null;
                    for (Map.Entry<String, ArrayList<String>> entry : map
                            .entrySet()) {
                        caches = entry.getValue();
                        // A null or empty value list leaves that header out entirely.
                        if (null == caches) {
                            continue;
                        }
                        if (caches.size() > 0) {
                            key = entry.getKey();
                            if (!key.equalsIgnoreCase("User-Agent")) {
                                // Example: values ["gzip", "deflate"] become the single value
                                // "gzip;deflate".
                                StringBuilder sb = new StringBuilder(
                                        caches.get(0));
                                for (int i = 1; i < caches.size(); i++) {
                                    sb.append(";").append(caches.get(i));
                                }
                                value = sb.toString();

                                httpClient.setRequestProperty(key, value);
                            }
                        }
                    }
                }

                // Only POST and PUT send a body; uploadStream and parts are ignored for the other
                // methods.
                if (request.method == HttpConstants.HttpMethod.POST
                        || request.method == HttpConstants.HttpMethod.PUT) {

                    int partsCount = 0;
                    // A raw upload stream takes precedence over parts, and parts are used only for
                    // POST. Parts are handed to httpClient and do not pass through the copy loop
                    // below, because inputStream stays null on that path.
                    if (request.uploadStream != null) {
                        inputStream = new BufferedInputStream(request.uploadStream,
                                request.uploadBufferSize);
                    } else if (request.method == HttpConstants.HttpMethod.POST
                            && request.parts != null
                            && (partsCount = request.parts.size()) > 0) {
                        try {
                            Iterator<FormPart> it = request.parts.iterator();
                            FormPart param = null;

                            boolean isFilePart;

                            while (it.hasNext()) {
                                param = it.next();
                                // A part counts as a file part if it has a stream or a file, and
                                // an existing stream is used in preference to opening the file.
                                isFilePart = param.stream != null
                                        || param.file != null;
                                if (isFilePart) {

                                    // The listener posts an empty task, so upload progress reaches
                                    // no ProgressListener.
                                    httpClient
                                            .setUploadProgressListener(new HttpConstants.UploadProgressListener() {
                                                @Override
                                                public void onProgress(long totalSize) {
                                                    postToMainThread(new Runnable() {
                                                        public void run() {
                                                        }

                                                    });
                                                }
                                            });
                                    InputStream partStream = param.stream;
                                    if (partStream == null) {
                                        try {
                                            partStream = new BufferedInputStream(
                                                    new FileInputStream(
                                                            param.file));
                                        } catch (FileNotFoundException e) {
                                            result = new ErrorResult(
                                                    -102,
                                                    "upload file not found");
                                            notifyError(result);
                                            return result;
                                        }
                                    }
                                    httpClient.addMultipartPart(param.name, param.contentType, param.fileName,
                                            partStream);
                                } else {
                                    httpClient.addFormField(param.name,
                                            param.value);
                                }
                            }
                        } catch (IOException e1) {
                            result = new ErrorResult(-105,
                                    "Upload Multi Parts IO Exception:"
                                            + e1.getMessage());
                            notifyError(result);
                            return result;
                        }
                    }

                    // Reached only for a raw upload stream; prepareRequestBody must run before
                    // requestBodyWriter is used.
                    if (inputStream != null) {
                        try {
                            httpClient.prepareRequestBody();
                            HttpConstants.RequestBodyWriter dos = httpClient.requestBodyWriter;
                            byte[] buffer = new byte[request.uploadBufferSize];
                            int count;
                            // canceled is checked per chunk, so a cancel leaves the body partly
                            // sent and the check further down then yields -104.
                            while (((count = inputStream.read(buffer)) != -1)
                                    && !canceled) {
                                dos.write(buffer, 0, count);
                                postToMainThread(new Runnable() {
                                    public void run() {
                                    }
                                });
                            }
                        } catch (IOException e1) {
                            result = new ErrorResult(-105,
                                    "Upload File Exception:" + e1.getMessage());
                            notifyError(result);
                            return result;
                        } finally {
                            try {
                                inputStream.close();
                                request.uploadStream.close();
                            } catch (IOException ignored) {

                            }
                        }
                    }
                }

                // A cancel during or before the upload ends with -104 and no callback.
                if (canceled) {
                    result = new ErrorResult(-104,
                            "connection is canceled");
                } else {
                    responseCode = httpClient.getResponseCode();
                    responseMessage = httpClient.getResponseMessage();

                    httpClient.connect();

                    Map<String, java.util.List<String>> headerfields = httpClient.urlConnection.getHeaderFields();
                    // A fresh map replaces any earlier headers, so the stored headers come only
                    // from this response.
                    this.responseHeaders = new HashMap<String, String>();

                    // Entries with a null key are skipped, and multiple values are joined with
                    // ',', e.g. two Set-Cookie values "a=1" and "b=2" become "a=1,b=2".
                    for (Map.Entry<String, java.util.List<String>> entry : headerfields
                            .entrySet())
                    {
                        String value = TextUtils.join(",", entry.getValue());
                        if(null != entry.getKey()){
                            this.responseHeaders.put(entry.getKey(), value);
                        }
                    }

                    postToMainThread(new Runnable() {
                        public void run() {
                        }

                    });
                    // The file is written only for codes below 400; other responses are read into
                    // responseBody instead.
                    if (request.downloadFile != null && responseCode < 400) {
                        try {
                            // Any code below 400 other than 206 deletes the existing file first,
                            // so the download starts from scratch.
                            if (responseCode != 206) {
                                request.downloadFile.delete();
                            }
                            // A partial-content response is appended to the existing file
                            FileOutputStream fos = new FileOutputStream(
                                    request.downloadFile, responseCode == 206);
                            request.downloadStream = new BufferedOutputStream(fos);

                        } catch (Exception e1) {
                            result = new ErrorResult(-102,
                                    "download file can't access");
                            notifyError(result);
                            return result;
                        }
                    }

                    InputStream is = null;
                    try {
                        is = new BufferedInputStream(
                                httpClient.getInputStream(), request.downloadBufferSize);
                    } finally {
                        // If getInputStream throws, is stays null, so the download file is closed
                        // here before the exception reaches the outer catch as -1.
                        if (is == null && request.downloadStream != null) {
                            try {
                                request.downloadStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    byte[] buffer = new byte[request.downloadBufferSize];
                    
                    long contentLength = getContentLength();
                    long total = 0;
                    
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    IOException downloadCloseError = null;

                    try {
                        int count;
                        while (((count = is.read(buffer)) != -1)
                                && !canceled) {
                            // Copies the chunk into an array of exactly count bytes, so only the
                            // bytes read this time are written.
                            byte[] partBuff = new byte[count];
                            System.arraycopy(buffer, 0, partBuff, 0, count);
                            total += count;
                            if (request.downloadStream != null) {
                                request.downloadStream.write(partBuff);
                            } else {
                                bos.write(partBuff);
                            }
                            // Posts one progress call per chunk read, with no size information.
                            postToMainThread(new Runnable() {
                                public void run() {
                                    if (progressListener != null) {
                                        progressListener
                                                .onProgress();
                                    }
                                }
                            });
                        }

                        // If cancel stops the loop early, responseBody holds only the bytes read
                        // so far.
                        if (request.downloadStream == null) {
                            responseBody = bos.toByteArray();

                        }

                    } catch (IOException e) {

                        result = new ErrorResult(-105,
                                "Get Response Data Bytes, Exception:"
                                        + e.getMessage());
                        notifyError(result);
                        return result;
                    } finally {
                        try {
                            is.close();
                            bos.close();
                        } catch (IOException ignored) {

                        }
                        // The nested finally closes the file even if flush fails. The error is
                        // kept and reported after all streams are closed.
                        if (request.downloadStream != null) {
                            try {
                                try {
                                    request.downloadStream.flush();
                                } finally {
                                    request.downloadStream.close();
                                }
                            } catch (IOException e) {
                                downloadCloseError = e;
                            }
                        }
                    }
                    if (downloadCloseError != null) {
                        result = new ErrorResult(-105, "Write Download File Exception:"
                                + downloadCloseError.getMessage());
                        notifyError(result);
                        return result;
                    }
                    // When canceled is set, this success post is dropped, so the state stays
                    // CANCELED (after cancel) or FAILED (after timeout) and no onSuccess is
                    // called.
                    postToMainThread(new Runnable() {
                        public void run() {
                            state = StateCode.SUCCESS;
                            if (resultListener != null) {
                                resultListener.onSuccess(AdHttpRequest.this);
                            }
                        }
                    });
                    return null;
                }

            } catch (Exception e) {
                // Any other exception, for example from the HttpConstants factories, reading the
                // response code, or getInputStream, ends as -1.
                result = new ErrorResult(-1, "Exception:"
                        + e.getMessage());
                notifyError(result);
                return result;
            } finally {
                // Runs on every path, early returns included, so the connection is disconnected
                // and a stream opened from uploadFile is closed.
                try {
                    if (httpClient != null) {
                        httpClient.disconnect();
                    }
                    if (request.uploadFile != null && request.uploadStream != null) {
                        request.uploadStream.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // Reached only on the canceled paths, with result holding -104.
        return result;
    }

    /**
     * Works in any state. On an IDLE task it sets CANCELED, so a later start makes execute return
     * -101 without any callback. On a running task, callbacks already posted are suppressed and
     * the worker stops at its next canceled check.
     */
    public final void cancel() {
    	GoldenEyeLogger.debugTagged("SharpLog", "cancel has been invoked");
        state = StateCode.CANCELED;
        finish();
    }


    /**
     * Zero and negative values are ignored. The value is also the delay of the whole-request
     * timeout armed in execute.
     */
    public final AdHttpRequest setConnectTimeout(int connectTimeout) {
        if (connectTimeout > 0) {
            request.connectTimeout = connectTimeout;
        }
        return this;
    }

    public final AdHttpRequest setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }


    public final AdHttpRequest setProgressListener(
            ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }


    /**
     * Encodes with the platform default charset.
     */
    public final AdHttpRequest setBody(String bodyString) {
        request.setBody(bodyString.getBytes());
        return this;
    }

    public final AdHttpRequest setBody(byte[] data) {
        request.setBody(data);
        return this;
    }


    /**
     * Stores the pair in params rather than in headers, and so selects the factory path in
     * performRequest. It also discards any upload stream and form parts. The put writes into
     * whatever map setParams stored.
     */
    public final AdHttpRequest addHeader(String key, String value) {
        request.uploadStream = null;
        if (request.parts != null) {
            request.parts.clear();
        } else {
            request.parts = new ArrayList<FormPart>();
        }
        if (request.params == null)
            request.params = new HashMap<String, String>();

        request.params.put(key, value);

        return this;
    }

    /**
     * Each accepted key replaces any earlier values with a single-value list. Empty keys, null
     * values and Content-Length in any case are skipped, and a null map throws
     * NullPointerException.
     */
    public final AdHttpRequest setHeaders(Map<String, String> property) {
        RequestConfig.Headers headers = request.headers;
        if (!property.isEmpty()) {
            for (Map.Entry<String, String> entry : property.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null
                        && !key.equalsIgnoreCase("Content-Length")) {
                    ArrayList<String> values = new ArrayList<String>(1);
                    values.add(value);
                    headers.fields.put(key, values);
                }
            }
        }
        return this;
    }


    /**
     * Zero is accepted here, unlike in setConnectTimeout; negative values are ignored.
     */
    public final AdHttpRequest setReadTimeout(int readTimeout) {
        if (readTimeout >= 0)
            request.readTimeout = readTimeout;
        return this;
    }

    /**
     * Stores the caller's map itself; a null or empty map makes performRequest use the plain
     * constructor path.
     */
    public final AdHttpRequest setParams(Map<String, String> params) {
        request.params = params;
        return this;
    }



    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread.
     */
    public final void start() {
        start(new Handler());
    }

    /**
     * The return value of execute is discarded, so a second start on the same task fails with no
     * visible sign.
     */
    public final void start(Handler handler) {
        synchronous = false;
        this.handler = handler;
        execute();
    }


    public final String getResponseMessage() {
        return responseMessage;
    }

    /**
     * Decodes with the platform default charset and returns an empty string when the response went
     * to a download file.
     */
    public final String getResponseBodyString() {
        return new String(responseBody);
    }

    public final int getState() {
        return state;
    }

    /**
     * All three conditions must hold. For example, state SUCCESS with code 304 gives true, but
     * state SUCCESS with code 404 gives false.
     */
    public final boolean isSuccess() {
        boolean resultSuccess = state == StateCode.SUCCESS & result == null;
        boolean codeSuccess = responseCode >= 200 && responseCode < 400;
        return resultSuccess & codeSuccess;
    }

    public final ErrorResult getResult() {
        return result;
    }

}
