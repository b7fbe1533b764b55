/*
 * Shows a news page in a web view and fills a circular reward bar while the user reads, but only
 * when AdStateHolder.loaded is set and the current title is not yet recorded in ReadNewsRecord.
 * Page callbacks from NewsWebView start a linear animation from the current progress to 100. A
 * one-second countdown handler cancels that animation unless load-progress callbacks keep
 * resetting the countdown to 5. The progress value is shared by the animator, the handler and
 * ReadNewsRecord, which supplies it when the activity is built and stores it on destroy. The
 * activity also shows full-screen video views, steps back through page history, and runs downloads
 * after asking for storage permission.
 */
package com.bridazo.test.module.newsfeed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.DownloadManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.AdStateHolder;
import com.weldeza.sports.ads.DownloadUtils;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.AppNetworkUtils;
import com.weldeza.sports.ads.PermissionUtils;
import com.weldeza.sports.ads.BasePreferences;
import com.weldeza.sports.ads.ReadNewsRecord;

public class NewsDetailWithRewardActivity extends HSAppCompatActivity {

    /**
     * Tag passed to Logger for every log line written by this activity.
     */
    private static final String TAG = "NewsFeed.NewsDetailWithRewardActivity";

    private static final int MSG_WEB_FINISH_COUNTDOWN = 0;
    private static final int PERMISSION_REQUEST_DOWNLOAD_SYSTEM = 200;

    private Toolbar toolbar;
    private NewsWebView webView;
    private FrameLayout videoShowLayout;
    private ConstraintLayout rewardLayout;
    private CircleProgressBar rewardProgressBar;

    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private ImageView redPackageImage;
    private TextView goldCoinText;
    private TextView coinNumText;
    /**
     * Reward bar value on a 0 to 100 scale. It carries over from the last stored value, so a
     * partly filled bar resumes where the previous article left it.
     */
    private float progress = ReadNewsRecord.getCurrentProgress();
    /**
     * Seconds left before the progress animation is cancelled. onProgressChanged resets it to 5,
     * and each handler tick lowers it by one.
     */
    private int countdown = 5;
    /**
     * Set only when the animation reaches 100 while AdStateHolder.listener is non-null. It stops
     * the countdown and blocks restarts until the page title changes.
     */
    private boolean progressComplete = false;
    /**
     * True when ReadNewsRecord already lists the current title. Such pages never start the reward
     * bar.
     */
    private boolean hasReadNews = false;

    private AnimatorSet animatorSet;
    private ValueAnimator progressAnimator;

    private String currentUrl;
    private String currentNewsTitle;
    private String pendingDownloadUrl;
    private String pendingMimeType;
    private String pendingContentDisposition;

    // Ticks once per second; stops the progress animation when the countdown runs out
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressComplete) {
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }
                return;
            }
            if (countdown > 0) {
                countdown--;
                countdownHandler.sendEmptyMessageDelayed(MSG_WEB_FINISH_COUNTDOWN, 1000);
            } else {
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }
            }
        }
    };

    @Override
    public int getToolbarId() {
        // Must match the toolbar id looked up in onCreate, so the base activity and this class use
        // the same Toolbar.
        return com.weldeza.sports.ads.R.id.b9k;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_with_reward);
        currentUrl = getIntent().getStringExtra("INTENT_EXTRA_URL");
        currentNewsTitle = getIntent().getStringExtra("INTENT_EXTRA_TITLE");
        // The title is checked before any page loads, so reopening an article already marked shown
        // gives no reward.
        hasReadNews = ReadNewsRecord.isShown(currentNewsTitle);
        Logger.log(TAG, "onCreate hasReadNews " + hasReadNews);
        toolbar = (Toolbar) findViewById(com.weldeza.sports.ads.R.id.b9k);
        toolbar.setTitle(getString(R.string.daily_news_title_text));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final RelativeLayout emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        webView = (NewsWebView) findViewById(R.id.web_view);
        videoShowLayout = (FrameLayout) findViewById(R.id.video_show_layout);
        rewardLayout = (ConstraintLayout) findViewById(R.id.reward_layout);
        rewardProgressBar = (CircleProgressBar) findViewById(R.id.reward_progress);
        redPackageImage = (ImageView) findViewById(R.id.red_package);
        goldCoinText = (TextView) findViewById(R.id.gold_coin_text);
        coinNumText = (TextView) findViewById(R.id.coin_num_text);
        webView.init();
        webView.setWebViewStatusChangedListener(new NewsWebView.WebViewStatusListener() {
            // Set by onPageLoading and cleared by onPageStarted and on page change. onPageFinished
            // starts the reward only if it is still false.
            boolean loading;

            @Override
            public void onPageStarted() {
                loading = false;
            }

            @Override
            public void onWebPageChange(String currentUrl, String currentTitle) {
                Logger.log(TAG, "onWebPageChange " + currentTitle);
                BasePreferences preferenceStore = BasePreferences.getNamedInstance(NewsDetailWithRewardActivity.this, "optimizer_news_toast");
                // The repeat-no-reward toast is counted in a named preference. It appears at most
                // three times across all launches, not three times per page.
                if (hasReadNews && AdStateHolder.loaded && preferenceStore.getInt("PREF_KEY_TOAST_SHOW_TIMES", 0) < 3) {
                    Toast.makeText(NewsDetailWithRewardActivity.this, R.string.daily_news_repeat_no_reward, Toast.LENGTH_SHORT).show();
                    preferenceStore.putInt("PREF_KEY_TOAST_SHOW_TIMES", preferenceStore.getInt("PREF_KEY_TOAST_SHOW_TIMES", 0) + 1);
                }
                // A change that keeps the same title counts as the same article. It leaves the
                // bar, countdown and read state untouched.
                if (TextUtils.equals(currentTitle, currentNewsTitle)) {
                    return;
                }
                Logger.log(TAG, "currentNewsTitle " + currentNewsTitle);
                // The previous article is recorded as read before switching. Navigating back to it
                // later then gives no reward.
                ReadNewsRecord.markShown(currentNewsTitle);
                loading = false;
                NewsDetailWithRewardActivity.this.currentUrl = currentUrl;
                currentNewsTitle = currentTitle;
                hasReadNews = ReadNewsRecord.isShown(currentNewsTitle);
                // The bar is reset to 0 and the coin texts hidden only after a completed reward.
                // An unfinished bar keeps its progress for the new page.
                if (progressComplete) {
                    progressComplete = false;
                    progress = 0f;
                    rewardProgressBar.setProgress(progress);
                    rewardProgressBar.setAlpha(1f);
                    redPackageImage.setAlpha(1f);
                    // Drops any pending tick so the old countdown chain cannot cancel the
                    // animation for the new page.
                    countdownHandler.removeCallbacksAndMessages(null);
                    goldCoinText.setAlpha(0f);
                    coinNumText.setAlpha(0f);
                    coinNumText.setTranslationY(0f);
                    if (animatorSet != null) {
                        animatorSet.cancel();
                    }
                }
                countdown = 5;

                if (!hasReadNews && !loading && AdStateHolder.loaded) {
                    if (!hasReadNews) {
                        rewardLayout.setVisibility(View.VISIBLE);
                        rewardProgressBar.setProgress(progress);
                        startProgressAnimation();
                        // Posts an immediate tick and then lowers countdown to 4. The tick goes on
                        // to reschedule itself each second.
                        countdownHandler.sendEmptyMessage(countdown--);
                    }
                }
            }

            @Override
            public void onProgressChanged(int newProgress) {
                // The value 1 is skipped as a load-progress report. Any other value counts as page
                // activity.
                if (progressComplete || hasReadNews || newProgress == 1) {
                    return;
                }
                // A countdown that has run out means the animation was cancelled. It is restarted
                // with a fresh five-second window. Otherwise the window is just extended back to
                // 5.
                if (countdown <= 0) {
                    countdown = 5;
                    countdownHandler.sendEmptyMessage(countdown--);
                    startProgressAnimation();
                } else {
                    countdown = 5;
                }
            }

            @Override
            public void onHideCustomView() {
                if (customView == null) {
                    return;
                }
                // Undoes every step of onShowCustomView in reverse: portrait mode, window flags,
                // visibility and the hosted view. It then tells WebView the custom view is gone.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                webView.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                customView.setVisibility(View.GONE);
                videoShowLayout.removeView(customView);
                customView = null;
                videoShowLayout.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Only one custom view is hosted at a time. A second request is dismissed at once
                // through its own callback, while the first view stays. The landscape and
                // full-screen flags are already set by this point.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                videoShowLayout.setVisibility(View.VISIBLE);
                videoShowLayout.addView(customView);
                webView.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            @Override
            public void onPageLoading() {
                loading = true;
            }

            @Override
            public void onPageFinished() {
                Logger.log(TAG, "onPageFinish ");
                // The loading overlay is hidden on every finish, whether or not a reward run
                // starts.
                findViewById(R.id.loading_layout).setVisibility(View.GONE);

                if (!loading && AdStateHolder.loaded) {
                    if (!hasReadNews) {
                        rewardLayout.setVisibility(View.VISIBLE);
                        rewardProgressBar.setProgress(progress);
                        startProgressAnimation();
                        // Clears earlier ticks before posting a new one. Without this, two tick
                        // chains would lower countdown twice per second.
                        countdownHandler.removeCallbacksAndMessages(null);
                        countdownHandler.sendEmptyMessage(countdown--);
                    }
                }
            }


        });
        try {
            // An exception from loading is only printed, leaving the loading layout on screen.
            webView.loadUrl(currentUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no network, the empty view covers the page. The retry button below reloads the
        // current URL once a network is available.
        if (!AppNetworkUtils.isNetworkAvailable(this)) {
            emptyView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.connect_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppNetworkUtils.isNetworkAvailable(NewsDetailWithRewardActivity.this)) {
                    Toast.makeText(NewsDetailWithRewardActivity.this, getString(R.string.no_network_now), Toast.LENGTH_SHORT).show();
                } else {
                    emptyView.setVisibility(View.GONE);
                    findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
                    try {
                        webView.loadUrl(currentUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The WebView's user agent and content length are not passed on. startDownload
                // takes only the URL, disposition and MIME type.
                startDownload(url, contentDisposition, mimetype);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the web view before progress and read state are saved. ReadNewsRecord gets the
        // bar value so the next article resumes from it.
        webView.destroy();
        ReadNewsRecord.setCurrentProgress(progress);
        // Marks the title shown even if the reward never finished, so the same article gives no
        // reward when reopened.
        ReadNewsRecord.markShown(currentNewsTitle);
        countdownHandler.removeCallbacksAndMessages(null);
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are handled in order. Leaving full-screen video comes first, then page
        // history in contentWebView, and only then the default finish.
        if (videoShowLayout.isShown()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            videoShowLayout.removeView(customView);
            customView = null;
            videoShowLayout.setVisibility(View.GONE);
            // Tells WebView the custom view is gone, then restores the normal window and resumes
            // the web view.
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            webView.resume();
            return;
        }

        boolean handled = false;
        if (webView.contentWebView != null && webView.contentWebView.canGoBack()) {
            webView.contentWebView.goBack();
            handled = true;
        }
        if (handled) {
            return;
        }
        super.onBackPressed();
    }

    private void startProgressAnimation() {
        // Any running animator is cancelled first. Its end listener runs, but progress is below
        // 100 then, so nothing is marked complete.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(progress, 100f);
        progressAnimator.setInterpolator(new LinearInterpolator());
        // Duration is 200 ms per remaining point, so a full bar takes 20 s. Example: starting at
        // 40 gives (100 - 40) * 200 = 12000 ms.
        progressAnimator.setDuration((int) ((100f - progress) * 20f * 10f));
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                rewardProgressBar.setProgress(progress);
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after cancel, so only a run that reached 100 counts.
                // If AdStateHolder.listener is null, progress stays at 100 and progressComplete
                // stays false.
                if (progress >= 100f) {
                    if (AdStateHolder.listener != null) {
                        progress = 0f;
                        progressComplete = true;
                        countdownHandler.removeCallbacksAndMessages(null);
                    }
                }
            }
        });
        progressAnimator.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries only the download saved by the last denied startDownload call, and only if
        // storage permission is now held.
        if (requestCode == PERMISSION_REQUEST_DOWNLOAD_SYSTEM && PermissionUtils.hasStoragePermission(NewsDetailWithRewardActivity.this)) {
            startDownload(pendingDownloadUrl, pendingContentDisposition, pendingMimeType);
        }
    }

    private void startDownload(String url, String contentDisposition, String mimeType) {
        // Empty or null URLs are ignored, so nothing is stored as pending.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!PermissionUtils.hasStoragePermission(NewsDetailWithRewardActivity.this)) {
            // Only the latest download is kept. A second request before permission is granted
            // replaces the earlier pending values.
            pendingDownloadUrl = url;
            pendingMimeType = mimeType;
            pendingContentDisposition = contentDisposition;
            ActivityCompat.requestPermissions(NewsDetailWithRewardActivity.this,
                    new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_DOWNLOAD_SYSTEM);
            return;
        }
        DownloadUtils.DownloadOptions downloadOptions = new DownloadUtils.DownloadOptions();
        downloadOptions.allowedOverMetered = true;
        downloadOptions.allowedOverRoaming = true;
        // Allows the download over both mobile and Wi-Fi networks, including metered and roaming
        // connections.
        downloadOptions.allowedNetworkTypes = DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI;
        DownloadUtils.download(getApplicationContext(), downloadOptions, url, contentDisposition, mimeType);
    }

}
