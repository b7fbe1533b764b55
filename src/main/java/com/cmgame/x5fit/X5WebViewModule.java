/*
 * Adapts an X5 WebView to the WebViewModule interface by passing each call to a WebViewModuleImpl
 * built around the same view. Its only own behaviour is in isX5, which reports true, and initView,
 * which sets its own client after the shared setup has run.
 */
package com.cmgame.x5fit;

import android.view.View;

import com.cmcm.cmgame.activity.BaseH5GameActivity;
import com.cmcm.cmgame.utils.FirstPacketManager;
import com.tencent.smtt.sdk.WebView;
import com.weldeza.sports.ads.H5WebViewClient;
import com.weldeza.sports.ads.WebViewModule;
import com.weldeza.sports.ads.WebViewModuleImpl;

/**
 * The game page in the X5 web view, which X5Helper builds by name: it sets the view up as the
 * system one is, then hands its pages to H5WebViewClient.
 */
public final class X5WebViewModule implements WebViewModule {
    private final WebView webView;
    private final WebViewModuleImpl module;

    public X5WebViewModule(WebView webView) {
        this.webView = webView;
        // The delegate wraps the same WebView, so its setup and calls act on the view that
        // initView later gives a client.
        module = new WebViewModuleImpl(webView);
    }

    @Override
    public void initView(BaseH5GameActivity activity) {
        // The shared setup runs first; the client is set afterwards, so it replaces any client the
        // setup may have set.
        module.initView(activity);
        // Each page gets a new FirstPacketManager, handed to the client to look up cached answers.
        webView.setWebViewClient(new H5WebViewClient(activity, new FirstPacketManager(activity)));
    }

    @Override
    public boolean isX5() {
        return true;
    }

    @Override
    public void androidCallJs(String js) {
        module.androidCallJs(js);
    }

    @Override
    public void destroyWebView() {
        module.destroyWebView();
    }

    @Override
    public View getWebView() {
        return module.getWebView();
    }

    @Override
    public void loadUrl(String url) {
        module.loadUrl(url);
    }

    @Override
    public void lowOnPause() {
        module.lowOnPause();
    }

    @Override
    public void lowOnResume() {
        module.lowOnResume();
    }

    @Override
    public void pauseWebView() {
        module.pauseWebView();
    }

    @Override
    public void reload() {
        module.reload();
    }

    @Override
    public void resumeWebview() {
        module.resumeWebview();
    }

    @Override
    public void setVisibility(int visibility) {
        module.setVisibility(visibility);
    }
}
