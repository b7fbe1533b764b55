/*
 * A reusable layout version of the news detail screen that can be embedded inside an activity
 * instead of being an activity itself. It inflates its own toolbar, web view, empty view and video
 * container, and pads itself below the status bar. Closing it hides the view and releases the web
 * view. Its status listener swaps in a full-screen, landscape video view in the same way as
 * NewsDetailActivity, changing the window and orientation of the hosting Activity.
 */
package com.bridazo.test.module.newsfeed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bridazo.test.R;
import com.weldeza.sports.ads.NetworkUtils;
import com.weldeza.sports.ads.StatusBarUtils;

public class NewsDetailView extends RelativeLayout {


    /**
     * Package-private, unlike the other fields, so other classes in this package can reach the web
     * view directly.
     */
    NewsWebView webView;
    private FrameLayout videoContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private Toolbar toolbar;
    private Activity activity;
    private RelativeLayout emptyView;
    private String url;

    public NewsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // The context must be an Activity, because orientation and window flags are set on it
        // later; any other context makes this cast throw.
        activity = ((Activity) context);
        View.inflate(context, R.layout.layout_news_detail, this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.common_green));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the top padding equals the status bar height, so the toolbar sits
            // below the status bar area.
            setPadding(0, StatusBarUtils.getStatusBarHeight(context), 0, 0);
        }

        toolbar = findViewById(com.weldeza.sports.ads.R.id.b9k);
        toolbar.setTitle(context.getString(R.string.daily_news_title_text));
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides this view and releases the web view; nothing is removed from
                // the view hierarchy.
                NewsDetailView.this.setVisibility(GONE);
                webView.release();
            }
        });

        webView = findViewById(R.id.web_view);
        emptyView = findViewById(R.id.empty_view);
        videoContainer = (FrameLayout) findViewById(R.id.video_show_layout);
        webView.setWebViewStatusChangedListener(new NewsWebView.WebViewStatusListener() {
            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onPageStarted() {

            }

            @Override
            public void onPageFinished() {
                findViewById(R.id.loading_layout).setVisibility(GONE);
            }

            @Override
            public void onError(String errorCode, String description) {

            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // As in the activity, orientation and fullscreen are applied before the
                // single-view check, so a rejected second request still leaves the window
                // landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // A second custom view is refused at once through its callback while one is
                // already showing.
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
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            @Override
            public void onHideCustomView() {
                // Skips hiding when nothing is shown, so customViewCallback is never used while
                // unset.
                if (customView == null) {
                    return;
                }

                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                webView.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                customView.setVisibility(View.GONE);
                videoContainer.removeView(customView);
                videoContainer.setVisibility(View.GONE);
                // The callback runs before customView is cleared; the activity version clears it
                // first, but both finish with the view detached.
                customViewCallback.onCustomViewHidden();
                customView = null;
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            @Override
            public void onReset() {

            }
        });

        findViewById(R.id.connect_again).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While offline, retry only shows a toast; otherwise it hides the empty view,
                // shows the loading layout and reloads the view's url.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context,
                            context.getString(R.string.no_network_now), Toast.LENGTH_SHORT).show();
                    return;
                }
                emptyView.setVisibility(GONE);
                findViewById(R.id.loading_layout).setVisibility(VISIBLE);
                try {
                    webView.loadNewsUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
