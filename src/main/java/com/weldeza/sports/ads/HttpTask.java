/*
 * Runs a single HTTP request per instance and reports the result to callbacks. Builder-style
 * setters fill an HttpRequest, then runSync or runAsync/execute call launch, which moves state
 * from IDLE to RUNNING and either calls doRequest on the calling thread or starts a worker thread
 * while a timeout Runnable waits on the Handler. doRequest opens the connection, applies headers,
 * writes any body or multipart parts, and reads the response into responseBody or a download file.
 * It hands every callback to post, which runs it inline in synchronous mode and through the
 * Handler otherwise. The volatile canceled flag is shared by the worker, the timeout Runnable and
 * queued callbacks, and once set it stops further callbacks.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("UnusedDeclaration")
public final class HttpTask {
    /**
     * Integer lifecycle codes held in the state field; launch only proceeds from IDLE.
     */
    public static final class State {

        public static final int IDLE = 1;
        public static final int RUNNING = 2;
        public static final int SUCCESS = 3;
        public static final int FAILED = 4;
        public static final int CANCELED = 5;

        private static final int VALUES[] = {
                IDLE, RUNNING, SUCCESS, FAILED, CANCELED
        };

        protected State() {
        }
    }

    public static interface Listener {
    }

    public static interface Hook {
    }


    /**
     * Both methods are delivered through post, so they run on the Handler's thread in async mode
     * and on the calling thread in sync mode.
     */
    public static interface ResponseListener {
        public void onSuccess(HttpTask connection);

        public void onFailure(HttpTask connection, HttpError error);
    }

    /**
     * Gets the bytes of one read chunk, the running byte count, and the total taken from
     * Content-Length, which is 0 when that header is absent or not a number.
     */
    public static interface DataListener {
        public void onData(byte[] body, long downloaded, long total);
    }

    protected HttpRequest request;
    private HttpConstants connection;
    protected Listener listener;
    protected Hook hook;
    protected ResponseListener responseListener;
    protected DataListener dataListener;
    private boolean synchronous = false;
    /**
     * Written by the timeout Runnable on the Handler thread and read by the worker thread;
     * volatile makes that write visible across the two threads.
     */
    volatile boolean canceled = false;

    protected HttpError error = null;
    protected int state = State.IDLE;

    /**
     * Stays -1 until doRequest reads the response code.
     */
    public int statusCode = -1;
    public String statusMessage = "";
    public Map<String, String> responseHeaders = new HashMap<>();
    /**
     * Stays empty when the response is streamed to request.outputFile, because only the in-memory
     * path assigns it.
     */
    public byte[] responseBody = new byte[0];

    /**
     * Lazily filled by getJson and cached after the first successful parse.
     */
    private JSONObject jsonBody = null;
    Handler handler;

    /**
     * Decodes the bytes with the platform default charset and returns null on invalid JSON,
     * logging the error only when Logger is enabled.
     */
    private static JSONObject parseJson(byte[] body) {
        JSONObject jsonBody = null;
        try {
            jsonBody = new JSONObject(new String(body));
        } catch (JSONException je) {
            if (Logger.isEnabled()) {
                Logger.log(je.toString());
            }
        }
        return jsonBody;
    }

    @SuppressWarnings("UnusedDeclaration")
    public final JSONObject getJson() {
        // A failed parse leaves jsonBody null, so every later call parses the body again.
        if (jsonBody == null && responseBody != null) {
            jsonBody = parseJson(responseBody);
        }
        return jsonBody;
    }

    public HttpTask(String url) {
        this(url, HttpConstants.HttpMethod.GET);
    }

    public HttpTask(String url, HttpConstants.HttpMethod method) {
        this.state = State.IDLE;
        this.request = new HttpRequest(url);
        this.request.method = method;
    }

    @SuppressWarnings("UnusedDeclaration")
    public final HttpTask setDefaultTimeout() {
        // The value is in milliseconds and is applied through setReadTimeout in doRequest.
        this.request.readTimeout = 10000;
        return this;
    }

    @SuppressWarnings("UnusedDeclaration")
    public final HttpTask setTimeout(int timeout) {
        // Zero or negative values are ignored, keeping whatever connectTimeout the request already
        // had.
        if (timeout > 0) {
            this.request.connectTimeout = timeout;
        }
        return this;
    }

    @SuppressWarnings("UnusedDeclaration")
    public final HttpTask setResponseListener(ResponseListener listener) {
        this.responseListener = listener;
        return this;
    }

    @SuppressWarnings("UnusedDeclaration")
    public final HttpTask setDataListener(DataListener listener) {
        this.dataListener = listener;
        return this;
    }

    @SuppressWarnings("UnusedDeclaration")
    public final HttpTask setDownloadFile(File file) {
        this.request.outputFile = file;
        return this;
    }

    @SuppressWarnings("UnusedDeclaration")
    public final HttpTask setBody(String body) {
        // Converts the string with the platform default charset; doRequest only sends this stream
        // for POST and PUT.
        final byte[] bytes = body.getBytes();
        if (bytes != null) {
            this.request.inputStream = new ByteArrayInputStream(bytes);
        }
        return this;
    }

    @SuppressWarnings("UnusedDeclaration")
    public final HttpTask addHeader(String key, String value) {
        // Empty keys and Content-Length in any letter case are dropped. Repeated calls append to
        // the key's list, which doRequest joins with ";", so adding "a" and then "b" under Accept
        // sends "a;b".
        if (!TextUtils.isEmpty(key) && !key.equalsIgnoreCase("Content-Length")) {
            ArrayList<String> values = this.request.headers.headerMap.get(key);
            if (values == null) {
                values = new ArrayList<>(1);
            }
            values.add(value);
            // The put is needed for a newly created list; for an existing list it stores the same
            // object again.
            this.request.headers.headerMap.put(key, values);
        }
        return this;
    }

    @SuppressWarnings("UnusedDeclaration")
    public final HttpTask addHeaders(Map<String, String> args) {
        // Unlike addHeader, null values are skipped here.
        if (args != null && !args.isEmpty()) {
            for (Map.Entry<String, String> entry : args.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Replaces any values already stored under the key
                if (!TextUtils.isEmpty(key) && value != null && !key.equalsIgnoreCase("Content-Length")) {
                    ArrayList<String> values = new ArrayList<>(1);
                    values.add(value);
                    this.request.headers.headerMap.put(key, values);
                }
            }
        }
        return this;
    }

    /**
     * The handler receives both the timeout Runnable and every posted callback.
     */
    public final void execute(Handler handler) {
        this.synchronous = false;
        this.handler = handler;
        this.launch();
    }

    Runnable timeoutTask;


    /**
     * Returns doRequest's error in synchronous mode and null in async mode, where the outcome
     * arrives only through callbacks.
     */
    private HttpError launch() {
        // A task runs once. Any later launch returns -101 and leaves the state and error as they
        // were.
        if (state != State.IDLE) {
            return new HttpError(-101, "Connection has run!");
        }
        // Clears any earlier error before a new run.
        error = null;

        state = State.RUNNING;

        // The synchronous path skips both the timeout Runnable and the worker thread.
        if (synchronous) return doRequest();
        // When the timeout fires it marks the task FAILED, reports -107, then sets canceled so
        // posts still queued from the worker are dropped, and clears every listener so nothing
        // else is delivered.
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                state = State.FAILED;
                if (responseListener != null) {
                    responseListener.onFailure(HttpTask.this, new HttpError(-107, "Connect timeout"));
                }
                canceled = true;
                Logger.log("SharpLog", "cleanListener");
                responseListener = null;
                // Cleanup
                listener = null;
                hook = null;
                dataListener = null;
                if (timeoutTask != null) {
                    handler.removeCallbacks(timeoutTask);
                }
            }
        };
        // request.retryCount is used as the delay in milliseconds; with zero or less no timeout is
        // scheduled.
        if (request.retryCount > 0) {
            handler.postDelayed(timeoutTask, request.retryCount);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                doRequest();
                // Removing the pending timeout after doRequest returns keeps a finished request
                // from being failed later by it.
                handler.removeCallbacks(timeoutTask);
            }
        }).start();
        return null;
    }


    /**
     * State becomes FAILED only when the posted Runnable runs; if the task is canceled, post drops
     * it and state stays unchanged.
     */
    private void dispatchError(final HttpError error) {
        post(new Runnable() {
            @Override
            public void run() {
                state = State.FAILED;
                if (responseListener != null) {
                    responseListener.onFailure(HttpTask.this, error);
                }
            }
        });
    }

    /**
     * getHeader(null result) makes parseLong throw, and so does a non-numeric value; both cases
     * fall back to 0. The lookup is case-sensitive, so a header stored as "content-length" also
     * gives 0.
     */
    private long getContentLength() {
        long len = 0;
        try {
            len = Long.parseLong(getHeader("Content-Length"));
        } catch (Exception ignored) {
        }
        return len;
    }


    @SuppressWarnings("UnusedDeclaration")
    public final String getUrl() {
        return request.url;
    }

    @SuppressWarnings("UnusedDeclaration")
    public final HttpError getError() {
        return error;
    }

    /**
     * Exact-key lookup in the map built from the response; multiple values appear comma-joined.
     */
    public final String getHeader(String key) {
        return responseHeaders.get(key);
    }

    @SuppressWarnings("UnusedDeclaration")
    public final String getBodyString() {
        return new String(responseBody);
    }

    public final void runAsync() {
        // new Handler() binds to the calling thread's Looper, so the caller must have one.
        this.execute(new Handler());
    }

    public final void runSync() {
        // Synchronous mode also makes post run callbacks inline, so listeners fire before runSync
        // returns.
        this.synchronous = true;
        this.launch();
    }

    @SuppressWarnings("UnusedDeclaration")
    public final boolean isSuccess() {
        // Uses non-short-circuit & on booleans, so every term is evaluated; for example 304 counts
        // as success while 404 does not.
        return this.state == State.SUCCESS & this.error == null
                & this.statusCode >= 200 & this.statusCode < 400;
    }


    /**
     * Error codes: -104 canceled, -103 bad URL, -102 file access, -105 I/O while sending or
     * receiving data, -1 any other exception. Each failure except cancellation sets error,
     * dispatches it and returns it; after a successful read it posts onSuccess and returns null.
     */
    protected final HttpError doRequest() {
        InputStream in;
        if (canceled) {
            // A canceled task returns here without dispatching any callback.
            return error = new HttpError(-104, "connection is canceled");
        }

        try {
            HttpConstants.checkUrl(request.url);
        } catch (Exception e) {
            error = new HttpError(-103, "URL is invalid:" + e.getMessage());
            dispatchError(error);
            return error;
        }

        // A cacheFile, when set, replaces any inputStream set earlier as the upload source.
        if (request.cacheFile != null)
            try {
                request.inputStream = new BufferedInputStream(new FileInputStream(request.cacheFile));
            } catch (FileNotFoundException e) {
                error = new HttpError(-102, "upload file not found");
                dispatchError(error);
                return error;
            }


        // do the request
        try {
            // A non-empty requestProperties map selects the static factory for the method;
            // otherwise a plain connection is built from the URL and method.
            if (request.requestProperties != null && request.requestProperties.size() > 0) {
                switch (request.method) {
                    case DELETE:
                        connection = HttpConstants.delete(request.url, request.requestProperties);
                        break;
                    case GET:
                        connection = HttpConstants.get(request.url, request.requestProperties);
                        break;
                    case HEAD:
                        connection = HttpConstants.head(request.url, request.requestProperties);
                        break;
                    case POST:
                        connection = HttpConstants.post(request.url, request.requestProperties);
                        break;
                    case PUT:
                        connection = HttpConstants.put(request.url, request.requestProperties);
                        break;
                    default:
                        break;
                }
            } else {
                connection = new HttpConstants(request.url, request.method);
            }

            connection.urlConnection.setFollowRedirects(request.followRedirects);
            connection.urlConnection.setConnectTimeout(request.connectTimeout);
            connection.urlConnection.setReadTimeout(request.readTimeout);
            connection.urlConnection.setUseCaches(request.useCaches);
            // The request's userAgent always takes effect, because the header loop below skips any
            // User-Agent entry.
            connection.setRequestProperty("User-Agent", request.userAgent);

            // Headers
            Map<String, ArrayList<String>> headers = request.headers.headerMap;
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, ArrayList<String>> entry : headers.entrySet()) {
                    ArrayList<String> values = entry.getValue();
                    if (values != null && values.size() > 0) {
                        String key = entry.getKey();
                        if (!key.equalsIgnoreCase("User-Agent")) {
                            // Multiple values for one key are joined with ";" into a single
                            // request property.
                            StringBuilder builder = new StringBuilder(values.get(0));
                            for (int i = 1; i < values.size(); i++) {
                                builder.append(";").append(values.get(i));
                            }
                            connection.setRequestProperty(key, builder.toString());
                        }
                    }
                }
            }

            // A body is written only for POST or PUT; a raw inputStream takes precedence over
            // uploadParts, which are used only for POST.
            if (request.method == HttpConstants.HttpMethod.POST || request.method == HttpConstants.HttpMethod.PUT) {
                if (request.inputStream != null) {
                    in = new BufferedInputStream(request.inputStream, request.outputBufferSize);
                    try {
                        connection.prepareRequestBody();
                        HttpConstants.RequestBodyWriter output = connection.requestBodyWriter;
                        byte[] buffer = new byte[request.outputBufferSize];
                        int cnt;
                        // Copies until end of stream or until canceled becomes true.
                        while ((cnt = in.read(buffer)) != -1 && !canceled) {
                            output.write(buffer, 0, cnt);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    } catch (IOException e) {
                        error = new HttpError(-105, "Upload File Exception:" + e.getMessage());
                        dispatchError(error);
                        return error;
                    } finally {
                        try {
                            // Closes both the buffering wrapper and the underlying stream the
                            // request held.
                            in.close();
                            request.inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }

                } else if (request.method == HttpConstants.HttpMethod.POST && request.uploadParts != null && request.uploadParts.size() > 0) {
                    try {
                        for (UploadPart part : request.uploadParts) {
                            // Parts carrying a stream or a file become multipart parts; all others
                            // are added as form fields.
                            if (part.inputStream != null || part.file != null) {
                                connection.setUploadProgressListener(new HttpConstants.UploadProgressListener() {
                                    @Override
                                    public void onProgress(long uploadedBytes) {
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        });
                                    }
                                });
                                InputStream inputStream = part.inputStream;
                                // A part's own stream is preferred; otherwise its file is opened
                                // here, and a missing file fails with -102.
                                if (inputStream == null) {
                                    try {
                                        inputStream = new BufferedInputStream(new FileInputStream(part.file));
                                    } catch (FileNotFoundException e) {
                                        error = new HttpError(-102, "upload file not found");
                                        dispatchError(error);
                                        return error;
                                    }
                                }
                                connection.addMultipartPart(part.name, part.contentType, part.value, inputStream);
                            } else {
                                connection.addFormField(part.name, part.fileName);
                            }
                        }

                    } catch (IOException e) {
                        error = new HttpError(-105, "Upload Multi Parts IO Exception:" + e.getMessage());
                        dispatchError(error);
                        return error;
                    }
                }
            }


            // A cancel that happens during the upload returns -104 here without a callback.
            if (canceled) {
                error = new HttpError(-104, "connection is canceled");
                return error;
            }

            statusCode = connection.getResponseCode();
            statusMessage = connection.getResponseMessage();

            connection.connect();
            // Each header's values are joined with ","; HttpURLConnection reports the status line
            // under a null key, which HashMap accepts.
            final Map<String, List<String>> tempHeaders = connection.urlConnection.getHeaderFields();
            responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : tempHeaders.entrySet()) {
                List<String> headerValues = entry.getValue();
                String value = TextUtils.join(",", headerValues);
                responseHeaders.put(entry.getKey(), value);
            }

            post(new Runnable() {
                @Override
                public void run() {
                }
            });

            in = new BufferedInputStream(connection.getInputStream(), request.inputBufferSize);

            // Download only
            if (request.outputFile != null) {
                try {
                    // A 206 response keeps the existing file and opens it for append, so a resumed
                    // download continues it; any other status deletes the file and writes it
                    // fresh.
                    if (statusCode != 206) {
                        // 206 is partial content
                        request.outputFile.delete();
                    }
                    request.outputStream = new BufferedOutputStream(new FileOutputStream(request.outputFile, statusCode == 206));
                } catch (Exception ex) {
                    error = new HttpError(-102, "download file can't access");
                    dispatchError(error);
                    return error;
                }
            }

            final byte[] buffer = new byte[request.inputBufferSize];
            boolean downloading = true;
            int cnt;
            long downloaded = 0;
            // Read once before the loop; 0 when the length is unknown.
            final long total = getContentLength();
            ByteArrayOutputStream bodyOutput = new ByteArrayOutputStream();
            IOException downloadCloseError = null;
            try {
                // A cancel seen after a read ends the loop and discards that chunk.
                while (downloading && (cnt = in.read(buffer)) != -1) {
                    if (canceled) {
                        downloading = false;
                        continue;
                    }
                    // A fresh copy is required because buffer is reused on the next read while the
                    // posted Runnable may read the chunk later on the Handler thread.
                    final byte[] bytesRead = new byte[cnt];
                    System.arraycopy(buffer, 0, bytesRead, 0, cnt);
                    downloaded += cnt;

                    if (request.outputStream != null) {
                        request.outputStream.write(bytesRead);
                    } else {
                        bodyOutput.write(bytesRead);
                    }

                    // A final copy of the counter so the anonymous Runnable can capture it.
                    final long downloadedSoFar = downloaded;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (dataListener != null) {
                                dataListener.onData(bytesRead, downloadedSoFar, total);
                            }
                        }
                    });
                }

                // The in-memory body is kept only when no download file is in use.
                if (request.outputStream == null) {
                    responseBody = bodyOutput.toByteArray();
                }
            } catch (IOException e) {
                error = new HttpError(-105, "Get Response Data Bytes, Exception:" + e.getMessage());
                dispatchError(error);
                return error;
            } finally {
                try {
                    in.close();
                    bodyOutput.close();
                } catch (IOException ignore) {
                }
                // Flush and close run even if the read failed; close still runs when flush throws,
                // and the close error is held until after the finally block.
                if (request.outputStream != null) {
                    try {
                        try {
                            request.outputStream.flush();
                        } finally {
                            request.outputStream.close();
                        }
                    } catch (IOException e) {
                        downloadCloseError = e;
                    }
                }
            }
            // A failed flush or close of the download file is reported as -105 even though every
            // byte was read.
            if (downloadCloseError != null) {
                error = new HttpError(-105, "Write Download File Exception:" + downloadCloseError.getMessage());
                dispatchError(error);
                return error;
            }

            // State becomes SUCCESS only when this Runnable runs, not when doRequest returns.
            post(new Runnable() {
                @Override
                public void run() {
                    state = State.SUCCESS;
                    if (responseListener != null) {
                        responseListener.onSuccess(HttpTask.this);
                    }
                }
            });


        } catch (Exception ex) {
            // Any exception not handled above, including one from connect or the status read, is
            // reported as -1.
            error = new HttpError(-1, "Exception:" + ex.getMessage());
            dispatchError(error);
            return error;
        } finally {
            // Runs on every exit from the try block, including the early returns inside it.
            if (connection != null) {
                connection.disconnect();
            }
            // Closes the stream opened from cacheFile, whatever path the request took.
            if (request.cacheFile != null && request.inputStream != null) {
                try {
                    request.inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * canceled is checked both when posting and when the Runnable runs, so a cancel while a
     * callback waits in the queue still drops it; in async mode with a null handler the Runnable
     * is silently dropped.
     */
    final void post(Runnable r) {
        if (canceled) return;
        Runnable runnableDecorator = new Runnable() {
            @Override
            public void run() {
                if (canceled) return;
                r.run();
            }
        };
        if (synchronous) {
            runnableDecorator.run();
        } else if (handler != null) {
            handler.post(runnableDecorator);
        }
    }
}
