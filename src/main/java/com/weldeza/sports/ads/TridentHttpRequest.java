/*
 * Runs one HTTP request that is built through chained setters and reports the outcome to a
 * listener. start() moves the state from IDLE to RUNNING and calls doRequest(). doRequest() opens
 * an HttpConstants connection and applies the timeouts, user agent and headers. For POST or PUT it
 * sends a body stream or multipart parts, then reads the response code, headers and body into this
 * object or into a download file. Success and most failures are handed to post(), which drops
 * tasks once canceled is set. Those tasks set state to SUCCESS or ERROR and call the listener,
 * after which callers read responseCode, getResponseString(), getError() and isSuccess().
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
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

import org.json.JSONObject;

public class TridentHttpRequest {

    /**
     * Plain int codes for the state field: start() proceeds only from IDLE and sets RUNNING, and
     * the tasks queued by postError() and by the end of doRequest() set ERROR or SUCCESS.
     */
    public static final class RequestState {
        public static final int IDLE = 1;
        public static final int RUNNING = 2;
        public static final int SUCCESS = 3;
        public static final int ERROR = 4;
        public static final int CANCELED = 5;
        private static final int[] ALL_STATES = {IDLE, RUNNING, SUCCESS, ERROR, CANCELED};

        protected RequestState() {
        }
    }


    /**
     * Both methods are reached through post(), so after start() they run on the thread that called
     * start(). onResponse gets this request with responseCode, headers and body already filled. It
     * also fires for status codes of 400 and above once the body was read, so listeners should use
     * isSuccess() to tell those apart.
     */
    public interface ResponseListener {
        void onResponse(TridentHttpRequest response);

        void onError(TridentUploadError error);

    }

    public interface CacheStore {

    }

    public interface UploadProgressListener {

    }


    public interface RetryPolicy {

    }

    /**
     * Checked by start() so that a request runs at most once; it is written by start() and by the
     * tasks run through post().
     */
    protected int state = RequestState.IDLE;

    protected ResponseListener responseListener;

    protected CacheStore cacheStore;

    protected TridentHttpRequest.RetryPolicy retryPolicy;

    protected UploadProgressListener progressCallback;

    protected RequestConfig request;

    /**
     * Stays -1 when doRequest() fails before the server answers, which isSuccess() then treats as
     * a failure.
     */
    public int responseCode = -1;

    public String responseMessage = "";

    /**
     * Replaced on each response with one string per header name. Lookups such as contentLength()
     * use the exact case of the name as the server sent it.
     */
    private Map<String, String> responseHeaders = new HashMap<String, String>();

    /**
     * Stays empty when the body goes to a download file or when the request fails before the body
     * is read.
     */
    private byte[] responseBody = new byte[0];

    private JSONObject responseJson = null;

    /**
     * Returns 0 when the header is absent, because Long.parseLong(null) throws, or when its value
     * is not a number. A header sent as "content-length" is also missed, since the map key is
     * matched exactly.
     */
    private long contentLength() {
        long result = 0;
        try {
            result = Long.parseLong(responseHeaders.get("Content-Length"));
        } catch (Exception e) {

        }
        return result;
    }


    public TridentHttpRequest(String url, HttpConstants.HttpMethod method) {
        this.state = RequestState.IDLE;
        this.request = new RequestConfig(url);
        this.request.method = method;

    }

    /**
     * Uses the platform default charset. The body is sent only for POST and PUT. An uploadFile in
     * the config replaces this stream inside doRequest(), and this stream wins over any parts set
     * with setParts().
     */
    public final TridentHttpRequest setBody(String str) {
        byte[] bytes = str.getBytes();
        if (bytes != null) {
            this.request.uploadStream = new ByteArrayInputStream(bytes);
        }
        return this;
    }

    /**
     * Empty keys and any casing of Content-Length are ignored. Repeated calls with one key keep
     * every value, duplicates included, and doRequest() sends them joined by ";". A User-Agent
     * added here is skipped there in favour of request.userAgent.
     */
    public final TridentHttpRequest addHeader(String key, String value) {
        RequestConfig.Headers headers = this.request.headers;
        if (!TextUtils.isEmpty(key) && !key.equalsIgnoreCase("Content-Length")) {
            ArrayList<String> values = headers.fields.get(key);
            if (values == null) {
                values = new ArrayList<String>(1);
            }
            values.add(value);
            headers.fields.put(key, values);
        }
        return this;
    }

    /**
     * Forces the method to POST because doRequest() writes parts only for POST. The parts are used
     * only when no body stream or upload file is set.
     */
    public final TridentHttpRequest setParts(List<FormPart> parts) {
        this.request.method = HttpConstants.HttpMethod.POST;
        this.request.parts = parts;
        return this;
    }

    /**
     * A non-empty map makes doRequest() build the connection through the HttpConstants factory for
     * the method. A null or empty map uses the plain constructor with the URL alone.
     */
    public TridentHttpRequest setParams(Map<String, String> params) {
        this.request.params = params;
        return this;
    }

    /**
     * Sets the fixed value 30000, which doRequest() passes to urlConnection.setConnectTimeout;
     * setReadTimeout below does the same for the read timeout.
     */
    public final TridentHttpRequest setConnectTimeout() {
        this.request.connectTimeout = 30000;
        return this;
    }

    public final TridentHttpRequest setReadTimeout() {
        this.request.readTimeout = 30000;
        return this;
    }

    public final TridentHttpRequest setResponseListener(TridentHttpRequest.ResponseListener listener) {
        this.responseListener = listener;
        return this;
    }

    /**
     * The state change happens inside the posted task, so a request canceled before the task runs
     * keeps its RUNNING state and the listener hears nothing.
     */
    protected final void postError(final TridentUploadError error) {
        this.post(new Runnable() {
            @Override
            public void run() {
                state = RequestState.ERROR;
                if (responseListener != null) {
                    responseListener.onError(error);
                }


            }
        });
    }

    /**
     * Set by start(). Once true, post() runs tasks at once on the current thread instead of
     * handing them to handler.
     */
    private boolean started = false;

    private HttpConstants connection;

    Runnable timeoutTask;

    /**
     * Cancellation is checked twice: once when the task is offered and again when it actually
     * runs, so a task queued on handler before a cancel is still skipped. If started is false and
     * handler is null, the task is dropped.
     */
    final void post(final Runnable task) {
        if (canceled) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (canceled) {
                    return;
                }
                task.run();
            }
        };
        if (started) {
            runnable.run();
        } else {
            if (handler != null) {
                handler.post(runnable);
            }
        }
    }

    /**
     * volatile so a cancel written by another thread is seen by the upload and download loops,
     * which test it before each chunk.
     */
    volatile boolean canceled = false;

    protected TridentUploadError error = null;

    /**
     * Returns null on success and the same error it stores in the error field on failure. Codes
     * used here: -104 canceled, -103 bad URL, -102 upload or download file not usable, -105 I/O
     * during transfer, -1 any other exception.
     */
    protected TridentUploadError doRequest() {
        // A cancel returns -104 without postError(), so the listener is not called; post() would
        // drop the call anyway.
        if (canceled) {
            error = new TridentUploadError(-104, "connection is canceled");
            return error;
        }

        try {
            HttpConstants.checkUrl(request.url);
        } catch (Exception e) {
            error = new TridentUploadError(-103, "URL is invalid:" + e.getMessage());
            postError(error);
            return error;
        }

        // A file given in the config overrides any stream set by setBody(). The outer finally
        // closes this stream only because uploadFile is set.
        if (this.request.uploadFile != null) {
            try {
                this.request.uploadStream = new BufferedInputStream(new FileInputStream(this.request.uploadFile));
            } catch (FileNotFoundException e) {
                error = new TridentUploadError(-102, "upload file not found");
                postError(error);
                return error;
            }
        }

        try {
            // Switch cases that match no method leave connection unset; the dereference below then
            // fails and is reported by the outer catch as -1.
            if (this.request.params != null && this.request.params.size() > 0) {
                switch (this.request.method) {
                    case GET:
                        this.connection = HttpConstants.get(this.request.url, this.request.params);
                        break;
                    case POST:
                        this.connection = HttpConstants.post(this.request.url, this.request.params);
                        break;
                    case PUT:
                        this.connection = HttpConstants.put(this.request.url, this.request.params);
                        break;
                    case HEAD:
                        this.connection = HttpConstants.head(this.request.url, this.request.params);
                        break;
                    case DELETE:
                        this.connection = HttpConstants.delete(this.request.url, this.request.params);
                        break;
                    default:
                        break;
                }


            } else {
                this.connection = new HttpConstants(this.request.url, this.request.method);
            }

            this.connection.urlConnection.setUseCaches(this.request.useCaches);

            this.connection.urlConnection.setConnectTimeout(this.request.connectTimeout);

            this.connection.urlConnection.setReadTimeout(this.request.readTimeout);

            this.connection.urlConnection.setFollowRedirects(request.followRedirects);

            // The configured user agent is set first, and the header loop below skips User-Agent,
            // so this value is the one sent.
            this.connection.setRequestProperty("User-Agent", request.userAgent);


            Map<String, ArrayList<String>> requestHeaders = request.headers.fields;
            if (requestHeaders != null && !requestHeaders.isEmpty()) {
                for (Map.Entry<String, ArrayList<String>> e : requestHeaders.entrySet()) {
                    ArrayList<String> vs = e.getValue();
                    if (vs != null && vs.size() > 0) {
                        String key = e.getKey();
                        if (!key.equalsIgnoreCase("User-Agent")) {
                            // several values of one header are sent joined by ";"
                            StringBuilder builder = new StringBuilder(vs.get(0));
                            for (int i = 1; i < vs.size(); i++) {
                                builder.append(";").append(vs.get(i));
                            }
                            this.connection.setRequestProperty(key, builder.toString());
                        }

                    }

                }
            }

            //send body content
            {
                // A body stream takes precedence over parts, and parts are written only for POST;
                // a POST with neither sends no body.
                if (this.request.method == HttpConstants.HttpMethod.POST || this.request.method == HttpConstants.HttpMethod.PUT) {
                    if (this.request.uploadStream != null) {
                        //body stream
                        InputStream in = new BufferedInputStream(this.request.uploadStream, this.request.uploadBufferSize);
                        try {

                            this.connection.prepareRequestBody();

                            HttpConstants.RequestBodyWriter w = this.connection.requestBodyWriter;


                            byte[] buffer = new byte[this.request.uploadBufferSize];
                            int len = 0;

                            // The body is copied in uploadBufferSize chunks. A cancel stops the
                            // copy early, and the check after this block then returns -104.
                            while ((len = in.read(buffer)) != -1) {
                                if (canceled) {
                                    break;
                                }
                                w.write(buffer, 0, len);

                                this.post(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                        } catch (IOException e) {
                            error = new TridentUploadError(-105, "Upload File Exception:" + e.getMessage());
                            postError(error);
                            return error;
                        } finally {
                            // Both the buffering wrapper and the original stream are closed; a
                            // failed close is ignored so the request can still go on.
                            try {
                                in.close();
                                this.request.uploadStream.close();
                            } catch (IOException closeError) {
                                ;
                            }

                        }
                    } else if (this.request.method == HttpConstants.HttpMethod.POST) {
                        //multi parts
                        if (this.request.parts == null) {
                            //没有body
                        } else {
                            if (this.request.parts.size() > 0) {
                                try {
                                    Iterator<FormPart> iterator = this.request.parts.iterator();

                                    while (iterator.hasNext()) {
                                        FormPart p = iterator.next();
                                        // A part with neither a stream nor a file is sent as a
                                        // plain form field with its value.
                                        boolean isFilePart = p.stream != null || p.file != null;
                                        if (isFilePart) {
                                            InputStream stream = null;
                                            this.connection.setUploadProgressListener(new HttpConstants.UploadProgressListener() {

                                                @Override
                                                public void onProgress(long l) {
                                                    TridentHttpRequest.this.post(new Runnable() {
                                                        public void run() {


                                                        }
                                                    });
                                                }
                                            });
                                            // A stream given on the part is used as it is; the
                                            // file is opened only when no stream is given, and a
                                            // missing file ends the request with -102.
                                            stream = p.stream;
                                            if (stream == null) {
                                                try {
                                                    stream = new BufferedInputStream(new FileInputStream(p.file));
                                                } catch (FileNotFoundException notFound) {
                                                    error = new TridentUploadError(-102, "upload file not found"
                                                    );
                                                    postError(error);
                                                    return error;
                                                }
                                            }

                                            this.connection.addMultipartPart(p.name, p.contentType, p.fileName, stream);
                                            continue;
                                        }

                                        this.connection.addFormField(p.name, p.value);
                                    }
                                } catch (IOException ioError) {
                                    error = new TridentUploadError(-105, "Upload Multi Parts IO Exception:" + ioError.getMessage());
                                    postError(error);
                                    return error;
                                }
                            }
                        }
                    }
                }
            }

            // Catches a cancel that stopped the upload loop or arrived during the part writes,
            // before any response is read.
            if (canceled) {
                error = new TridentUploadError(-104, "connection is canceled");
                return error;
            }

            this.responseCode = this.connection.getResponseCode();
            responseMessage = this.connection.getResponseMessage();

            this.connection.connect();

            {
                Map<String, List<String>> map = this.connection.urlConnection.getHeaderFields();

                // Values of a repeated header are joined with ",", so two Set-Cookie values "a=1"
                // and "b=2" become "a=1,b=2".
                this.responseHeaders = new HashMap<String, String>();
                for (Map.Entry<String, List<String>> e : map.entrySet()) {
                    String v = TextUtils.join(",", e.getValue());
                    responseHeaders.put(e.getKey(), v);
                }
            }

            {
                this.post(new Runnable() {
                    public void run() {


                    }
                });
            }
            // Only status codes below 400 write to the file, so an error page never lands in it;
            // for those codes the body is read into responseBody instead.
            if (this.request.downloadFile != null && this.responseCode < 400) {
                try {
                    // 206 continues a partial download, any other code below 400 starts the file
                    // anew
                    if (this.responseCode != 206) {
                        this.request.downloadFile.delete();
                    }

                    // The second argument is true only for 206, so a 206 appends to the existing
                    // file while, for example, a 200 writes to a freshly deleted one.
                    this.request.downloadStream = new BufferedOutputStream(new FileOutputStream(this.request.downloadFile, this.responseCode == 206));
                } catch (Exception fileError) {
                    error = new TridentUploadError(-102, "download file can't access"
                    );
                    postError(error);
                    return error;
                }
            }

            {
                BufferedInputStream inputStream = new BufferedInputStream(this.connection.getInputStream(), this.request.downloadBufferSize);
                byte[] buffer = new byte[this.request.downloadBufferSize];
                int len = 0;
                long totalLen = this.contentLength();
                long hasReadLen = 0;
                ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
                IOException downloadCloseError = null;

                try {
                    // A cancel breaks out of the loop, and the success task posted below is then
                    // dropped by post(), so no callback follows.
                    while ((len = inputStream.read(buffer)) != -1) {
                        if (canceled) {
                            break;
                        }
                        // Each chunk is copied to an array of exactly len bytes, because the last
                        // read usually fills the buffer only partly.
                        byte[] chunk = new byte[len];
                        System.arraycopy(buffer, 0, chunk, 0, len);
                        hasReadLen += len;
                        if (this.request.downloadStream != null) {
                            this.request.downloadStream.write(chunk);
                        } else {
                            byteArrayStream.write(chunk);
                        }

                        this.post(new Runnable() {
                            public void run() {


                            }
                        });
                    }

                    // With a download file the body lives only in the file, so getResponseString()
                    // returns an empty string.
                    if (this.request.downloadStream == null) {
                        responseBody = byteArrayStream.toByteArray();

                    }
                } catch (IOException e) {
                    error = new TridentUploadError(-105, "Get Response Data Bytes, Exception:" + e.getMessage()
                    );
                    postError(error);
                    return error;
                } finally {
                    // A failed close of the response stream is ignored, so a body already read
                    // still leads to onResponse; a failed flush or close of the download file does not.
                    try {
                        inputStream.close();
                        byteArrayStream.close();
                    } catch (IOException closeError) {
                        ;
                    }
                    if (this.request.downloadStream != null) {
                        try {
                            try {
                                this.request.downloadStream.flush();
                            } finally {
                                this.request.downloadStream.close();
                            }
                        } catch (IOException closeError) {
                            downloadCloseError = closeError;
                        }
                    }

                }
                if (downloadCloseError != null) {
                    error = new TridentUploadError(-105, "Write Download File Exception:" + downloadCloseError.getMessage());
                    postError(error);
                    return error;
                }
            }


            // Posted only after the body and any download file are fully written and closed. The
            // listener therefore sees a complete response, whatever the status code.
            this.post(new Runnable() {
                @Override
                public void run() {
                    state = RequestState.SUCCESS;
                    if (responseListener != null) {
                        responseListener.onResponse(TridentHttpRequest.this);
                    }

                }
            });

        } catch (Exception e) {
            // Errors not handled above, such as a failed connect or a failed header read, land
            // here with code -1.
            error = new TridentUploadError(-1, "Exception:" + e.getMessage(

            ));
            postError(error);
            return error;
        } finally {
            // Also runs after every early return inside the try, so the connection is disconnected
            // and the streams opened here are closed on each path out.
            if (this.connection != null) {
                this.connection.disconnect();
            }
            try {
                if (this.request.uploadFile != null && this.request.uploadStream != null) {
                    this.request.uploadStream.close();
                }
            } catch (IOException closeError) {
                ;
            }
            try {
                if (this.request.downloadStream != null) {
                    this.request.downloadStream.close();
                }
            } catch (IOException closeError) {
                ;
            }

        }

        return null;
    }


    /**
     * Sets started before anything else, so every post() made while this request runs executes at
     * once on the current thread.
     */
    public final void start() {

        this.started = true;

        // A request runs at most once. Any state other than IDLE, including a finished or failed
        // run, returns at once and leaves the earlier state and error as they were.
        if (this.state != RequestState.IDLE) {
            return;
        }

        // Clears any error left on the object so that getError() reflects only this run.
        this.error = null;

        this.state = RequestState.RUNNING;

        // started was set at the top of this method, so this takes the direct call. The calling
        // thread then blocks until doRequest() finishes, and the listener runs on that same
        // thread.
        if (started) {
            doRequest();
        } else {
            this.timeoutTask = new Runnable() {
                @Override
                public void run() {
                    state = RequestState.ERROR;
                    TridentHttpRequest.ResponseListener listener = responseListener;
                    if (listener != null) {
                        listener.onError(new TridentUploadError(-107, "Connect timeout"));
                    }

                    TridentHttpRequest.this.canceled = true;
                    AcbLogger.debug("SharpLog", "cleanListener");
                    responseListener = null;
                    retryPolicy = null;
                    cacheStore = null;
                    progressCallback = null;
                    if (timeoutTask != null) {
                        handler.removeCallbacks(timeoutTask);
                    }
                }
            };
            this.handler.postDelayed(this.timeoutTask, this.request.connectTimeout);
            new Thread(new Runnable() {
                public void run() {
                    TridentHttpRequest.this.doRequest();
                    handler.removeCallbacks(timeoutTask);
                }
            }).start();
        }


    }

    /**
     * Decodes with the platform default charset; empty when the body went to a download file or
     * was never read.
     */
    public final String getResponseString() {
        return new String(this.responseBody);
    }

    /**
     * Used only when post() runs before start(); it is package-private and is not set anywhere in
     * this class.
     */
    Handler handler;

    /**
     * Null until a failure. start() clears it, and doRequest() overwrites it on each failure path.
     */
    public final TridentUploadError getError() {
        return this.error;
    }

    public final boolean isSuccess() {
        // All three conditions must hold. For example, a 304 that finished with state SUCCESS
        // counts as success, while a 404 read in full reaches onResponse but yields false here.
        boolean ok = this.state == RequestState.SUCCESS & this.error == null;
        int code = this.responseCode;
        ok &= code >= 200 && code < 400;
        return ok;
    }
}
