/*
 * Shows a news page in a NewsWebView, loading the URL passed in the intent extra INTENT_EXTRA_URL.
 * A status listener hides the loading layout when the page finishes. The same listener swaps the
 * web view for a full-screen, landscape video container when the page asks to show a custom view,
 * and restores it when that view is hidden or Back is pressed. An empty view with a retry button
 * covers the offline case. Downloads started by the page go to DownloadUtils once storage
 * permission is granted, and a request made without permission is stored and retried from the
 * permission result.
 */
package com.bridazo.test.module.newsfeed;

import android.Manifest;
import android.app.DownloadManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.DownloadUtils;
import com.weldeza.sports.ads.NetworkUtils;
import com.weldeza.sports.ads.PermissionUtils;

public class NewsDetailActivity extends HSAppCompatActivity {

    private NewsWebView webView;
    private FrameLayout videoContainer;
    /**
     * Non-null exactly while a page-supplied video view sits in videoContainer; the show, hide and
     * Back paths all test or reset it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private Toolbar toolbar;
    /**
     * Holds a download that arrived before storage permission was granted, so
     * onRequestPermissionsResult can start it afterwards.
     */
    private String pendingUrl;
    private String pendingMimeType;
    private String pendingContentDisposition;

    @Override
    public int getToolbarId() {
        // Returns the same toolbar id that onCreate looks up.
        return com.weldeza.sports.ads.R.id.b9k;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toutiao_detail);

        toolbar = findViewById(com.weldeza.sports.ads.R.id.b9k);
        toolbar.setTitle(getString(R.string.daily_news_title_text));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final RelativeLayout emptyView = findViewById(R.id.empty_view);
        webView = findViewById(R.id.web_view);
        videoContainer = (FrameLayout) findViewById(R.id.video_show_layout);
        // initWebView runs before the listener is attached and before any URL is loaded.
        webView.initWebView();
        webView.setWebViewStatusChangedListener(new NewsWebView.WebViewStatusListener() {
            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onPageStarted() {

            }

            @Override
            public void onPageFinished() {
                findViewById(R.id.loading_layout).setVisibility(View.GONE);
            }

            @Override
            public void onError(String errorCode, String description) {

            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // Orientation and the fullscreen flag are applied before the duplicate check
                // below, so even a rejected second request leaves the window landscape and
                // fullscreen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // Only one custom view is shown at a time; a second one is dismissed at once
                // through its own callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                customView = view;
                customViewCallback = callback;

                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(customView);
                webView.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            @Override
            public void onHideCustomView() {
                // Ignores a hide request when no custom view is showing, which also keeps
                // customViewCallback from being used before it is set.
                if (customView == null) {
                    return;
                }

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                webView.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                customView.setVisibility(View.GONE);
                videoContainer.removeView(customView);
                customView = null;
                videoContainer.setVisibility(View.GONE);
                // The WebView is told the view is hidden only after it has been detached from the
                // container.
                customViewCallback.onCustomViewHidden();
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            @Override
            public void onReset() {

            }
        });
        // A failure while loading is printed and swallowed, so the loading layout then stays up
        // until a later page finishes.
        try {
            String url = getIntent().getStringExtra("INTENT_EXTRA_URL");
            webView.loadNewsUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The load is attempted first; when there is no network, the empty view is shown on top of
        // the loading layout.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            emptyView.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.connect_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing but show a toast while still offline; otherwise it hides the
                // empty view, shows the loading layout and reloads the same intent URL.
                if (!NetworkUtils.isNetworkAvailable(NewsDetailActivity.this)) {
                    Toast.makeText(NewsDetailActivity.this,
                            getString(R.string.no_network_now), Toast.LENGTH_SHORT).show();
                    return;
                }
                emptyView.setVisibility(View.GONE);
                findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
                try {
                    String url = getIntent().getStringExtra("INTENT_EXTRA_URL");
                    webView.loadNewsUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
                // userAgent and contentLength are not passed on; only the URL, disposition and
                // MIME type reach startDownload.
                startDownload(url, contentDisposition, mimetype);
            }
        });

    }

    /**
     * An empty or null URL is ignored. Without storage permission the request is stored and
     * permission is requested with code 200; with permission, the file is downloaded over Wi-Fi or
     * mobile data, including metered and roaming connections.
     */
    private void startDownload(String url, String contentDisposition, String mimetype) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!PermissionUtils.hasStoragePermission(this)) {
            pendingUrl = url;
            pendingMimeType = mimetype;
            pendingContentDisposition = contentDisposition;
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 200);
            return;
        }
        DownloadUtils.DownloadOptions options = new DownloadUtils.DownloadOptions();
        options.allowedNetworkTypes = DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE;
        options.allowedOverMetered = true;
        options.allowedOverRoaming = true;

        DownloadUtils.download(getApplicationContext(), options, url, contentDisposition, mimetype);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission is checked again instead of reading grantResults, and only request code 200
        // resumes the stored download.
        if (requestCode == 200 && PermissionUtils.hasStoragePermission(this)) {
            startDownload(pendingUrl, pendingContentDisposition, pendingMimeType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is released after the activity's own teardown.
        webView.release();
    }

    @Override
    public void onBackPressed() {
        // isShown is true only while the video container and all its ancestors are visible. In
        // that case Back closes the video in the same way onHideCustomView does, then resumes the
        // web view instead of leaving the screen.
        if (videoContainer.isShown()) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            videoContainer.removeView(customView);
            customView = null;
            videoContainer.setVisibility(View.GONE);
            // The WebView is told the custom view is gone after it has been removed, matching the
            // order in onHideCustomView.
            customViewCallback.onCustomViewHidden();

            webView.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            webView.resume();
            return;
        }
        super.onBackPressed();
    }
}
