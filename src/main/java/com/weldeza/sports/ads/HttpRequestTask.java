/*
 * Runs one HTTP request on its own HandlerThread with a fixed retry policy and passes the status
 * and body to the subclass's onResponse. start stores the method and body and posts a message. The
 * handler calls execute, which opens the connection and sets the method, Content-Type, the session
 * cookie and Accept-Language. execute then sends the body and reads the whole response. A failed
 * attempt reschedules itself after timeout milliseconds until maxRetries is reached, and the
 * running flag keeps a second start from overlapping an active run.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * HTTP请求的任务包装类
 */
public abstract class HttpRequestTask {
	
	/**
	 * 请求的目标URL
	 */
	public String url = "";
	
	/**
	 * Not reset between attempts or runs. If reading fails, the attempt fails and onResponse is not
	 * called for it.
	 */
	private int responseCode = -1;
	/**
	 * Replaced only when an attempt reads a full response; onResponse receives it as it is.
	 */
	private byte[] responseBody = null;
	
	/**
	 * 连接和读取超时，也用作重试间隔，默认10秒
	 */
	private int timeout = 10000;
	
	// 最大请求次数，默认1
	private int maxRetries = 1;
	/**
	 * Failed attempts in the current run; it is reset to 0 whenever a run ends.
	 */
	private int retryCount = 0;
	
	/**
	 * 每次请求完成后，响应状态码和数据会通过该接口返回
	 * 
	 * @param responseCode 响应状态码
	 * @param data 响应数据
	 * @return 处理结果，不影响任务的完成与重试
	 */
	public abstract boolean onResponse(int responseCode, byte[] data);
	
	// 请求附带的数据类型：1为JSON文本，2为二进制，其他不设置
	private int contentType;
	
	
	// 异步请求参数
	private volatile boolean running = false;
	/**
	 * Each start creates both anew. Every attempt runs on this looper, so execute and onResponse
	 * run off the caller's thread.
	 */
	private HandlerThread handlerThread;
	private Handler handler;
	
	/**
	 * When true, execute does three things. It installs a TLS context built on
	 * AcceptAllTrustManager as the process-wide default socket factory, opens the connection
	 * without a proxy, and sets hostnameVerifier on HTTPS connections.
	 */
	private boolean trustAll = false;
	
	private Context context;
	private String sessionId;
	
	/**
	 * A null or empty session id becomes "", so the cookie header is sent as "sessionid=".
	 */
	public HttpRequestTask( Context context,String sessionId ) {
		// 验证传入参数
		sessionId = sessionId == null || sessionId.length() <= 0 ? "" : sessionId;
		
		this.context = context;
		this.sessionId = sessionId;
	}

	// 同步执行
	private boolean execute() {
		HttpURLConnection conn = null;
		boolean success = false;

		try {
			// A malformed url throws here; the catch below prints it and the attempt counts as
			// failed.
			URL urlObj = new URL(url);

			if (trustAll) {
				// 使用自定义的SSL上下文，且不经过代理
				TrustManager[] tm = { new AcceptAllTrustManager() };
				
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, tm, new java.security.SecureRandom());
				
				// Affects every HttpsURLConnection opened afterwards in the process, not only this
				// one.
				javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
				
				conn = (HttpURLConnection) urlObj.openConnection(java.net.Proxy.NO_PROXY);
			}
			else {
				// 通过URL打开连接
				conn = (HttpURLConnection) urlObj.openConnection();
			}
			
			// Kept in a field so the finally block can disconnect whichever connection was opened.
			this.conn = conn;
			
			// 如果信任所有证书且是HTTPS协议，设置主机名认证方法
			if (trustAll && "https".equals(urlObj.getProtocol().toLowerCase())) {
				((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
			}
			
			// 设置超时
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);

			// 设置请求方法
			String httpMethod = "GET";
			// Any value other than 1, 3, 4, 5 or 6, such as 0 or 2, falls back to GET.
			switch (method) {
			case 5:
				httpMethod = "HEAD";
				break;
			case 1:
				httpMethod = "POST";
				break;
			case 3:
				httpMethod = "PUT";
				break;
			case 4:
				httpMethod = "DELETE";
				break;
			case 6:
				httpMethod = "TRACE";
				break;
			default:
				httpMethod = "GET";
				break;
			}
			
			conn.setRequestMethod(httpMethod);
			
			
			// 设置请求的数据类型
			String httpContenType = "";
			
			// start always sets 2, so tasks begun through it send application/octet-stream.
			switch (contentType) {
			case 2:
				httpContenType = "application/octet-stream";
				break;
			case 1:
				httpContenType = "application/json; charset=utf-8";
				break;
			default:
				httpContenType = "";
				break;
			}
			
			// 设置Content-Type属性
			if (httpContenType.length() > 0) {
				conn.addRequestProperty("Content-Type", httpContenType);
			}

			conn.addRequestProperty("Cookie", "sessionid=" + this.sessionId);
			
			
			// 设置语言环境，以获取本地化信息
			try {
				String lang = Locale.getDefault().getLanguage();
				String accLang = "";
				// For example, a zh_CN default gives "zh_CN,zh;q=0.9", while en_GB gives
				// "en_GB,en;q=0.9,en-US;q=0.6,en;q=0.4".
				if (lang.equalsIgnoreCase("zh")) {
					accLang = Locale.getDefault().toString() + "," + lang + ";q=0.9";
				}
				else {
					accLang = Locale.getDefault().toString() + "," + lang + ";q=0.9,en-US;q=0.6,en;q=0.4";
				}
				conn.addRequestProperty("Accept-Language", accLang);
			}
			catch (Throwable e) {
			}
			
			
			// 写入请求数据
			if (requestBody != null && requestBody.length > 0) {
				// Output is enabled only for a non-empty body, and it must be enabled before
				// getOutputStream is called.
				conn.setDoOutput(true);
				
				OutputStream os = conn.getOutputStream();
				os.write(requestBody);
				os.flush();
				os.close();
			}
			
			// 获取响应数据
			conn.connect();
			
			InputStream is = null;
			
			// getInputStream throws for error statuses such as 404. The attempt then fails and is
			// retried, instead of reporting the old responseBody.
			try {
				responseCode = conn.getResponseCode();
				is = conn.getInputStream();
				responseBody = readStream(is);
			}
			catch (Throwable e) {
				throw e;
			}
			finally {
				if (is != null) {
					is.close();
				}
			}
			
			
			success = true;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		finally {
			if (this.conn != null) {
				this.conn.disconnect();
				this.conn = null;
			}
		}
		
		// Runs after the connection is closed, at most once per run and only for the first
		// successful attempt; its return value is ignored.
		if (success) {
			// 调用onResponse()回调，接收响应数据
			onResponse(responseCode, responseBody);
		}
		
		return success;
	}

	// 记录当前的HttpURLConnection
	private HttpURLConnection conn = null;
	
	// 读取流的全部数据
	private static byte[] readStream(InputStream is) throws IOException {
		// Copies in 1 KB chunks until read reports end of stream with -1; the caller closes the
		// stream.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		byte[] rb = new byte[1024];
		
		while (true) {
			int c = is.read(rb, 0, rb.length);
			if (c <= 0) break;
			baos.write(rb, 0, c);
		}
		
		return baos.toByteArray();
	}
	
	
	/**
	 * Ignored while a run is active. Trace with maxRetries 2: attempt 1 fails, retryCount becomes
	 * 1 and a retry is queued 10 s later. Attempt 2 fails and retryCount becomes 2. The next
	 * message finds the limit reached and ends the run, so there are at most two attempts.
	 */
	public final synchronized void start(int method, byte[] requestBody) {
		if (running) return;

		// 保存参数，最多请求2次，数据类型为二进制
		maxRetries = 2;
		this.method = method;
		this.contentType = 2;
		this.requestBody = requestBody;
		
		running = true;
		retryCount = 0;
		
		handlerThread = new HandlerThread("request");
		handlerThread.start();
		// The callback quits this captured thread when the run ends, which stops its looper.
		final HandlerThread thread = handlerThread;
		
		handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (retryCount >= maxRetries) {
					retryCount = 0;
					thread.quit();
					// Clearing running allows start to be called again.
					running = false;
					return false;
				}
				
				if (execute()) {
					retryCount = 0;
					thread.quit();
					running = false;
					return true;
				}
				
				// 如果失败，需要重试
				handler.sendEmptyMessageDelayed(1, timeout * 1);
				// The retry above fires timeout milliseconds later, 10000 by default, so even a
				// final failure ends the run only after one more wait.
				retryCount++;
				
				return false;
			}
		});
		
		// The first attempt runs as soon as the looper takes this message.
		handler.sendEmptyMessage(1);
	}
	
	
	// 请求的数据
	private byte[] requestBody;
	
	// 请求方式
	private int method;
	
	/**
	 * Shared by all tasks; it defers to the platform's default verifier.
	 */
	private static HostnameVerifier hostnameVerifier = new AcceptAllHostnameVerifier();
}
