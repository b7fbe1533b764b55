/*
 * Sends one request through a JavaHttpConnection. The static factories append params to the url as
 * a query string and open the connection. The form and file methods write parts into a buffered
 * body writer, emitting the opening boundary with the first part. connect writes the closing
 * boundary and closes the body. Each response getter calls connect first, so the body is finished
 * before the response is read.
 */
package com.weldeza.sports.ads;

import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * One HTTP exchange over an HttpConnection: request headers, a raw or multipart/form-data body,
 * then the response. The body is closed when the response is first asked for.
 */
public class HttpConstants {
    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }

    public static final class RequestMode {
        public static final int DEFAULT = 0;

        private RequestMode() {
        }
    }

    public interface UploadProgressListener {
        void onProgress(long uploadedBytes);
    }

    /** The request body stream. */
    public static final class RequestBodyWriter extends BufferedOutputStream {
        RequestBodyWriter(OutputStream out, int size) {
            super(out, size);
        }
    }

    /**
     * Sent in the Content-Type header and before every part, so the content of a part must not
     * contain this text.
     */
    private static final String BOUNDARY = "00content0boundary00";
    private static final String CRLF = "\r\n";

    public final HttpConnection urlConnection;
    /**
     * Null until prepareRequestBody runs. The write helpers rely on it being set, which startPart
     * ensures. It is public so a caller can write a raw body after calling prepareRequestBody.
     */
    public RequestBodyWriter requestBodyWriter;
    private UploadProgressListener uploadProgressListener;
    /**
     * Set by the first part; it decides whether later parts need a leading CRLF and whether
     * connect writes a closing boundary.
     */
    private boolean multipart;
    /**
     * Makes connect run its closing steps at most once, even though every response getter calls
     * it.
     */
    private boolean bodyClosed;

    public HttpConstants(String url, HttpMethod method) {
        urlConnection = new JavaHttpConnection();
        urlConnection.open(url, method);
    }

    public static URL toUrl(String url) throws MalformedURLException {
        return new URL(url);
    }

    public static void checkUrl(String url) throws MalformedURLException {
        toUrl(url);
    }

    /** Builds the exchange with params (if any) appended to the url as a query. */
    private static HttpConstants withQuery(String url, Map<String, String> params, HttpMethod method) {
        if (params == null) {
            return new HttpConstants(url, method);
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return new HttpConstants(builder.build().toString(), method);
    }

    public static HttpConstants get(String url, Map<String, String> params) {
        return withQuery(url, params, HttpMethod.GET);
    }

    public static HttpConstants post(String url, Map<String, String> params) {
        return withQuery(url, params, HttpMethod.POST);
    }

    public static HttpConstants put(String url, Map<String, String> params) {
        return withQuery(url, params, HttpMethod.PUT);
    }

    public static HttpConstants delete(String url, Map<String, String> params) {
        return withQuery(url, params, HttpMethod.DELETE);
    }

    public static HttpConstants head(String url, Map<String, String> params) {
        return withQuery(url, params, HttpMethod.HEAD);
    }

    public void setRequestProperty(String field, String value) {
        urlConnection.setRequestProperty(field, value);
    }

    public void setUploadProgressListener(UploadProgressListener listener) {
        uploadProgressListener = listener;
    }

    /**
     * Can be called more than once: only the first call enables output and wraps the stream in an
     * 8192-byte buffer.
     */
    public void prepareRequestBody() throws IOException {
        if (requestBodyWriter == null) {
            urlConnection.enableOutput();
            requestBodyWriter = new RequestBodyWriter(urlConnection.getOutputStream(), 8192);
        }
    }

    private void startPart(String name, String fileName, String contentType) throws IOException {
        // For the first part, the multipart Content-Type is set before the body stream is opened,
        // and the boundary has no leading CRLF. Each later part starts with CRLF so the previous
        // part's content ends before the delimiter.
        if (!multipart) {
            multipart = true;
            setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            prepareRequestBody();
            write("--" + BOUNDARY + CRLF);
        } else {
            write(CRLF + "--" + BOUNDARY + CRLF);
        }
        // Example: name "file" with fileName "a.png" gives Content-Disposition: form-data;
        // name="file"; filename="a.png". Quotes inside names are not escaped.
        write("Content-Disposition: form-data; name=\"" + name + "\""
                + (fileName != null ? "; filename=\"" + fileName + "\"" : "") + CRLF);
        if (contentType != null) {
            write("Content-Type: " + contentType + CRLF);
        }
        // The blank line separates the part's headers from its content.
        write(CRLF);
    }

    private void write(String text) throws IOException {
        requestBodyWriter.write(text.getBytes("UTF-8"));
    }

    public void addFormField(String name, String value) throws IOException {
        startPart(name, null, null);
        // A null value is sent as an empty field, not omitted.
        write(value != null ? value : "");
    }

    /** Copies the stream in as a file part, telling the progress listener the bytes sent so far. */
    public void addMultipartPart(String name, String contentType, String fileName, InputStream in) throws IOException {
        // A missing file name falls back to the field name and a missing type to
        // application/octet-stream, so every part added here carries a filename and a
        // Content-Type.
        startPart(name, fileName != null ? fileName : name, contentType != null ? contentType : "application/octet-stream");
        byte[] buffer = new byte[8192];
        long sent = 0;
        try {
            for (int count; (count = in.read(buffer)) != -1; ) {
                requestBodyWriter.write(buffer, 0, count);
                sent += count;
                // The count passed to the listener is cumulative. If the reads return 8192, 8192
                // and 3616 bytes, it receives 8192, 16384 and 20000.
                if (uploadProgressListener != null) {
                    uploadProgressListener.onProgress(sent);
                }
            }
        } finally {
            // The stream is closed even when a write throws; the caller must not reuse it
            // afterwards.
            in.close();
        }
    }

    /** Ends the multipart body, if any, and closes the request body. */
    public void connect() throws IOException {
        // A request with no body, such as a GET, has nothing to close. After the first run,
        // bodyClosed makes every later call return at once.
        if (bodyClosed || requestBodyWriter == null) {
            return;
        }
        bodyClosed = true;
        if (multipart) {
            // The closing delimiter ends with "--" after the boundary, which marks the end of the
            // multipart body.
            write(CRLF + "--" + BOUNDARY + "--" + CRLF);
        }
        requestBodyWriter.close();
    }

    public int getResponseCode() throws IOException {
        // The body must be finished before the response is read, so connect runs first.
        connect();
        return urlConnection.getResponseCode();
    }

    public String getResponseMessage() throws IOException {
        connect();
        return urlConnection.getResponseMessage();
    }

    public InputStream getInputStream() throws IOException {
        connect();
        return urlConnection.getInputStream();
    }

    public void disconnect() {
        urlConnection.disconnect();
    }
}
