/*
 * Performs a plain HTTP GET and returns the response body as a string. It calls itself again with
 * one attempt fewer until a non-empty body arrives; once the attempts are used up it returns null.
 */
package com.weldeza.sports.ads;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpFetcher {
    /**
     * timeout is only the connect timeout, in milliseconds. maxRetry is the total number of
     * attempts: with 3, at most three requests are made and the fourth call returns null.
     */
    public static String httpGet(String url, int timeout, int maxRetry) {
        if (url == null || timeout <= 0 || maxRetry <= 0) {
            return null;
        }
        String result = null;
        BufferedReader reader = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "utf8");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.connect();
            int resCode = conn.getResponseCode();
            "resCode : ".concat(String.valueOf(resCode));
            SilentLogger.logError();
            // Only codes 200 to 207 have their body read. Any other code, or an empty body, leaves
            // result null and causes another attempt.
            if (resCode >= 200 && resCode <= 207) {
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[1024];
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while (true) {
                    int read = reader.read(buf);
                    if (read < 0) {
                        break;
                    } else if (read > 0) {
                        sb.append(buf, 0, read);
                    }
                }
                if (sb.length() > 0) {
                    result = sb.toString();
                }
            }
        } catch (Exception e) {
            e.getMessage();
            SilentLogger.logDebug();
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception ignored) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Retry with one attempt fewer until a body has been read
        return result == null ? httpGet(url, timeout, maxRetry - 1) : result;
    }
}
