/*
 * Wraps an Android WebView that hosts an H5 game for BaseH5GameActivity. initView must run before
 * loadUrl, because it creates the FirstPacketManager and the main-thread Handler that loadUrl
 * uses. It also installs GameWebViewClient and three JavaScript bridges, and configures the
 * settings. When FirstPacketManager is enabled, loadUrl has it preload first, and the client then
 * serves matching requests from it through shouldInterceptRequest. destroyWebView detaches the
 * view and sets it to null, after which the methods that check for null do nothing.
 */
package com.weldeza.sports.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.cmgame.activity.BaseH5GameActivity;
import com.cmcm.cmgame.activity.GameJs;
import com.cmcm.cmgame.activity.RewardVideoJs;
import com.cmcm.cmgame.membership.MembershipGameJsForGame;
import com.cmcm.cmgame.utils.FirstPacketManager;

import java.util.HashMap;
import java.util.Map;

public final class WebViewModuleImpl implements WebViewModule {
    /**
     * Created in initView. When first-packet loading is enabled, loadUrl calls it without a null
     * check, so initView must come first.
     */
    FirstPacketManager packetManager;
    /**
     * Main-looper handler, also created in initView. It posts the final loadUrl after preloading.
     */
    Handler mainHandler;
    /**
     * Set to null by destroyWebView. Most methods check for null before using it.
     */
    WebView webView;

    public WebViewModuleImpl(WebView webView2) {
        webView = webView2;
    }

    @Override
    public final void androidCallJs(String str) {
        // Runs script in the page: evaluateJavascript on KitKat and later, loadUrl before that. On
        // older versions str therefore runs only if it is a javascript: URL. Exceptions are
        // swallowed.
        String str2 = "gamesdk_WebViewModule";
        LogUtils.debug(str2, "androidCallJs jsMethod: ".concat(String.valueOf(str)));
        try {
            if (webView == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(str, null);
            } else {
                webView.loadUrl(str);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void destroyWebView() {
        if (webView != null) {
            try {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.stopLoading();
                webView.removeAllViews();
                Boolean valueOf = Boolean.valueOf(false);
                // The key is looked up with an empty section name, so it resolves through the
                // "default" sections in AdConfigUtils.getValue, and false is used when it is
                // absent.
                Boolean valueOf2 = AdConfigUtils.getValue("", "destroyas10", valueOf, Boolean.TYPE);
                // destroy() runs below Android 10 (Q) on every device, and on any version when
                // destroyas10 is true. Otherwise the view is only stopped, emptied and dropped.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || valueOf2.booleanValue()) {
                    webView.destroy();
                }
                webView = null;
                LogUtils.debug("gamesdk_WebViewModule", "destroyWebView finish");
            } catch (Exception e) {
                LogUtils.debug("gamesdk_WebViewModule", "destroyWebView exception: " + e.getMessage());
            }
        }
    }

    @Override
    public final View getWebView() {
        return webView;
    }

    @Override
    public final void initView(BaseH5GameActivity baseH5GameActivity) {
        // Does nothing if the view was already destroyed. Step order matters only for the handler,
        // which loadUrl needs.
        WebView webView2 = webView;
        if (webView2 == null) {
            return;
        }
        // Kept in a field so that loadUrl and the client's shouldInterceptRequest share the same
        // preload state.
        FirstPacketManager firstPacketManager = new FirstPacketManager(baseH5GameActivity);
        packetManager = firstPacketManager;
        webView2.setLongClickable(true);
        webView2.setScrollbarFadingEnabled(true);
        webView2.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView2.setDrawingCacheEnabled(true);
        webView2.setWebViewClient(new GameWebViewClient(baseH5GameActivity));
        // Page script reaches the Java bridges by the names RewardVideo, GameJs and GameVipJS.
        // Renaming them breaks calls from the game page.
        webView2.addJavascriptInterface(new RewardVideoJs(baseH5GameActivity).new RewardVideoJsInterface(), "RewardVideo");
        webView2.addJavascriptInterface(new GameJs(baseH5GameActivity).new GameJsInterface(), "GameJs");
        webView2.addJavascriptInterface(new MembershipGameJsForGame(baseH5GameActivity), "GameVipJS");
        WebSettings settings = webView2.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets HTTPS pages load some insecure
            // subresources, such as images.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setDefaultTextEncodingName("UTF-8");
        try {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            // Databases go in a databases folder beside the app's files directory. A null anywhere
            // along this chain is caught, and the settings applied earlier in this block still
            // stand.
            settings.setDatabasePath(webView2.getContext().getFilesDir().getParentFile().getPath() + "/databases/");
        } catch (NullPointerException e) {
        }
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // File access is on, but from Jelly Bean on, file URLs may not read other files or
            // cross-origin content.
            settings.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // Built-in zoom is enabled below while its on-screen controls are hidden.
            settings.setDisplayZoomControls(false);
        }
        settings.setBuiltInZoomControls(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }
        // The handler is created last. loadUrl's preload callback posts to it, so loadUrl must
        // follow initView.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final boolean isX5() {
        // Always false, because this module drives the platform WebView.
        return false;
    }

    @Override
    public final void loadUrl(final String url) {
        if (FirstPacketManager.isEnabled()) {
            // With first-packet loading on, the URL goes to packetManager first. The real load
            // happens in finish, whatever its flag, and is posted to the main looper, where
            // WebView calls belong.
            packetManager.load(url, new FirstPacketManager.OnLoadFinishCallback() {
                @Override
                public void finish(boolean z) {
                    NetworkSpeedTracker.getInstance().reportEvent("load_url");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checks webView again, because it may have been destroyed while the
                            // preload was running.
                            if (webView != null) {
                                webView.loadUrl(url);
                            }
                        }
                    });
                }

                @Override
                public void onProgress(int i) {
                }
            });
        } else {
            // Direct path: the load starts at once, and the load_url event is reported only when a
            // view exists.
            WebView webView2 = webView;
            if (webView2 != null) {
                webView2.loadUrl(url);
                NetworkSpeedTracker.getInstance().reportEvent("load_url");
            }
        }
    }

    @Override
    public final void lowOnPause() {
        try {
            // Calls onPause by reflection on the runtime class. Any failure, including a null
            // webView, is swallowed.
            webView.getClass().getMethod("onPause").invoke(webView);
        } catch (Exception e) {
        }
    }

    @Override
    public final void lowOnResume() {
        try {
            // Mirror of lowOnPause for onResume, with the same swallowed failures.
            webView.getClass().getMethod("onResume").invoke(webView);
        } catch (Exception e) {
        }
    }

    @Override
    public final void pauseWebView() {
    }

    @Override
    public final void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public final void resumeWebview() {
        WebView webView2 = webView;
        if (webView2 != null) {
            // resumeTimers affects every WebView in the process, not only this one.
            webView2.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        WebView webView2 = webView;
        if (webView2 != null) {
            webView2.setVisibility(visibility);
        }
    }
    /**
     * Client bound to one activity. It forwards page start, finish and failure, reports errors,
     * serves preloaded responses, and filters URL schemes.
     */
    final class GameWebViewClient extends WebViewClient {
        private BaseH5GameActivity activity;

        GameWebViewClient(BaseH5GameActivity baseH5GameActivity) {
            activity = baseH5GameActivity;
        }

        @Override
        public final void onPageFinished(WebView webView, String str) {
            // Every finished page is forwarded, including subframes and redirects the WebView
            // reports, with no URL filtering.
            activity.onPageFinished();
        }

        @Override
        public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            LogUtils.debug("gamesdk_WebViewClientN", "onPageStarted");
            super.onPageStarted(webView, str, bitmap);
            // Notifies the activity after the default handling and passes it the URL being loaded.
            activity.onPageStarted(str);
        }

        @Override
        public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            LogUtils.debug("gamesdk_WebViewClientN", "onReceivedError");
            StringBuilder sb;
            // The detailed log needs Marshmallow for the code and description, and Lollipop for
            // the URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sb = new StringBuilder("onReceivedError request url: ");
                sb.append(webResourceRequest.getUrl().toString());
                sb.append(" code: ");
                sb.append(webResourceError.getErrorCode());
                sb.append(" desc: ");
                sb.append(webResourceError.getDescription());
                LogUtils.info("gamesdk_WebViewClientN", sb.toString());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sb = new StringBuilder("onReceivedError request url: ");
                sb.append(webResourceRequest.getUrl().toString());
                LogUtils.info("gamesdk_WebViewClientN", sb.toString());
            }
            // The activity is told about the failure on every version, before any reporting that
            // might throw.
            activity.onPageLoadFailed();
            String source = activity.getGameId();
            try {
                String description = "";
                // The error code and description stay empty below Marshmallow. The report is sent
                // only on Lollipop and later, because it needs the request URL.
                String errorCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? String.valueOf(webResourceError.getErrorCode()) : description;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    description = webResourceError.getDescription().toString();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AdDispatcher.dispatch(3, source, webResourceRequest.getUrl().toString(), description, errorCode);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            // The activity's game id is the source for each of the three error reports.
            String source = activity.getGameId();
            try {
                String statusCode = "";
                // Below Lollipop, the URL and status code are empty strings, and the event is
                // still dispatched.
                String uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? webResourceRequest.getUrl().toString() : statusCode;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    statusCode = String.valueOf(webResourceResponse.getStatusCode());
                }
                AdDispatcher.dispatch(5, source, uri, "", statusCode);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            LogUtils.debug("gamesdk_WebViewClientN", "onReceivedSslError");
            // cancel() stops the load. The super call that follows also cancels by default, so the
            // handler is never told to proceed.
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            String source = activity.getGameId();
            try {
                // Reports the current page URL and the primary SSL error code.
                AdDispatcher.dispatch(4, source, webView.getUrl(), "", String.valueOf(sslError.getPrimaryError()));
            } catch (Exception e) {
            }
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            // Delegates to the string overload by URL, so preloaded responses are served from one
            // place. Null requests or URLs go straight to the default.
            if (webResourceRequest == null || webResourceRequest.getUrl() == null) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
            WebResourceResponse shouldInterceptRequest = shouldInterceptRequest(webView, webResourceRequest.getUrl().toString());
            if (shouldInterceptRequest != null) {
                return shouldInterceptRequest;
            }
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
            // Serves a preloaded response when packetManager has one for this URL. Otherwise, or
            // before initView, the WebView fetches normally.
            if (packetManager != null && FirstPacketManager.isEnabled()) {
                WebResourceResponse response = packetManager.getResponse(str);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(webView, str);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
            if (str.startsWith("weixin://")) {
                BaseH5GameActivity baseH5GameActivity2 = activity;
                if (baseH5GameActivity2 != null && !baseH5GameActivity2.isFinishing() && !activity.isDestroyed()) {
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                        return true;
                    } catch (Exception e) {
                        BaseH5GameActivity baseH5GameActivity3 = activity;
                        // Checks the activity again before showing the dialog, because a finishing
                        // or destroyed activity cannot show one.
                        if (baseH5GameActivity3 == null || baseH5GameActivity3.isFinishing() || activity.isDestroyed()) {
                            return true;
                        }
                        new AlertDialog.Builder(activity).setTitle(com.cmcm.cmgame.R.string.cmgame_sdk_pay_title).setMessage(com.cmcm.cmgame.R.string.cmgame_sdk_membership_failed_no_wx_install).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                        return true;
                    }
                }
                return true;
            }
            // Other schemes are blocked by returning true. "https" already starts with "http", so
            // this test lets both through.
            if (!str.startsWith("http") && !str.startsWith("https")) {
                return true;
            }
            Map<String, String> hashMap = new HashMap<>();
            // Payment pages get a Referer header read from preferences under h5pay_url, with a
            // fixed fallback. Here webView is the callback parameter, which shadows the outer
            // field.
            if (str.contains("wx.tenpay.com")) {
                hashMap.put("Referer", SpUtils.getString("h5pay_url", "https://sdk-h5pay.example"));
                webView.loadUrl(str, hashMap);
            } else {
                webView.loadUrl(str);
            }
            // Returning true tells the WebView not to load the URL itself, because the explicit
            // loadUrl calls above have already done so.
            return true;
        }
    }
}
