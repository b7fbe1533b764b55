/*
 * Holds process-wide report state and builds a Base64 payload from it. start sets code to 102 and
 * runs ReportTask on a new thread. It refuses while code is 102, 202 or 200.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

public final class ReportHelper {

	private static long lastTime;
	static String appId = "";
	static String tokenId = "";
	static boolean tokenSet;
	
	/**
	 * Starts at 504, which start does not block, so the first call proceeds.
	 */
	static int code = 504;
	
	public static String buildPayload() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("os", "Android");
			jo.put("version", "1.0.3");
			if (tokenSet) {
				jo.put("token_id", tokenId);
			}
			else {
				jo.put("token_id", "");
			}
			jo.put("code", code);
			
			// getBytes uses the platform default charset; NO_WRAP keeps the Base64 on one line.
			byte[] data = jo.toString().getBytes();
			return Base64.encodeToString(data, Base64.NO_WRAP);
		}
		catch (Throwable e) {
			NoOpHelper.flush();
			return "";
		}
	}
	
	/**
	 * 在后台线程中启动流程；状态码为102、202或200时不重复启动
	 */
	public static void start(Context context, String appId, ResultCallback callback) {
		if (code == 102) return;
		if (code == 202) return;
		if (code == 200) return;

		lastTime = System.currentTimeMillis();
		tokenSet = false;
		ReportHelper.appId = appId;
		code = 102;
		
		Thread t = new Thread(new ReportTask(context, callback)); 
		t.setName("CZL-3");
		t.start();
	}
}
