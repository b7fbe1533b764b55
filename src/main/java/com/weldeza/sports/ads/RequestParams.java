/*
 * Builds the common JSON blocks attached to requests. Values are read from AppContext, DeviceInfo,
 * LoginManager and SpUtils on each call, so every block reflects the current account.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestParams {

  /**
   * The full form, used by loadRelatedGames. Here uid is the plain decimal id, and the block also
   * carries the restore payload, access key, stored layout payload and SDK channel.
   */
  public static JSONObject buildFullCommonParams() {
    JSONObject object = new JSONObject();
    Context context = AppContext.getContext();
    try {
      object.put("app_id", AppContext.getAppId());
      object.put("device_id", DeviceInfo.getAndroidId(context));
      object.put("client_ver", Integer.toString(AppVersionUtils.getVersionCode(context)));
      object.put("client_cn", "");
      object.put("client_iid",
          AppContext.getClientIid());
      object.put("token",
          LoginManager.Holder.getInstance().getToken());
      object.put("uid", Long.toString(AppContext.getUserId()));
      object.put("restore_payload",
          LoginManager.Holder.getInstance().getRestorePayLoad());
      // echo_token is the current time in whole seconds. For example, 123456789 ms gives "123456".
      object.put("echo_token", Long.toString(System.currentTimeMillis() / 1000L));
      object.put("access_key", "YOUR_ACCESS_KEY");
      object.put("request_id", RequestParams.buildRequestId());
      object.put("payload", SpUtils.getString("sp_layout_payload", ""));
      object.put("sdk_ver", CmGameSdk.getSdkChannel());
    } catch (JSONException e) {
    }
    // A JSONException from put leaves only the keys written before it, and the partial object is
    // still returned.
    return object;
  }

  public static JSONObject buildCommonParamsLite() {
    JSONObject object = new JSONObject();
    Context context = AppContext.getContext();
    try {
      object.put("app_id", AppContext.getAppId());
      object.put("device_id", DeviceInfo.getAndroidId(context));
      object.put("client_ver", Integer.toString(AppVersionUtils.getVersionCode(context)));
      object.put("client_cn", "");
      object.put("client_iid",
          AppContext.getClientIid());
      object.put("token",
          LoginManager.Holder.getInstance().getToken());
      // The lite form joins app id and user id with a colon. For example, app "a" with uid 42
      // gives "a:42".
      object.put("uid", AppContext.getAppId() + ":" + AppContext.getUserId());
      object.put("echo_token", Long.toString(System.currentTimeMillis() / 1000L));
      object.put("request_id", RequestParams.buildRequestId());
    } catch (JSONException e) {
    }
    return object;
  }


  /**
   * Combines the millisecond time in hex, a dash, and a random int in hex drawn from 0 up to but
   * not including 0x7FFFFFFF. For example, time 255 and draw 26 give "ff-1a".
   */
  private static String buildRequestId() {
    return Long.toHexString(System.currentTimeMillis())
        + '-'
        + Integer.toHexString(new Random().nextInt(0x7FFFFFFF));
  }
}
