/*
 * Wraps one WebView that fills the frame and forwards its WebViewClient and WebChromeClient
 * callbacks to a single optional listener; callbacks are dropped while none is set. The chrome
 * client records the latest progress, and the page-finished callback reads it to decide whether to
 * report loading first. Loading, downloads and resume pass straight to the WebView. release
 * removes and destroys it.
 */
package com.bridazo.test.module.newsfeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The news article page: a WebView that reports its loading and full-screen video events to one
 * listener. initWebView (or init) turns on the scripts and storage that article pages use.
 */
public class NewsWebView extends FrameLayout {
    /**
     * Public, so callers can reach the WebView directly, bypassing the listener wiring done here.
     */
    public WebView contentWebView;
    /**
     * There is only one listener; setting another replaces it.
     */
    private WebViewStatusListener listener;
    /**
     * The latest progress from 0 to 100. It starts at 0, so a finish that arrives before any
     * progress report is treated as still loading.
     */
    private int progress;

    /** The page events; each one does nothing unless overridden. */
    public abstract static class WebViewStatusListener {
        public void onPageStarted() {
        }

        public void onPageLoading() {
        }

        public void onProgressChanged(int progress) {
        }

        public void onPageFinished() {
        }

        public void onWebPageChange(String currentUrl, String currentTitle) {
        }

        public void onError(String errorCode, String description) {
        }

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        }

        public void onHideCustomView() {
        }

        public void onReset() {
        }
    }

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentWebView = new WebView(context);

        // The client must be set before the first load, or early page events would not reach the
        // listener.
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    // A page still below 100 when its finish is reported is still loading.
                    if (progress < 100) {
                        listener.onPageLoading();
                    }
                    // onPageFinished fires in both cases: a finish at progress 80 reports loading
                    // then finished, and a finish at 100 reports finished alone.
                    listener.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures are reported; a broken image or script in the page does
                // not trigger onError. The numeric code is sent as a string.
                if (listener != null && request.isForMainFrame()) {
                    listener.onError(String.valueOf(error.getErrorCode()), String.valueOf(error.getDescription()));
                }
            }
        });
        contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is stored even with no listener, so the finish check stays correct
                // after a listener is attached later.
                progress = newProgress;
                if (listener != null) {
                    listener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    // The URL is read from the view when the title arrives, so it reflects the
                    // page that produced the title.
                    listener.onWebPageChange(view.getUrl(), title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Nothing is added to the layout here; showing the full-screen view is left to the
                // listener.
                if (listener != null) {
                    listener.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (listener != null) {
                    listener.onHideCustomView();
                }
            }
        });
        addView(contentWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Passing null stops all forwarding; a null check guards every callback.
     */
    public void setWebViewStatusChangedListener(WebViewStatusListener listener) {
        this.listener = listener;
    }

    /**
     * WebView leaves JavaScript and DOM storage off by default, so this must run before
     * loadNewsUrl for article scripts to work.
     */
    public void initWebView() {
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setDomStorageEnabled(true);
    }

    public void init() {
        initWebView();
    }

    /**
     * Progress is not reset here; it still holds the previous page's value until the chrome client
     * reports the new page.
     */
    public void loadNewsUrl(String url) {
        contentWebView.loadUrl(url);
    }

    public void loadUrl(String url) {
        loadNewsUrl(url);
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        contentWebView.setDownloadListener(downloadListener);
    }

    public void resume() {
        // Only resume is forwarded; this class has no matching pause call.
        contentWebView.onResume();
    }

    /** Destroys the WebView; the page can't be used afterwards. */
    public void release() {
        // The view leaves the layout before it is destroyed, and onReset is the listener's signal
        // that the page is gone.
        removeView(contentWebView);
        contentWebView.destroy();
        if (listener != null) {
            listener.onReset();
        }
    }

    public void destroy() {
        release();
    }
}
