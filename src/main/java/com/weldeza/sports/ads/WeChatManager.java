/*
 * Lazily creates one WeChat API object for the app, using the app id from config.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.tormerio.app.framework.HSApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatManager {
    private static volatile WeChatManager instance;

    public IWXAPI wxApi;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance is
     * set. The second check inside the lock stops two threads from each creating one.
     */
    public static WeChatManager getInstance() {
        if (WeChatManager.instance == null) {
            synchronized (WeChatManager.class) {
                if (WeChatManager.instance == null) {
                    WeChatManager.instance = new WeChatManager();
                }
            }
        }
        return WeChatManager.instance;
    }

    private WeChatManager() {
        String string = DefaultConfig.getStringWithDefault("", new String[]{"Application", "WeChat", "AppID"});
        // An empty app id throws only while debugging; otherwise the API is created with the empty
        // id.
        if (HSApplication.isDebugging && TextUtils.isEmpty(string)) {
            throw new AndroidRuntimeException("WeChat appID is null, please check yml");
        }
        this.wxApi = WXAPIFactory.createWXAPI(HSApplication.getContext(), string, false);
    }

    public final IWXAPI getWxApi() {
        return this.wxApi;
    }
}
