/*
 * Receives WeChat callbacks. onCreate passes its intent to the IWXAPI held by WeChatManager, which
 * calls back onReq or onResp. A successful response of the login type yields an auth code, which
 * goes to AccountAgency for login. Any other response is reported there as an abandoned login. The
 * activity finishes when the intent is not handled and after each callback.
 */
package com.weldeza.sports.cn.wxapi;

import android.os.Bundle;

import com.bridazo.test.HSAppCompatActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.WeChatManager;
import com.weldeza.sports.ads.AccountAgency;

public final class WXEntryActivity extends HSAppCompatActivity implements IWXAPIEventHandler {


    private final String TAG = "wxapi_" + WXEntryActivity.class.getSimpleName();
    /**
     * Response type treated as a login; a response of this type is cast to SendAuth.Resp to read
     * its code.
     */
    private final int RESP_TYPE_LOGIN = 1;

    /**
     * 通过微信回调结果获取 accessToken。
     *
     * @param code 微信返回的结果。
     */
    private void requestAccessToken(String code) {
        Logger.log(TAG, "requestAccessToken(), code = " + code);
        // Exchanging the code for a token and logging in happen inside AccountAgency.
        AccountAgency.getInstance().loginWithWeChatCode(code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If either WeChatManager or its IWXAPI is null, handleIntent is skipped and no onReq or
        // onResp callback follows.
        WeChatManager weChatApi = WeChatManager.getInstance();
        boolean handled = false;
        if (weChatApi != null) {
            IWXAPI iwxapi = weChatApi.getWxApi();
            if (iwxapi != null) {
                handled = iwxapi.handleIntent(getIntent(), this);
            }
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.log(TAG, "onResp(), error str = " + resp.errStr + ", error code = " + resp.errCode);
        Logger.log(TAG, "onResp(), error str = " + resp.errStr + ", error code = " + resp.errCode);

        // A failed result and a successful response of any non-login type both take the abandoned
        // branch.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp.getType() == RESP_TYPE_LOGIN) {
            String code = ((SendAuth.Resp) resp).code;
            requestAccessToken(code);
        } else {
            AccountAgency.getInstance().onLoginAbandoned();
        }

        // Finishes after either branch, so the activity does not stay on screen once the result is
        // handled.
        finish();
    }

}
