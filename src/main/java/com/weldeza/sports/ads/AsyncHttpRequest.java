/*
 * Runs one HTTP request per instance, either inline on the calling thread or on a worker thread
 * whose callbacks are posted through an Android Handler. Builder-style setters fill a
 * RequestConfig, then executeAsync or executeOnNewHandler calls startRequest, which moves state
 * from IDLE to RUNNING and calls performRequest. performRequest opens the connection through
 * HttpConstants, applies timeouts and headers, sends a raw body or multipart parts, then reads the
 * response into memory or a download file, reporting through postToMainThread. The volatile
 * canceled flag is shared by the worker, the timeout runnable and cancel, and every callback sent
 * through postToMainThread is dropped once it is set.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * Instances are single-use: startRequest refuses to run again once state has left IDLE.
 */
public class AsyncHttpRequest {

    protected RequestConfig request;
    private List<ResourceEntry> multipartParams;
    Handler handler;
    Runnable timeoutRunnable;
    /**
     * Moves from IDLE to RUNNING in startRequest; SUCCEEDED and FAILED are set inside posted
     * callbacks, CANCELED by cancel, and FAILED also by the timeout runnable.
     */
    protected int state = RequestState.IDLE;
    private HttpConstants connection;
    /**
     * When true, performRequest runs on the calling thread and postToMainThread runs callbacks
     * inline, so no Handler is needed.
     */
    private boolean synchronous = false;
    /**
     * Written by cancel or the timeout runnable and polled by the worker thread during the upload
     * and download loops, so it must be visible across threads.
     */
    volatile boolean canceled = false;
    protected ResultListener resultListener;
    protected ResponseListener responseListener;
    protected ProgressListener progressListener;
    protected RequestListener requestListener;
    /**
     * Stays -1 until a response status has been read; isSuccess then needs it in the range 200 to
     * 399.
     */
    public int responseCode = -1;
    String responseMessage = "";
    /**
     * Filled from the connection's header fields, with several values for one name joined by
     * commas.
     */
    private Map<String, String> responseHeaders = new HashMap<String, String>();
    /**
     * Stays empty when the body is written to a download file instead of memory.
     */
    private byte[] responseBytes = new byte[0];
    protected ErrorInfo error = null;
    private JSONObject json = null;

    public static final class RequestState {

        public static final int IDLE = 1;
        public static final int RUNNING = 2;
        public static final int CANCELED = 5;
        private static final int ALL_STATES[];
        public static final int SUCCEEDED = 3;
        public static final int FAILED = 4;

        protected RequestState() {
        }

        static {
            ALL_STATES = (new int[]{IDLE, RUNNING, SUCCEEDED, FAILED, CANCELED});
        }
    }

    public interface ResultListener {

    }

    public interface RequestListener {

    }

    public interface ResponseListener {
        /**
         * Called with this request once the whole body has been read and the streams closed; state
         * is already SUCCEEDED when it runs.
         */
        void onSuccess(AsyncHttpRequest baseHttpRequest);

        /**
         * Codes delivered here are -1, -102, -103, -105 and -107; -101 and -104 are only returned,
         * never posted.
         */
        void onFailure(ErrorInfo errorInfo);
    }

    public interface ProgressListener {

        /**
         * Called once per chunk read from the response, on the handler thread or inline when
         * synchronous; it carries no byte counts.
         */
        void onProgress();
    }

    public AsyncHttpRequest(String url) {
        this(url, HttpConstants.HttpMethod.GET);
    }

    /**
     * Leaves synchronous false and handler null; the execute method called later decides the
     * threading.
     */
    public AsyncHttpRequest(String url, HttpConstants.HttpMethod httpMethod) {
        state = RequestState.IDLE;
        request = new RequestConfig(url);
        request.method = httpMethod;
    }

    private void resetListeners() {
        AutopilotLogger.logDebug("SharpLog", "cleanListener");
        responseListener = null;
        requestListener = null;
        resultListener = null;
        progressListener = null;
    }

    /**
     * Returns 0 when the header is missing or not a number, because Long.parseLong throws for null
     * or malformed text; the lookup uses the exact key "Content-Length".
     */
    private long getContentLength() {
        long l = 0L;
        try {
            l = Long.parseLong(responseHeaders.get("Content-Length"));
        } catch (Exception E) {
        }
        return l;
    }

    /**
     * Clearing the listeners makes late callbacks find nothing to call; the network work itself
     * continues until the worker next checks canceled.
     */
    private void abort() {
        canceled = true;
        resetListeners();
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    private ErrorInfo startRequest() {
        // A request runs at most once. Any state other than IDLE, including after completion or
        // cancel, returns -101 and leaves the earlier state and error as they were.
        if (state != RequestState.IDLE) {
            return new ErrorInfo(-101, "Connection has run!");
        } else {
            error = null;
            state = RequestState.RUNNING;
            // Synchronous mode returns performRequest's result directly, null on success or the
            // ErrorInfo, and arms no timeout timer.
            if (synchronous) {
                return performRequest();
            } else {
                // The timer covers the whole exchange, not only the connect phase, since it is
                // removed only after performRequest returns on the worker. If it fires first it
                // reports -107 and calls abort, so the worker's later posts are dropped because
                // canceled is now true.
                timeoutRunnable = new Runnable() {
                    public final void run() {
                        state = RequestState.FAILED;
                        if (responseListener != null) {
                            responseListener.onFailure(new ErrorInfo(-107, "Connect timeout"));
                        }
                        abort();
                    }
                };
                // Needs the handler set by executeOnNewHandler; postDelayed takes connectTimeout
                // as milliseconds.
                handler.postDelayed(timeoutRunnable, (long) request.connectTimeout);
                (new Thread(new Runnable() {
                    public final void run() {
                        performRequest();
                        handler.removeCallbacks(timeoutRunnable);
                    }
                })).start();
                // Asynchronous mode always returns null here; errors arrive through onFailure
                // instead.
                return null;
            }
        }
    }

    public final ErrorInfo getError() {
        return error;
    }

    public final String getResponseString() {
        // Decodes with the platform default charset.
        return new String(responseBytes);
    }

    /**
     * Returns null on success, otherwise the ErrorInfo that is also stored in error. Once
     * canceled, no further callbacks are delivered.
     */
    protected ErrorInfo performRequest() {

        ErrorInfo errorInfo;
        if (!canceled) {
            try {
                // An invalid URL fails with -103 before any connection is opened.
                HttpConstants.checkUrl(request.url);
            } catch (Exception e) {
                error = new ErrorInfo(-103, "URL is invalid:" + e.getMessage());
                notifyError(error);
                return error;
            }
            if (request.uploadFile != null) {
                try {
                    // An upload file replaces any stream set by setBody, and the outer finally
                    // block closes it.
                    request.uploadStream = new BufferedInputStream(new FileInputStream(request.uploadFile));
                } catch (FileNotFoundException e) {
                    error = new ErrorInfo(-102, "upload file not found");
                    notifyError(error);
                    return error;
                }
            }
            try {

                // Only these five methods build a connection; any other leaves connection null, so
                // the next statement throws into the catch-all below and is reported as -1.
                if (request.method == HttpConstants.HttpMethod.GET) {
                    connection = HttpConstants.get(request.url, request.params);
                } else if (request.method == HttpConstants.HttpMethod.DELETE) {
                    connection = HttpConstants.delete(request.url, request.params);
                } else if (request.method == HttpConstants.HttpMethod.HEAD) {
                    connection = HttpConstants.head(request.url, request.params);
                } else if (request.method == HttpConstants.HttpMethod.POST) {
                    connection = HttpConstants.post(request.url, request.params);
                } else if (request.method == HttpConstants.HttpMethod.PUT) {
                    connection = HttpConstants.put(request.url, request.params);
                }
                connection.urlConnection.setUseCaches(request.useCaches);
                connection.urlConnection.setConnectTimeout(request.connectTimeout);
                connection.urlConnection.setReadTimeout(request.readTimeout);
                connection.urlConnection.setFollowRedirects(request.followRedirects);
                // User-Agent always comes from the config; a User-Agent entry in headers is
                // skipped below so it cannot override this value.
                connection.setRequestProperty("User-Agent", request.userAgent);
                Map<String, ArrayList<String>> headMap = request.headers.fields;
                if (headMap != null && !headMap.isEmpty()) {
                    Entry entry;
                    for (Iterator iterator = headMap.entrySet().iterator(); iterator.hasNext(); ) {
                        entry = (Entry) iterator.next();
                        ArrayList keyList;
                        int i = 0;
                        keyList = (ArrayList) entry.getValue();
                        if (keyList != null && keyList.size() > 0) {
                            String key = (String) entry.getKey();
                            if (key.equalsIgnoreCase("User-Agent")) {
                                continue;
                            }
                            // Several values for one header are joined with semicolons, e.g.
                            // Accept with values a and b is sent as "a;b".
                            StringBuilder keyValue = new StringBuilder((String) keyList.get(0));
                            for (i = 1; i < keyList.size(); i++) {
                                keyValue.append(";");
                                keyValue.append((String) keyList.get(i));
                            }
                            connection.setRequestProperty(key, keyValue.toString());
                        }

                    }
                }
                // A raw body stream wins over multipart params, and a PUT without a body stream
                // sends no body.
                if (request.method == HttpConstants.HttpMethod.POST || request.method == HttpConstants.HttpMethod.PUT) {
                    if (request.uploadStream != null) {
                        errorInfo = performRequestUploadFile();
                        if (errorInfo != null) {
                            return errorInfo;
                        }
                    } else if (request.method == HttpConstants.HttpMethod.POST &&
                            multipartParams != null && multipartParams.size() > 0) {
                        try {
                            Iterator<ResourceEntry> partIterator = multipartParams.iterator();
                            do {
                                if (!partIterator.hasNext()) {
                                    break;
                                }
                                final ResourceEntry part = partIterator.next();
                                InputStream stream = null;
                                boolean hasContent = false;
                                // A part with a stream or file becomes a file part, preferring the
                                // stream; otherwise its name and value are sent as a plain form
                                // field.
                                if (part.stream != null || part.file != null) {
                                    hasContent = true;
                                }
                                if (hasContent) {
                                    connection.setUploadProgressListener(new HttpConstants.UploadProgressListener() {

                                        public final void onProgress(long progress) {
                                            postToMainThread(new Runnable() {

                                                public final void run() {
                                                }
                                            });
                                        }

                                    });
                                    stream = part.stream;

                                    if (stream == null) {
                                        try {
                                            stream = new BufferedInputStream(new FileInputStream(part.file));
                                        } catch (FileNotFoundException e) {
                                            error = new ErrorInfo(-102, "upload file not found");
                                            notifyError(error);
                                            return error;
                                        }
                                    }
                                    connection.addMultipartPart(part.name, part.tag, part.mode, stream);

                                } else {
                                    connection.addFormField(part.name, part.value);
                                }
                            } while (true);
                        } catch (IOException e) {
                            error = new ErrorInfo(-105, "Upload Multi Parts IO Exception:" + e.getMessage());
                            notifyError(error);
                            return error;
                        }
                    }
                }
                // A cancel during upload ends here with -104, which is returned but not posted,
                // because abort has already cleared the listeners.
                if (canceled) {
                    error = new ErrorInfo(-104, "connection is canceled");
                    return error;
                } else {
                    // Status and message are read before the header map is built from the
                    // connection.
                    responseCode = connection.getResponseCode();
                    responseMessage = connection.getResponseMessage();
                    HttpConstants responseConnection = connection;
                    responseConnection.connect();
                    Map map = responseConnection.urlConnection.getHeaderFields();
                    responseHeaders = new HashMap<String, String>();
                    for (Iterator headerIterator = map.entrySet().iterator(); headerIterator.hasNext(); ) {
                        Entry header = (Entry) headerIterator.next();
                        responseHeaders.put((String) header.getKey(), TextUtils.join(",", (List) header.getValue()));
                    }
                    postToMainThread(new Runnable() {

                        public final void run() {
                        }

                    });
                    // Only statuses below 400 are written to the download file; error responses
                    // are read into memory instead.
                    if (request.downloadFile != null && responseCode < 400) {
                        OutputStream outputstream;
                        try {
                            // Any status below 400 other than 206 deletes the target file first.
                            // 206 Partial Content opens it in append mode, so a resumed download
                            // continues after the bytes already on disk.
                            if (responseCode != 206) {
                                request.downloadFile.delete();
                            }
                            // 206 Partial Content: append to the existing file
                            outputstream = new FileOutputStream(request.downloadFile, responseCode == 206);
                            request.downloadStream = new BufferedOutputStream(outputstream);
                        } catch (Exception e) {
                            error = new ErrorInfo(-102, "download file can't access");
                            notifyError(error);
                            return error;
                        }
                    }
                    InputStream responseStream;
                    try {
                        // If the stream cannot be opened, the download file is closed before the
                        // exception reaches the catch-all, which reports -1.
                        responseStream = new BufferedInputStream(connection.getInputStream(), this.request.downloadBufferSize);
                    } catch (IOException e) {
                        if (request.downloadStream != null) {
                            try {
                                request.downloadStream.close();
                            } catch (IOException closeError) {
                            }
                        }
                        throw e;
                    }
                    IOException downloadCloseError = null;
                    // Reads in downloadBufferSize steps, and each read is copied into an
                    // exact-size array before it is written.
                    byte buffer[] = new byte[this.request.downloadBufferSize];
                    long contentLength = getContentLength();
                    long received = 0L;
                    ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
                    byte chunk[];
                    try {
                        int i = 0;
                        // Cancel is checked after each read, so a chunk read after cancel is
                        // discarded and the loop ends with a partial body.
                        while ((i = responseStream.read(buffer)) != -1 && !canceled) {
                            chunk = new byte[i];
                            System.arraycopy(buffer, 0, chunk, 0, i);
                            received += i;

                            if (request.downloadStream == null) {
                                byteOutput.write(chunk);
                            } else {
                                request.downloadStream.write(chunk);
                            }

                            // One progress callback is posted per chunk; e.g. a 10000-byte body
                            // read with a 4096-byte buffer gives at least three.
                            postToMainThread(new Runnable() {

                                public final void run() {
                                    if (progressListener != null) {
                                        progressListener.onProgress();
                                    }
                                }
                            });
                        }
                        if (request.downloadStream == null) {
                            responseBytes = byteOutput.toByteArray();
                        }
                    } catch (IOException e) {
                        error = new ErrorInfo(-105, "Get Response Data Bytes, Exception:" + e.getMessage());
                        notifyError(error);
                        return error;
                    } finally {
                        try {
                            responseStream.close();
                            byteOutput.close();
                        } catch (IOException e) {

                        }
                        // flush runs before close, and close runs even if flush throws; either
                        // failure is kept and reported as -105 after the finally.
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
                        error = new ErrorInfo(-105, "Write Download File Exception:" + downloadCloseError.getMessage());
                        notifyError(error);
                        return error;
                    }
                    // Success is posted rather than set directly, so state stays RUNNING until the
                    // handler runs this; a canceled download still returns null but never reaches
                    // onSuccess.
                    postToMainThread(new Runnable() {
                        public final void run() {
                            state = RequestState.SUCCEEDED;
                            if (responseListener != null) {
                                responseListener.onSuccess(AsyncHttpRequest.this);
                            }
                        }
                    });
                    return null;
                }

            } catch (Exception e) {
                // Any other exception, such as the rethrown input-stream error, ends here as code
                // -1.
                error = new ErrorInfo(-1, "Exception:" + e.getMessage());
                notifyError(error);
            } finally {
                // Disconnecting and closing the upload file stream run on every path out of the
                // try, early returns included.
                if (connection != null) {
                    connection.disconnect();
                }
                // Only streams opened from uploadFile are closed here; performRequestUploadFile
                // closes the body stream on its own path.
                if (request.uploadFile != null && request.uploadStream != null) {
                    try {
                        request.uploadStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            // A request canceled before the worker starts returns -104 without notifying anyone.
            error = new ErrorInfo(-104, "connection is canceled");
            return error;
        }
        // Reached only through the catch-all, returning its -1 error.
        return error;
    }

    /**
     * Streams request.uploadStream into the connection's body writer in uploadBufferSize chunks
     * and stops early on cancel. Returns null on success, or -105 after notifying. Both the
     * wrapper and the source stream are closed in the finally.
     */
    private ErrorInfo performRequestUploadFile() {
        InputStream stream = new BufferedInputStream(request.uploadStream, request.uploadBufferSize);
        try {
            connection.prepareRequestBody();

            HttpConstants.RequestBodyWriter bodyWriter = connection.requestBodyWriter;
            byte[] buffer = new byte[request.uploadBufferSize];
            int count;

            while ((count = stream.read(buffer)) != -1 && !canceled) {
                bodyWriter.write(buffer, 0, count);
                postToMainThread(new Runnable() {

                    public final void run() {
                    }
                });
            }

        } catch (IOException e) {
            error = new ErrorInfo(-105, "Upload File Exception:" + e.getMessage());
            notifyError(error);
            return error;
        } finally {
            try {
                stream.close();
                request.uploadStream.close();
            } catch (IOException e) {
            }
        }
        return null;
    }

    public final AsyncHttpRequest setConnectTimeout() {
        // Fixes the connect timeout at 30000 ms with no parameter; in asynchronous mode this is
        // also the overall timer.
        request.connectTimeout = 30000;
        return this;
    }

    public final AsyncHttpRequest setResponseListener(ResponseListener listener) {
        responseListener = listener;
        return this;
    }

    public final AsyncHttpRequest setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public final AsyncHttpRequest setDownloadFile(File file) {
        request.downloadFile = file;
        return this;
    }

    /**
     * Encodes with the platform default charset; the stream is used for POST and PUT and takes
     * precedence over multipart params.
     */
    public final AsyncHttpRequest setBody(String value) {
        RequestConfig config = request;
        byte[] bytes = value.getBytes();
        if (bytes != null) {
            config.uploadStream = new ByteArrayInputStream(bytes);
        }
        return this;
    }

    /**
     * Empty keys and Content-Length are ignored; repeated calls with one key collect values, which
     * are later sent joined with semicolons.
     */
    public final AsyncHttpRequest addHeader(String key, String value) {
        RequestConfig.Headers map = request.headers;
        if (!TextUtils.isEmpty(key) && !key.equalsIgnoreCase("Content-Length")) {
            ArrayList<String> values = map.fields.get(key);
            if (values == null) {
                values = new ArrayList<String>(1);
            }
            values.add(value);
            map.fields.put(key, values);
        }
        return this;
    }

    /**
     * Forces POST, because multipart parts are only sent for POST.
     */
    public final AsyncHttpRequest setMultipartParams(List<ResourceEntry> params) {
        RequestConfig config = request;
        config.method = HttpConstants.HttpMethod.POST;
        multipartParams = params;
        return this;
    }

    public AsyncHttpRequest setParams(Map<String, String> params) {
        request.params = params;
        return this;
    }

    /**
     * FAILED is set inside the posted runnable, so a canceled request keeps its CANCELED state.
     */
    protected final void notifyError(final ErrorInfo errorInfo) {
        postToMainThread(new Runnable() {

            public final void run() {
                state = RequestState.FAILED;
                if (responseListener != null) {
                    responseListener.onFailure(errorInfo);
                }
            }
        });
    }

    /**
     * canceled is tested both before posting and when the runnable runs, so a cancel between the
     * two still suppresses the action. In asynchronous mode without a handler the action is
     * dropped.
     */
    final void postToMainThread(final Runnable action) {
        if (canceled) {
            return;
        }
        Runnable runnable = new Runnable() {

            public final void run() {
                if (canceled) {
                    return;
                } else {
                    action.run();
                    return;
                }
            }
        };

        if (synchronous) {
            runnable.run();
            return;
        }

        if (handler != null) handler.post(runnable);
    }

    public final AsyncHttpRequest setReadTimeout() {
        request.readTimeout = 30000;
        return this;
    }

    public final String getUrl() {
        return request.url;
    }

    /**
     * Stops only callbacks and the timer; the worker thread notices at its next check. A later
     * start still refuses to run because state is no longer IDLE.
     */
    public final void cancel() {
        AutopilotLogger.logDebug("SharpLog", "cancel has been invoked");
        state = RequestState.CANCELED;
        abort();
    }

    public final void executeAsync() {
        // Runs the whole request on the calling thread and blocks until it is done; callbacks run
        // inline before this returns.
        synchronous = true;
        startRequest();
    }

    public final boolean isSuccess() {
        // & binds tighter than &&, so all four conditions must hold; e.g. SUCCEEDED with no error
        // and status 304 gives true, while 404 gives false.
        return state == RequestState.SUCCEEDED & error == null & responseCode >= 200 && responseCode < 400;
    }

    public final void executeOnNewHandler() {
        // new Handler() binds to the current thread's Looper, so callbacks and the timeout run on
        // the calling thread, which must have a Looper.
        Handler handler1 = new Handler();
        synchronous = false;
        handler = handler1;
        startRequest();
    }
}
