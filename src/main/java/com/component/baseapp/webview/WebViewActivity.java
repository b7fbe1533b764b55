/*
 * Shows one web page under a toolbar, taking the title and URL from the launching Intent's
 * bundle_extra_title and bundle_extra_url extras. onCreate builds the WebView in code, adds it to
 * the webview_container layout, attaches clients that log page events and hide the progress bar,
 * applies the settings and then loads the URL. onPause and onResume forward to the WebView, and
 * onDestroy stops it, wipes its history, cache and stored data, and destroys it.
 */
package com.component.baseapp.webview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.component.baseapp.HSAppCompatActivity;
import com.component.baseapp.R;
import com.weldeza.sports.ads.Logger;

public class WebViewActivity extends HSAppCompatActivity {

    /**
     * Created in onCreate and set to null in onDestroy, which is why the pause and resume hooks
     * check for null.
     */
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_baseapp_activity_web_view);

        // Either extra may be absent; a null url is passed to loadUrl unchanged.
        String title = getIntent().getStringExtra("bundle_extra_title");
        String url = getIntent().getStringExtra("bundle_extra_url");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // VectorDrawableCompat lets the vector back arrow load on API levels without native vector
        // drawable support.
        Drawable navigationDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back_white, null);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(navigationDrawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow closes the activity outright; it does not step back through the page
                // history.
                WebViewActivity.this.finish();
            }
        });

        FrameLayout container = (FrameLayout) this.findViewById(R.id.webview_container);
        // Built here rather than inflated from the layout and made to fill the container in both
        // directions; onDestroy removes and destroys it.
        webView = new WebView(this);
        container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.d("WebViewActivity", "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.d("WebViewActivity", "onPageFinished");
                // Image loading is forced on once each page finishes. Below KitKat it starts off
                // (see the version check further down), so text appears first and images follow.
                view.getSettings().setLoadsImagesAutomatically(true);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // Page titles are ignored, so the toolbar keeps the title from the Intent.
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.d("WebViewActivity", "onProgressChanged " + newProgress);

                // The bar goes as soon as progress reaches 50; at 49 it stays. Nothing shows it
                // again, so later page loads in this activity run without it.
                if (newProgress > 49) {
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                Logger.d("WebViewActivity", "onReceivedIcon ");
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                super.onReceivedTouchIconUrl(view, url, precomposed);
                Logger.d("WebViewActivity", "onReceivedTouchIconUrl ");
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return super.getDefaultVideoPoster();
            }

            @Override
            public void onHideCustomView() {
            }

            // The offered view is never added to the layout and the callback is not kept, so a
            // page's request for a custom full-screen view shows nothing.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Logger.d("WebViewActivity", "onShowCustomView ");
            }

        });

        WebSettings webSeting = webView.getSettings();
        // Content and file URLs may be loaded, but from API 16 pages loaded from file URLs may not
        // read other files or other origins.
        webSeting.setAllowContentAccess(true);
        webSeting.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSeting.setAllowFileAccessFromFileURLs(false);
            webSeting.setAllowUniversalAccessFromFileURLs(false);
        }
        // The app cache lives in this activity's cache directory, and DOM storage and databases
        // are on; onDestroy clears these through clearCache and WebStorage.
        webSeting.setAppCacheEnabled(true);
        webSeting.setAppCachePath(this.getCacheDir().getAbsolutePath());
        webSeting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSeting.setDatabaseEnabled(true);
        webSeting.setDomStorageEnabled(true);
        webSeting.setGeolocationDatabasePath(getFilesDir().toString());

        // Pinch zoom works through the built-in controls while the on-screen zoom buttons stay
        // hidden.
        webSeting.setSupportZoom(true);
        webSeting.setBuiltInZoomControls(true);
        webSeting.setDisplayZoomControls(false);
        webSeting.setLoadWithOverviewMode(true);

        webSeting.setSupportMultipleWindows(true);
        webSeting.setPluginState(WebSettings.PluginState.ON);
        webSeting.setTextZoom(100);
        webSeting.setUseWideViewPort(true);
        webSeting.setDefaultTextEncodingName("UTF-8");

        // From KitKat images load with the page; before it they wait until onPageFinished turns
        // loading on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSeting.setLoadsImagesAutomatically(true);
        } else {
            webSeting.setLoadsImagesAutomatically(false);
        }
        webSeting.setBlockNetworkImage(false);
        webSeting.setJavaScriptEnabled(true);
        webSeting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSeting.setGeolocationEnabled(true);
        // This replaces the true set above, so multiple windows are off by the time loadUrl runs.
        webSeting.setSupportMultipleWindows(false);
        webSeting.setSaveFormData(false);
        webSeting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Loading starts only after every setting above has been applied.
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stop and clear calls run while the WebView is still alive, and destroy comes after
        // them.
        if (webView != null) {
            webView.stopLoading();
            webView.onPause(); // 暂停网页中正在播放的视频
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearSslPreferences();
            // WebStorage is shared by all WebViews in the process, so this also deletes web
            // storage that other WebViews in the app wrote.
            WebStorage.getInstance().deleteAllData();
            webView.destroyDrawingCache();
            webView.removeAllViews();
            webView.destroy();
            if (webView.getParent() != null) {
                ((FrameLayout) webView.getParent()).removeAllViews();
            }
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Pauses what the WebView can pause, such as animations and geolocation; JavaScript
            // keeps running. onResume restarts them.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
