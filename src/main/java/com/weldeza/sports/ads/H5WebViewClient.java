package com.weldeza.sports.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.cmcm.cmgame.activity.BaseH5GameActivity;
import com.cmcm.cmgame.utils.FirstPacketManager;
import com.cmgame.x5fit.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public final class H5WebViewClient extends WebViewClient {

    /**
     * The page and error callbacks use activity without a null check. Only
     * shouldOverrideUrlLoading checks it for null.
     */
    private BaseH5GameActivity activity;
    private FirstPacketManager packetManager;

    public H5WebViewClient(BaseH5GameActivity activity, FirstPacketManager packetManager) {
        this.activity = activity;
        this.packetManager = packetManager;
    }

    @Override public final void onPageFinished(WebView view, String url) {
        activity.onPageFinished();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.onPageStarted(url);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new StringBuilder("onReceivedError request url: ").append(request.getUrl().toString()).append(" code: ")
                    .append(error.getErrorCode()).append(" desc: ").append((Object) error.getDescription());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new StringBuilder("onReceivedError request url: ").append(request.getUrl().toString());
        }
        // The activity is told about the failure before the report is built, so its state changes
        // even if reporting throws.
        activity.onPageLoadFailed();
        String gamePageTag = activity.getGameId();
        boolean isDefaultHomeUrl = activity.isGamePageShown();
        // Any exception while building or sending the report, such as a null URL or description,
        // is swallowed, so the callback never throws.
        try {
            // In this class, report type 3 is used for onReceivedError, 5 for HTTP errors and 4
            // for SSL errors.
            int type = 3;
            String errorCode = String.valueOf(error.getErrorCode());
            String description = error.getDescription().toString();
            String urlReportIssue = request.getUrl().toString();
            H5ErrorReporter.report(type, gamePageTag, urlReportIssue, description, errorCode, isDefaultHomeUrl);
        } catch (Exception e) {
        }
    }

    @Override public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        String gamePageTag = activity.getGameId();
        boolean isDefaultHomeUrl = activity.isGamePageShown();
        try {
            int type = 5;
            String errorCode = String.valueOf(errorResponse.getStatusCode());
            // An HTTP error carries only the status code, and the description is sent as an empty
            // string.
            String description = "";
            String urlReportIssue = request.getUrl().toString();
            H5ErrorReporter.report(type, gamePageTag, urlReportIssue, description, errorCode, isDefaultHomeUrl);
        } catch (Exception e) {
        }
    }

    @Override public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // cancel runs before the base method, so the load is refused whatever the base does.
        sslErrorHandler.cancel();
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        String gamePageTag = activity.getGameId();
        boolean isDefaultHomeUrl = activity.isGamePageShown();
        try {
            int type = 4;
            String errorCode = String.valueOf(sslError.getPrimaryError());
            String description = "";
            // The reported URL is the view's current URL, not that of the resource that failed.
            String urlReportIssue = webView.getUrl();
            H5ErrorReporter.report(type, gamePageTag, urlReportIssue, description, errorCode, isDefaultHomeUrl);
        } catch (Exception e) {
        }
    }

    /**
     * Served from the first-packet cache only when a manager is set and the feature is enabled.
     * When getInputStream returns null, the base behaviour applies.
     */
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (packetManager != null && FirstPacketManager.isEnabled()) {
            String urlRequest = request.getUrl().toString();
            String mime;
            // For example, game/index.html?lv=2 matches the regex and gets text/html.
            // game/app.js?v=2 falls through to "*", because the other checks use endsWith.
            if (urlRequest.matches("(?:.+).html(\\?.*)?")) {
                mime = "text/html";
            } else if (urlRequest.endsWith(".js")) {
                mime = "application/javascript";
            } else if (urlRequest.endsWith(".css")) {
                mime = "text/css";
            } else if (urlRequest.endsWith(".png")) {
                mime = "image/png";
            } else if (urlRequest.endsWith(".jpg")) {
                mime = "image/jpeg";
            } else {
                mime = "*";
            }
            FileInputStream is = packetManager.getInputStream(urlRequest);
            if (is != null) {
                // The charset is always given as utf-8, whatever the mime type.
                return new WebResourceResponse(mime, "utf-8", is);
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        // This String overload does not consult the cache. Only the request-object overload does.
        return super.shouldInterceptRequest(webView, s);
    }

    @Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("weixin://")) {
            // A missing or finishing activity can neither start an intent nor show a dialog, so
            // the URL is consumed silently.
            if (activity == null || activity.isFinishing()) {
                return true;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                // The activity is checked again, because it may have started finishing while
                // startActivity failed.
                if (activity == null || activity.isFinishing()) {
                    return true;
                }
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.cmgame_sdk_pay_title)
                        .setMessage(R.string.cmgame_sdk_membership_failed_no_wx_install)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            }
            return true;
        } else if (url.startsWith("http") || url.startsWith("https")) {
            Map<String, String> extraHeaders = new HashMap<>();
            // URLs containing wx.tenpay.com get a Referer header taken from the h5pay_url
            // preference, or a fixed default when that preference is unset.
            if (url.contains("wx.tenpay.com")) {
                extraHeaders.put("Referer", SpUtils.getString("h5pay_url", "https://xyx-sdk-h5pay.zhhainiao.com"));
                view.loadUrl(url, extraHeaders);
            } else {
                view.loadUrl(url);
            }
        }
        return true;
    }
}
