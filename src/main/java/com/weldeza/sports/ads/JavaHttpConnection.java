/*
 * Adapts HttpURLConnection to the HttpConnection interface, holding one connection per instance.
 * open or openWithProxy must run first. Timeouts, request properties, caching, redirects and
 * enableOutput must then be set before the first stream or response-code call, since those make
 * HttpURLConnection connect; disconnect ends the use.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;

final class JavaHttpConnection implements HttpConnection {

    private HttpURLConnection connection;

    @Override
    public void open(String url, HttpConstants.HttpMethod method) {
        // An empty host with port 0 makes openWithProxy take the no-proxy path.
        openWithProxy(url, method, "", 0);
    }

    @Override
    public void openWithProxy(String url, HttpConstants.HttpMethod method, String proxyHost, int proxyPort) {
        // Failures clear the held connection and are rethrown as IllegalStateException. Every other
        // method assumes connection is set, so they throw NullPointerException if no open has succeeded.
        try {
            final URL javaUrl = HttpConstants.toUrl(url);
            // An explicit proxy is used only when a host is given and the port is positive;
            // otherwise the connection opens without one.
            if (!TextUtils.isEmpty(proxyHost) && proxyPort > 0) {
                connection = (HttpURLConnection) javaUrl.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
            } else {
                connection = (HttpURLConnection)javaUrl.openConnection();
            }
            // The method enum's toString is used as the verb; a name HttpURLConnection rejects
            // throws here and is rethrown like any other open failure.
            connection.setRequestMethod(method.toString());
            // These 60-second defaults can be changed with setConnectTimeout and setReadTimeout
            // after opening.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
        } catch (Exception e) {
            connection = null;
            throw new IllegalStateException("Failed to open HTTP connection", e);
        }
    }

    @Override
    public void enableOutput() {
        // Needed before getOutputStream for a request body; HttpURLConnection rejects it once
        // connected.
        connection.setDoOutput(true);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        // Returns null when the server sent no error body or the request did not fail.
        return connection.getErrorStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public int getHeaderFieldInt(String name) {
        // -1 is returned when the header is absent or not a number.
        return connection.getHeaderFieldInt(name, -1);
    }

    @Override
    public String getHeaderField(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return connection.getHeaderFields();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return connection.getResponseMessage();
    }

    @Override
    public void setConnectTimeout(int timeoutMs) {
        connection.setConnectTimeout(timeoutMs);
    }

    @Override
    public void setReadTimeout(int timeoutMs) {
        connection.setReadTimeout(timeoutMs);
    }

    @Override
    public void setRequestProperty(String field, String value) {
        connection.setRequestProperty(field, value);
    }

    @Override
    public String getRequestProperty(String field) {
        return connection.getRequestProperty(field);
    }

    @Override
    public void setFollowRedirects(boolean followRedirects) {
        // Sets redirect following for this connection only, not the HttpURLConnection-wide
        // default.
        connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setUseCaches(boolean useCaches) {
        connection.setUseCaches(useCaches);
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

}
