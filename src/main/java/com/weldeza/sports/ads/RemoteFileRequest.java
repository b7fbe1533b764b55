/*
 * Runs one HTTP request described by a RequestConfig and collects its status, headers and body,
 * either in memory or in a download file. Setters fill the config before the run. When synchronous
 * is set, execute runs executeRequest on the caller's thread. Otherwise start creates a Handler,
 * and execute starts a worker thread plus a timeout task on that handler. executeRequest builds
 * the connection, writes headers and any upload body or form parts, reads the response, and
 * reports the outcome through post, which drops tasks once canceled is set. The state moves from
 * IDLE to RUNNING, then to SUCCESS or CANCELED, and a second execute is refused.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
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

/**
 * Single-use HTTP request. It is run once via execute or start, after which responseCode,
 * responseHeaders and the body can be read. Listener calls arrive on the handler thread, or inline
 * when synchronous.
 */
public final class RemoteFileRequest {
    public static final class RequestState {

        private static final int[] VALUES;
        public static final int IDLE = 1;
        public static final int RUNNING = 2;
        public static final int FAILED = 5;
        public static final int SUCCESS = 3;
        public static final int CANCELED = 4;
        protected RequestState() {
        }

        static {
            // Lists the five states in ascending numeric order, 1 to 5, which is not the order the
            // named constants are declared in.
            VALUES = new int[] { IDLE, RUNNING, SUCCESS, CANCELED, FAILED };
        }
    }
    /**
     * Written by the setters and read by executeRequest; the upload and download streams opened
     * during a run are also stored here.
     */
    protected RequestConfig config;

    /**
     * Created anew in executeRequest on each run and disconnected in its outer finally block.
     */
    private HttpConstants connection;
    /**
     * When true, execute runs on the calling thread and post runs tasks inline; start sets it back
     * to false.
     */
    public boolean synchronous = false;
    /**
     * Volatile because the timeout task on the handler thread sets it while the worker thread
     * polls it in the upload and download loops and in post.
     */
    volatile boolean canceled = false;
    /**
     * Receives onSuccess or onError through post; the timeout task sets it to null after
     * reporting.
     */
    protected HttpListener responseListener;
    protected ResponseCallback responseCallback;
    protected UploadCallback uploadCallback;
    protected DownloadCallback downloadCallback;
    /**
     * Set by start; in asynchronous mode post silently drops tasks while this is null.
     */
    Handler handler;
    /**
     * Posted with connectTimeout as its delay; the worker removes it once executeRequest returns,
     * so it fires only if the whole run outlasts that delay.
     */
    Runnable timeoutTask;

    /**
     * Null while running and after success; holds the latest ErrorResult otherwise, and isSuccess
     * requires it to be null.
     */
    protected ErrorResult result = null;

    protected int state = RequestState.IDLE;
    /**
     * Stays -1 until a status is read; isSuccess accepts only 200 to 399.
     */
    public int responseCode = -1;
    private String responseMessage = "";
    /**
     * Replaced by a fresh map during each run, so headers from an earlier read are not kept.
     */
    public Map<String, String> responseHeaders = new HashMap<>();
    /**
     * Stays empty when a download file receives the body.
     */
    private byte[] responseBody = new byte[0];
    private JSONObject jsonBody = null;

    public RemoteFileRequest(String url) {
        this(url, HttpConstants.HttpMethod.GET);
    }

    /**
     * Stores the URL and method in a new RequestConfig.
     */
    private RemoteFileRequest(String url, HttpConstants.HttpMethod requestMethod) {
        state = RequestState.IDLE;

        config = new RequestConfig(url);
        config.method = requestMethod;
    }

    /**
     * The listener gets no argument, so callers store the error in result before calling this;
     * once canceled is set, post drops the report.
     */
    private void notifyFailure(final ErrorResult error) {
        post(new Runnable() {
            @Override
            public final void run() {
                state = RequestState.CANCELED;
                if (responseListener != null) {
                    responseListener.onError();
                }
            }
        });
    }

    /**
     * Returns 0 when the header is missing or not a number; the map lookup is case-sensitive on
     * the exact key Content-Length.
     */
    private long getContentLength() {
        long contentLen = 0L;
        try {
            contentLen =  Long.parseLong(responseHeaders.get("Content-Length"));
        } catch (Exception e) {
        }
        return contentLen;
    }

    /**
     * Zero or negative values keep the previous timeout; in asynchronous mode this value is also
     * the delay of the timeout task.
     */
    public final RemoteFileRequest setConnectTimeout(int ms) {
        if (ms > 0) {
            this.config.connectTimeout = ms;
        }
        return this;
    }

    public final RemoteFileRequest setListener(HttpListener listener) {
        this.responseListener = listener;
        return this;
    }

    /**
     * With a file set, a response with a code below 400 is streamed to it instead of into
     * responseBody.
     */
    public final RemoteFileRequest setDownloadFile(File file) {
        this.config.downloadFile = file;
        return this;
    }

    /**
     * Skips entries with an empty key, a null value or the name Content-Length in any letter case,
     * and returns at once for an empty map.
     */
    public final RemoteFileRequest addHeaders(Map<String, String> headers) {
        RequestConfig.Headers headersMap = this.config.headers;
        if (!headers.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();

            // The inner do-while loops skip invalid entries, and the method returns from inside
            // them once the iterator is exhausted.
            while (true) {
                while (true) {
                    String key;
                    String value;
                    do {
                        do {
                            if (!iterator.hasNext()) {
                                return this;
                            }

                            Map.Entry<String, String> entry = iterator.next();
                            key = entry.getKey();
                            value = entry.getValue();
                        } while (TextUtils.isEmpty(key));
                    } while (value == null);

                    if (key.equalsIgnoreCase("Content-Length")) {
                        continue;
                    }

                    ArrayList<String> stringArrayList = new ArrayList<>(1);
                    stringArrayList.add(value);
                    // Each kept header becomes a one-element list that replaces any list already
                    // stored under the same key, so adding X: a and then X: b in two calls leaves
                    // only b.
                    headersMap.fields.put(key, stringArrayList);
                }
            }
        }
        return this;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so listener calls arrive on the thread
     * that called start, and that thread needs a Looper.
     */
    public final void start() {
        Handler handler = new Handler();
        synchronous = false;
        this.handler = handler;
        execute();
    }

    /**
     * Checks canceled both before queuing and again when the task runs, so a task queued before a
     * timeout is dropped if the timeout fires first.
     */
    final void post(final Runnable task) {
        if (canceled) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public final void run() {
                if (canceled) {
                    return;
                }
                task.run();
            }
        };
        if(synchronous) {
            run.run();
        } else {
            if (this.handler != null) {
                this.handler.post(run);
            }
        }
    }

    public final int getState() {
        return this.state;
    }

    /**
     * Unlike setConnectTimeout, zero is accepted here and only negative values are ignored.
     */
    public final RemoteFileRequest setReadTimeout(int ms) {
        RequestConfig config = this.config;
        if(ms >= 0) {
            config.readTimeout = ms;
        }

        return this;
    }

    /**
     * Returns null on success and the failing ErrorResult otherwise. Codes: -104 canceled, -103 bad
     * URL, -102 file not accessible, -105 I/O while streaming, -1 anything else. A cancel detected
     * before the request starts returns without calling the listener.
     */
    protected final ErrorResult executeRequest() {
            // 取消判断
            if (this.canceled) {
                this.result = new ErrorResult(-104, "connection is canceled");
            } else {
                try {
                    // A bad URL returns here before the try block below, so its finally block and
                    // the disconnect do not run.
                    HttpConstants.checkUrl(this.config.url);
                } catch (Exception e) {
                    this.result = new ErrorResult(-103, "URL is invalid:"+e.getMessage());
                    this.notifyFailure(this.result);
                    return this.result;
                }

                // 上传文件流
                if (config.uploadFile != null) {
                    try {
                        // Opened before any connection exists; the upload block's finally or the
                        // outer finally closes it.
                        this.config.uploadStream = new BufferedInputStream(new FileInputStream(this.config.uploadFile));
                    } catch (FileNotFoundException e) {
                        this.result = new ErrorResult(-102, "upload file not found");
                        this.notifyFailure(this.result);
                        return this.result;
                    }
                }

                try {
                    // Query参数
                    if (config.params != null && config.params.size() > 0) {
                        // With query params, a factory for each of these five methods builds the
                        // connection; without params, the constructor takes the URL and method
                        // directly.
                        switch(this.config.method) {
                            case GET:
                                connection = HttpConstants.get(this.config.url, this.config.params);
                                break;
                            case DELETE:
                                connection = HttpConstants.delete(this.config.url, this.config.params);
                                break;
                            case HEAD:
                                connection = HttpConstants.head(this.config.url, this.config.params);
                                break;
                            case POST:
                                connection = HttpConstants.post(this.config.url, this.config.params);
                                break;
                            case PUT:
                                connection = HttpConstants.put(this.config.url, this.config.params);
                        }
                    } else {
                        connection = new HttpConstants(this.config.url, this.config.method);
                    }
                    // 连接配置
                    connection.urlConnection.setFollowRedirects(this.config.followRedirects);
                    connection.urlConnection.setConnectTimeout(this.config.connectTimeout);
                    connection.urlConnection.setReadTimeout(this.config.readTimeout);
                    connection.urlConnection.setUseCaches(this.config.useCaches);
                    // The User-Agent comes only from config, because the header loop below skips
                    // any User-Agent entry.
                    connection.setRequestProperty("User-Agent", this.config.userAgent);

                    // Header参数
                    Map<String, ArrayList<String>> requestHeadersMap = this.config.headers.fields;
                    if (requestHeadersMap != null && !requestHeadersMap.isEmpty()) {
                        for (Map.Entry<String, ArrayList<String>> entry : requestHeadersMap.entrySet()) {
                            ArrayList<String> items = entry.getValue();
                            if (items != null && items.size() > 0) {
                                String k = entry.getKey();
                                if (!k.equalsIgnoreCase("User-Agent")) {
                                    // Several values for one header are joined with semicolons, so
                                    // the list [a, b] is sent as a;b.
                                    StringBuilder headerStr = new StringBuilder(items.get(0));
                                    for (int i = 1; i < items.size(); ++i) {
                                        headerStr.append(";").append(items.get(i));
                                    }
                                    connection.setRequestProperty(k, headerStr.toString());
                                }
                            }
                        }
                    }

                    // 请求体
                    if (config.method == HttpConstants.HttpMethod.POST || config.method == HttpConstants.HttpMethod.PUT) {
                        // An upload stream takes precedence: form parts are sent only for POST
                        // when no upload stream is set.
                        if (config.uploadStream != null) {
                            InputStream uploadFileStream = new BufferedInputStream(config.uploadStream, this.config.uploadBufferSize);
                            try {
                                connection.prepareRequestBody();
                                final HttpConstants.RequestBodyWriter output = connection.requestBodyWriter;
                                byte[] buffer = new byte[config.uploadBufferSize];

                                // After each chunk the loop's update step posts an empty task; a
                                // cancel breaks out of the loop, and the canceled check further
                                // down then returns -104.
                                for(int readLen; (readLen = uploadFileStream.read(buffer)) != -1; post(new Runnable() {
                                    @Override
                                    public final void run() { }
                                })) {
                                    if (this.canceled) {
                                        break;
                                    }
                                    output.write(buffer, 0, readLen);
                                }
                            } catch (IOException e) {
                                this.result = new ErrorResult(-105, "Upload File Exception:" + e.getMessage());
                                this.notifyFailure(this.result);
                                return this.result;
                            } finally {
                                try {
                                    // If closing the wrapper throws, the underlying stream is not
                                    // closed here; the outer finally tries again.
                                    uploadFileStream.close();
                                    config.uploadStream.close();
                                } catch (IOException e) {
                                }
                            }
                        } else if (config.method == HttpConstants.HttpMethod.POST && config.parts != null && config.parts.size() > 0) {
                            try {
                                for (Iterator<FormPart> iterator = config.parts.iterator(); iterator.hasNext(); ) {
                                    FormPart part = iterator.next();
                                    // A part with a stream or a file is sent as a multipart file
                                    // part, and any other part as a plain field with its value.
                                    boolean multiPartUploadProgress = part.stream != null || part.file != null;
                                    if (multiPartUploadProgress) {
                                        connection.setUploadProgressListener(new HttpConstants.UploadProgressListener() {
                                            @Override
                                            public final void onProgress(long len) {
                                                post(new Runnable() {
                                                    @Override
                                                    public final void run() { }
                                                });
                                            }
                                        });
                                        InputStream partStream = part.stream;
                                        // 只给了文件时从文件读取
                                        if (partStream == null) {
                                            try {
                                                partStream = new BufferedInputStream(new FileInputStream(part.file));
                                            } catch (FileNotFoundException e) {
                                                this.result = new ErrorResult(-102, "upload file not found");
                                                this.notifyFailure(this.result);
                                                return this.result;
                                            }
                                        }
                                        // Prefers part.stream; the file is opened only when no
                                        // stream was given.
                                        this.connection.addMultipartPart(part.name, part.contentType, part.fileName, partStream);
                                    } else {
                                        connection.addFormField(part.name, part.value);
                                    }
                                }
                            } catch (IOException e) {
                                this.result = new ErrorResult(-105, "Upload Multi Parts IO Exception:" + e.getMessage());
                                this.notifyFailure(this.result);
                                return this.result;
                            }
                        }
                    }
                    // A cancel during upload ends here with -104 and no listener call, because the
                    // timeout task has already reported it.
                    if (this.canceled) {
                        this.result = new ErrorResult(-104, "connection is canceled");
                        return this.result;
                    }
                    // 响应头信息
                    this.responseCode = this.connection.getResponseCode();
                    this.responseMessage = this.connection.getResponseMessage();
                    this.connection.connect();
                    Map<String, List<String>> responseHeaderMap = this.connection.urlConnection.getHeaderFields();
                    this.responseHeaders = new HashMap<>();
                    Iterator<Map.Entry<String, List<String>>> headerIterator = responseHeaderMap.entrySet().iterator();

                    while(headerIterator.hasNext()) {
                        Map.Entry<String, List<String>> entry = headerIterator.next();
                        // Repeated headers become one comma-joined string, so two Set-Cookie
                        // values a=1 and b=2 are stored as a=1,b=2.
                        String headerValue = TextUtils.join(",", entry.getValue());
                        this.responseHeaders.put(entry.getKey(), headerValue);
                    }

                    post(new Runnable() {
                        @Override
                        public final void run() {
                        }
                    });
                    // 下载文件流
                    if (this.config.downloadFile != null && responseCode < 400) {
                        try {
                            // A 206 partial response appends to the existing file. For example,
                            // with 4096 bytes on disk, a 206 for the range starting at 4096
                            // continues the file. Any other code below 400 deletes the file and
                            // writes it from scratch.
                            if (responseCode != 206) {
                                config.downloadFile.delete();
                            }
                            FileOutputStream downloadFileStream = new FileOutputStream(this.config.downloadFile, responseCode == 206);
                            this.config.downloadStream = new BufferedOutputStream(downloadFileStream);
                        } catch (Exception e) {
                            this.result = new ErrorResult(-102, "download file can't access");
                            this.notifyFailure(this.result);
                            return this.result;
                        }
                    }

                    try {
                        // Reading stops at end of stream or once canceled. After a cancel, the
                        // success post below is dropped by post, but null is still returned.
                        InputStream fileStream = new BufferedInputStream(this.connection.getInputStream(), this.config.downloadBufferSize);
                        byte[] responseBytes = new byte[this.config.downloadBufferSize];
                        int len = 0;
                        long contentLen = this.getContentLength();
                        long loaded = 0L;
                        ByteArrayOutputStream chunkedPayloadBytes = new ByteArrayOutputStream();
                        IOException downloadCloseError = null;

                        try {
                            while ((len = fileStream.read(responseBytes)) != -1 && !canceled){ // 读取响应体
                                // Copies only the bytes just read: with an 8192-byte buffer and a
                                // final read of 100 bytes, only those 100 are written.
                                byte[] bufferBytes = new byte[len];
                                System.arraycopy(responseBytes, 0, bufferBytes, 0, len);
                                loaded += len;
                                if (this.config.downloadStream != null) {
                                    this.config.downloadStream.write(bufferBytes);
                                } else {
                                    chunkedPayloadBytes.write(bufferBytes);
                                }
                                // 响应读取进度
                                post(new Runnable() {
                                    @Override
                                    public final void run() {
                                    }
                                });
                            }
                            if (this.config.downloadStream == null) { // 未指定下载文件时保存到内存
                                this.responseBody = chunkedPayloadBytes.toByteArray();
                            }
                        } catch (IOException e) {
                            this.result = new ErrorResult(-105, "Get Response Data Bytes, Exception:" + e.getMessage());
                            this.notifyFailure(this.result);
                            return this.result;
                        } finally {
                            try {
                                fileStream.close();
                                chunkedPayloadBytes.close();
                            } catch (IOException e) {
                            }
                            // Flush and close errors are kept rather than thrown, so a failure to
                            // finish writing the file is reported as -105 after this block instead
                            // of being lost.
                            if (config.downloadStream != null) {
                                try {
                                    try {
                                        config.downloadStream.flush();
                                    } finally {
                                        config.downloadStream.close();
                                    }
                                } catch (IOException e) {
                                    downloadCloseError = e;
                                }
                            }
                        }
                        if (downloadCloseError != null) {
                            this.result = new ErrorResult(-105, "Write Download File Exception:" + downloadCloseError.getMessage());
                            this.notifyFailure(this.result);
                            return this.result;
                        }

                        // Posted only after the download file has been flushed and closed, so
                        // onSuccess sees the complete file.
                        post(new Runnable() {
                            @Override
                            public final void run() {
                                state = RequestState.SUCCESS;

                                if (responseListener != null) {
                                    responseListener.onSuccess(RemoteFileRequest.this);
                                }
                            }
                        });
                        return null;
                    } catch (Exception e) {
                        // Failures that escape the inner handling, such as errors opening the
                        // response stream, end here with code -1.
                        this.result = new ErrorResult(-1, "Exception:"+e.getMessage());
                        this.notifyFailure(this.result);
                        return this.result;
                    }
                } catch (Exception e) {
                    this.result = new ErrorResult(-1, "Exception:"+e.getMessage());
                    this.notifyFailure(this.result);
                    return this.result;
                } finally {
                    // Runs on every exit from the outer try, including the success return. Streams
                    // already closed may be closed again, and any exception is swallowed, so the
                    // result being returned stays in place.
                    try {
                        if (this.connection != null) {
                            this.connection.disconnect();
                        }
                        if (this.config.uploadFile != null && this.config.uploadStream != null) {
                            this.config.uploadStream.close();
                        }
                        if (this.config.downloadStream != null) {
                            this.config.downloadStream.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Reached only from the early cancel branch at the top, and returns its -104 result.
            return this.result;
    }

    public final boolean isSuccess() {
        // This line reads the field result; the local variable named result below shadows the
        // field only after it is declared. In asynchronous mode, state becomes SUCCESS only when
        // the posted task runs on the handler thread.
        boolean finished = state == RequestState.SUCCESS & result == null;
        // A 404 therefore returns false even when the run reached SUCCESS, while a 304 after a
        // successful read returns true.
        boolean result = responseCode >= 200 && responseCode < 400;
        return finished & result;
    }

    /**
     * In synchronous mode the result is returned directly. In asynchronous mode null is returned
     * at once and the outcome goes to the listener. The asynchronous path needs the handler set by
     * start.
     */
    public final ErrorResult execute() {
        int state = this.state;
        // Any state other than IDLE, including a finished run, gets -101, so each object runs at
        // most once.
        if (state != RequestState.IDLE) {
            return new ErrorResult(-101, "Connection has run!");
        } else {
            result = null;
            state = RequestState.RUNNING;
            this.state = state;
            if (synchronous) {
                return executeRequest();
            } else {
                // On firing, it marks the request CANCELED, stores -107 and calls onError only if
                // a listener is set, then sets canceled and clears every callback so the worker's
                // later reports are dropped.
                timeoutTask = new Runnable() {
                    @Override
                    public final void run() {
                        RemoteFileRequest.this.state = RequestState.CANCELED;
                        HttpListener listener = responseListener;
                        if (listener != null) {
                            result = new ErrorResult(-107, "Connect timeout");
                            listener.onError();
                        }
                        // Set after onError, so that call reaches the listener, while any
                        // notifyFailure from the worker after this point is dropped by post.
                        canceled = true;
                        Logger.log("SharpLog", "cleanListener");
                        responseListener = null;
                        responseCallback = null;
                        uploadCallback = null;
                        downloadCallback = null;
                        if (timeoutTask != null) {
                            handler.removeCallbacks(timeoutTask);
                        }
                    }
                };
                // The delay covers the whole run, not only connecting: with a connectTimeout of
                // 5000, a download still reading after 5 seconds is canceled.
                handler.postDelayed(timeoutTask, config.connectTimeout);
                (new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        executeRequest();
                        // Removing the task once the work is done keeps it from firing late; if it
                        // has already fired, this has no effect.
                        handler.removeCallbacks(timeoutTask);
                    }
                })).start();
            }
        }

        // In asynchronous mode this returns result as it stands, normally still null because the
        // worker has only just started.
        return result;
    }

    public interface DownloadCallback {
    }

    public interface ResponseCallback {
    }

    public interface UploadCallback {
    }

    /**
     * onError carries no details; the cause is held in the request's result field.
     */
    public interface HttpListener {
        void onError();

        /**
         * Receives the finished request, so responseCode, responseHeaders and the body can be read
         * from it.
         */
        void onSuccess(RemoteFileRequest httpRequest2);
    }
}
