// Stand-in for the WeChat open SDK's WXAPIFactory: hands out an IWXAPI that acts as an installed
// WeChat that approves. sendReq answers at once by opening the app's <package>.wxapi.WXEntryActivity
// with the answer in the intent (a sign-in gets a code made here, a share succeeds), and
// handleIntent hands that answer to the app's handler. A test may set weChatInstalled or
// answerErrCode to see WeChat missing or refusing.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public final class WXAPIFactory {
    public static boolean weChatInstalled = true;
    public static int answerErrCode = BaseResp.ErrCode.ERR_OK;

    private static final String EXTRA_TYPE = "stand_in_wx_resp_type";
    private static final String EXTRA_ERR_CODE = "stand_in_wx_resp_err_code";
    private static final String EXTRA_CODE = "stand_in_wx_resp_code";
    private static final String EXTRA_TRANSACTION = "stand_in_wx_resp_transaction";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return weChatInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!weChatInstalled) {
                    return false;
                }
                Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, answerErrCode)
                        .putExtra(EXTRA_TRANSACTION, req.transaction);
                if (req instanceof SendAuth.Req && answerErrCode == BaseResp.ErrCode.ERR_OK) {
                    answer.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                BaseResp resp;
                if (intent.getIntExtra(EXTRA_TYPE, 0) == 1) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    resp = auth;
                } else {
                    resp = new SendMessageToWX.Resp();
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
