/*
 * Builds WeChat share requests for plain text, a web page or an image and sends them through an
 * IWXAPI created from the given app id on each call. If WeChat is not installed, each share method
 * shows a toast and sends nothing. The static shareId and targetScene are shared by every caller.
 * shareText and shareImage record the share id, and every request carries whatever scene was last
 * set through setTargetScene. Whenever onShareSucceed is called, it reports a "WechatShare" action
 * only if the stored share id is 51.
 */
package com.weldeza.sports.cn.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weldeza.sports.ads.R;
import com.weldeza.sports.ads.DailyShareDuty;
import com.weldeza.sports.ads.DailyShareDuty.DailyShareDutyDispatcher;
import com.weldeza.sports.ads.DailyShareReportCallback;
import com.weldeza.sports.ads.CommonTaskAgency;

import java.io.ByteArrayOutputStream;

public final class ShareToWeChatUtils {


    /**
     * Single instance; the constructor is private and both fields are static, so every caller
     * reads and writes the same state through it.
     */
    public final static ShareToWeChatUtils INSTANCE = new ShareToWeChatUtils();

    /**
     * Last recorded share id, 0 until set; onShareSucceed compares it with 51.
     */
    private static int shareId = 0;
    /**
     * Copied into the scene of every request at send time, 0 until setTargetScene is called; its
     * values are those of SendMessageToWX.Req.scene.
     */
    private static int targetScene = 0;

    private ShareToWeChatUtils() {
    }

    public int getShareId() {
        return shareId;
    }

    public int getTargetScene() {
        return targetScene;
    }

    public void onShareSucceed() {
        // Any other share id, including the initial 0, makes this call do nothing.
        if (shareId == 51) {
            DailyShareDutyDispatcher dispatcher = DailyShareDuty.companion;
            CommonTaskAgency.ActionCallback report = DailyShareReportCallback.INSTANCE;
            CommonTaskAgency.getInstance().reportAction("WechatShare", report);
        }
    }

    public void setShareId(int value) {
        shareId = value;
    }

    public void setTargetScene(int value) {
        targetScene = value;
    }

    /**
     * 分享文本。
     */
    public void shareText(Context context, int shareId, String appId, String text) {
        // Recorded before the install check, so the stored id changes even when nothing is sent.
        ShareToWeChatUtils.shareId = shareId;
        // A new IWXAPI is made per share from the appId passed in, not from any shared instance.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);

        // 判断是否安装微信。
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context, R.string.b6x, Toast.LENGTH_SHORT).show();
            return;
        }

        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction strings "text", "webpage" and "img" are fixed per share kind, so
        // requests of the same kind carry the same value.
        req.transaction = "text";
        req.message = msg;
        // The scene is read when the request is built, so setTargetScene must be called before the
        // share method to take effect.
        req.scene = targetScene;
        wxApi.sendReq(req);
    }

    /**
     * 分享网页。
     *
     * @param webUrl  超链接地址。
     * @param title   标题
     * @param content 内容
     * @param bitmap  图片
     */
    public void shareWeb(Context context, String appId, String webUrl, String title, String content, Bitmap bitmap) {
        // Takes no share id and leaves the stored one unchanged.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);

        // 判断是否安装微信。
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context, R.string.b6x, Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = content;

        // The given bitmap is passed to the SDK as the thumbnail; no scaling is done here.
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = targetScene;
        wxApi.sendReq(req);
    }

    /**
     * 分享图片。
     * <p>
     * 缩略图宽度为 100，高度按原图比例缩放。
     */
    public void shareImage(Context context, int shareId, String appId, Bitmap bitmap) {
        ShareToWeChatUtils.shareId = shareId;

        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);

        // 判断是否安装微信。
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context, R.string.b6x, Toast.LENGTH_SHORT).show();
            return;
        }

        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // 设置缩略图
        int thumbWidth = 100;
        // Width is fixed at 100 and height keeps the aspect ratio; for a 400x300 bitmap, 300 * 100
        // / 400.0f = 75.0, giving a 100x75 thumbnail.
        int thumbHeight = (int) (bitmap.getHeight() * thumbWidth / (float) bitmap.getWidth());
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 90 for this format.
        thumbBmp.compress(Bitmap.CompressFormat.PNG, 90, baos);
        msg.thumbData = baos.toByteArray();
        // The scaled copy is only needed until its bytes are in thumbData.
        thumbBmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img";
        req.message = msg;
        req.scene = targetScene;
        wxApi.sendReq(req);
    }
}
