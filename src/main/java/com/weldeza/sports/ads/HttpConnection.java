/*
 * Wraps one URL connection behind methods shaped like HttpURLConnection's. A caller opens it with
 * a url and method (optionally through a proxy) and sets headers and timeouts. To send a body it
 * calls enableOutput before getOutputStream, as HttpConstants does. It then reads the response
 * code, headers and input or error stream, and finally disconnects.
 */
package com.weldeza.sports.ads;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/** The plain connection under HttpConstants; JavaHttpConnection is the one in use. */
interface HttpConnection {
    void open(String url, HttpConstants.HttpMethod method);

    void openWithProxy(String url, HttpConstants.HttpMethod method, String proxyHost, int proxyPort);

    void enableOutput();

    OutputStream getOutputStream() throws IOException;

    InputStream getInputStream() throws IOException;

    /**
     * Unlike getInputStream, this method declares no IOException.
     */
    InputStream getErrorStream();

    int getResponseCode() throws IOException;

    int getHeaderFieldInt(String name);

    String getHeaderField(String name);

    Map<String, List<String>> getHeaderFields();

    String getResponseMessage() throws IOException;

    void setConnectTimeout(int timeoutMs);

    void setReadTimeout(int timeoutMs);

    void setRequestProperty(String field, String value);

    String getRequestProperty(String field);

    void setFollowRedirects(boolean followRedirects);

    void setUseCaches(boolean useCaches);

    void disconnect();
}
