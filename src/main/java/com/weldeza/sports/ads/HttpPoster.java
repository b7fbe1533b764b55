/*
 * Sends one blocking HTTP POST with a raw byte body and returns the response as text.
 * postWithQuery turns the parameter map into an encoded query string on the URL. post then writes
 * the body and reads a 200 response as UTF-8; any other status returns a small JSON object holding
 * the code. Any exception, including a malformed URL, yields an empty string instead of an error.
 */
package com.weldeza.sports.ads;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class HttpPoster {
	
	/**
	 * When true, HTTPS requests open with Proxy.NO_PROXY and bypass any configured proxy; plain
	 * HTTP always opens with the default route.
	 */
	private static boolean useProxy = false;

	/**
	 * 用Get方式传递url的查询参数，用POST请求方式，传递数据包体
	 */
	public static String postWithQuery(String url, Map params, byte[] body) {
		StringBuilder sb = new StringBuilder();
		
		// Builds key=value& pairs. Values are URL-encoded as UTF-8 and keys are appended as they
		// are. Null values are skipped, so {a:"x y", b:null} ends as "a=x+y".
		for (Map.Entry e : (Set<Map.Entry>) params.entrySet()) {
			if (e.getValue() == null) continue;

			try {
				sb.append((String) e.getKey());
				sb.append("=");
				sb.append(URLEncoder.encode((String) e.getValue(), "utf-8"));
				sb.append("&");
			}
			catch (Throwable ee) {
			}
		}
		
		// Removes the trailing '&' left by the last pair.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length()- 1);
		}
		
		URL u = null;
		try {
			url += "?" + sb.toString();
			u = new URL(url);
		}
		catch (Throwable e1) {
		}
		
		String result = post(u, body, "application/octet-stream");
		
		return result;
	}
	
	private static String post(URL url, byte[] data, String contentType) {
		
		// HTTPS证书信任管理器
		TrustManager[] tm = null;
		String result = "";
		HttpURLConnection connection = null;

		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			// A null trust manager array makes the context use the platform's default trust
			// managers.
			sc.init(null, tm, new java.security.SecureRandom());
			
			// This replaces the process-wide default socket factory for every later
			// HttpsURLConnection, not only this request.
			javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

			connection = null;
			if ("https".equals(url.getProtocol().toLowerCase())) {
				if (useProxy) {
					connection = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
				} else {
					connection = (HttpURLConnection) url.openConnection();
				}
				((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			
			connection.setRequestProperty("Content-Type", contentType);
			// Connecting may take up to 10 s, and each read may take up to 5 s.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");

			OutputStream otstr = connection.getOutputStream();
			otstr.write(data);
			otstr.flush();

			InputStreamReader instr = null;
			BufferedReader bufr = null;
			int code = connection.getResponseCode();
			// Only 200 counts as success; a 404, for example, returns {"code":404} without reading
			// the body.
			if (code != 200) {
				return String.format("{\"code\":%d}", code);
			}
			InputStream inputStream = connection.getInputStream();
			instr = new InputStreamReader(inputStream, "utf-8");
			bufr = new BufferedReader(instr);

			StringBuilder sb = new StringBuilder();
			String line = "";
			// readLine strips line breaks, so a multi-line body comes back joined into one line.
			while ((line = bufr.readLine()) != null) {
				sb.append(line);
			}

			inputStream.close();
			otstr.close();

			result = sb.toString();
		} catch (Throwable e) {
		} finally {
			// Runs on success, on the early non-200 return and on failure, so the connection is
			// always released.
			if (connection != null) {
				connection.disconnect();
			}
		}

		return result;
	}

	/**
	 * Captured from the default verifier when the class loads and applied to each HTTPS
	 * connection.
	 */
	private static HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
}
