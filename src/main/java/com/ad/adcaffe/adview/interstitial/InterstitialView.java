/*
 * Holds an interstitial ad for one placement and drives it from bid to full-screen display.
 * requestBid stores the listener and placement, then fetchServerBid copies the cached bid's ad,
 * price, buyer type and request id into fields and reports the view. preload marks the ad loaded
 * for buyer types 1 to 3 and calls onLoaded; showAd then places this view in
 * InterstitialActivity's static field and starts that activity, which registers itself through
 * setActivity. Page script in the ad web view calls back through the bridge methods, which forward
 * to the activity's UI thread. Image clicks and web navigations go to AdClickHandler, with
 * clickCount and the web client's urlLoadCount limiting how often a click is reported, and release
 * resets this state for reuse.
 */
package com.ad.adcaffe.adview.interstitial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.AdcaffeWebViewBridge;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.utils.AdCaffeView;
import com.ad.adcaffe.network.AdCaffeManager;
import com.google.gson.Gson;
import com.weldeza.sports.ads.InterstitialRenderer;
import com.weldeza.sports.ads.AdFormat;
import com.weldeza.sports.ads.AdClickHandler;
import com.weldeza.sports.ads.AdSession;
import com.weldeza.sports.ads.AdCacheRegistry;
import com.weldeza.sports.ads.AdTracker;
import com.weldeza.sports.ads.Constants;
import com.weldeza.sports.ads.BidResult;
import com.weldeza.sports.ads.RedirectHelper;
import com.bumptech.glide.Glide;

import java.util.UUID;

import net.vallara.ads.R;

public class InterstitialView extends AdCaffeView implements AdCaffeAd, AdcaffeWebViewBridge {


    private double price;
    /**
     * Stays 0 until the first handled image click; while non-zero, further image clicks are
     * ignored until release or setClickCount sets it back.
     */
    private int clickCount = 0;
    private Ad adDisplayed;
    private String showReqID = "";
    private String mPlacementID = "";
    /**
     * Copied from the bid, then rewritten by preload; showAd branches on it, and a value outside 1
     * to 3 ends in onNoAdAvailable.
     */
    private int buyerType;
    /**
     * Set true only in preload, for buyer types 1 to 3, and cleared by release; showAd refuses to
     * display while it is false.
     */
    private boolean isAdLoaded = false;
    private RedirectHelper mHelper;
    private AdTracker mTracker;
    private AdSession mLoader;
    private InterstitialRenderer mInterstitialViewController;
    /**
     * Self-reference so the anonymous listener and web client below can pass this view to
     * callbacks.
     */
    private InterstitialView mInterstitialView = this;
    private InterstitialAdListener mInterstitialAdListener;
    private AdClickHandler mDownloadClickHelper;
    private boolean isAdChoiceClicked = false;
    private Button timer_image;
    private ImageButton close_button;
    private ImageView imageView;
    private WebView imageWebView;
    private ImageView progressBarImage;
    private RelativeLayout progressBarContainer;
    private TextView info;
    private Gson mGson;
    private BidRequestListener mBidRequestListener;
    private String requestID = "";
    /**
     * Null until the displaying activity calls setActivity; while null, the bridge methods that
     * need it do nothing.
     */
    private InterstitialActivity activity;
    private AdSession.LoadListener loaderListener = new AdSession.LoadListener() {};
    // Set by release() so the web view client starts counting navigations from 0 again.
    private boolean urlLoadCountReset = false;

    public InterstitialView(Context context) {
        this(context, null);
    }

    public InterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        type = AdFormat.INTERSTITIAL;
        init(context, attrs);

    }

    public InterstitialView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        type = AdFormat.INTERSTITIAL;
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null when Initialize a BannerView");
        }

        // The application context is kept and later used to start the activity, which is why
        // showAd adds FLAG_ACTIVITY_NEW_TASK.
        mContext = context.getApplicationContext();
        mTracker = new AdTracker(mContext);
        mGson = new Gson();
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // The view stays hidden; the ad is shown inside InterstitialActivity rather than where
        // this view is placed.
        setVisibility(GONE);

        mLoader = new AdSession(mContext);
        mDownloadClickHelper = new AdClickHandler(mContext, mTracker);

        // Any failure while inflating or configuring the layout leaves isInitSuccess false, and
        // requestBid, preload and showAd then fail at once.
        try {
            View view = inflate(context, R.layout.interstitial_layout, this);
            imageView = view.findViewById(R.id.interstitial_View);
            imageView.setOnClickListener(mOnclickListener);

            imageWebView = view.findViewById(R.id.interstitial_webview);
            imageWebView.getSettings().setJavaScriptEnabled(true);
            // 100 * 1024 * 1024 = 104,857,600 bytes allowed for the web view's application cache.
            imageWebView.getSettings().setAppCacheMaxSize(100 * 1024 * 1024); //100mb
            imageWebView.getSettings().setAppCachePath(mContext.getApplicationContext().getCacheDir().getAbsolutePath());
            imageWebView.getSettings().setAllowFileAccess(true);
            imageWebView.getSettings().setAppCacheEnabled(true);
            imageWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            imageWebView.getSettings().setDomStorageEnabled(true);
            imageWebView.setWebViewClient(webViewClient);
            imageWebView.setVerticalScrollBarEnabled(false);

            // This setting needs API 17 or later; it lets ad media start playing without a tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                imageWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            // Exposes the annotated methods of this view, such as showClose and onPlayEnd, to
            // script running in the ad page.
            imageWebView.addJavascriptInterface(this, "adcaffejava");


            close_button = view.findViewById(R.id.interstitial_close_button);
            timer_image = view.findViewById(R.id.interstitial_timer_image);
            progressBarImage = view.findViewById(R.id.progress_image);
            info = view.findViewById(R.id.progress_info);

            progressBarContainer = view.findViewById(R.id.progress_bar_container);


            // Kept in its own try so a failure loading the animated loading drawable does not mark
            // the whole view as failed.
            try {
                Glide.with(mContext)
                        .load(R.drawable.loading)
                        .into(progressBarImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isInitSuccess = true;
        } catch (Exception exp) {
            exp.printStackTrace();
            isInitSuccess = false;
        }
    }

    public void cancelHandlerCallback() {
        // Does nothing while no helper is set; a null token removes every pending callback and
        // message on the helper's handler.
        if (mHelper != null) {
            mHelper.handler.removeCallbacksAndMessages(null);
        }
    }
    public void fetchServerBid() {

        // Synchronous: the bid is read from the shared cache by placement id, so the listener
        // hears back before this method returns; any exception, including one thrown by
        // onResponse, is passed to onFail.
        try {
            BidResult bidResult = AdCacheRegistry.getInstance().getBid(mPlacementID);
            if (bidResult == null) {
                mBidRequestListener.onFail(new Exception("No interstitial ad bid"));
                return;
            }

            adDisplayed = bidResult.ad;
            price = bidResult.ad.price;
            buyerType = bidResult.ad.buyertype;
            requestID = bidResult.requestId;
            mBidRequestListener.onResponse(mInterstitialView);

        } catch (Exception e) {
            e.printStackTrace();
            mBidRequestListener.onFail(e);
        }

    }

    public Ad getAdDisplayed() {
        return adDisplayed;
    }

    public ImageButton getCloseButton() {
        return close_button;
    }

    public RedirectHelper getHelper() {
        return mHelper;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public WebView getImageWebView() {
        return imageWebView;
    }

    public InterstitialAdListener getInterstitialAdListener() {
        return mInterstitialAdListener;
    }

    public double getPrice() {
        return price;
    }

    public Button getTimer_image() {
        return timer_image;
    }

    public AdTracker getTracker() {
        return mTracker;
    }

    public String getmPlacementID() {
        return mPlacementID;
    }

    /**
     * Handles a click on the ad image; only the first click is processed.
     */
    OnClickListener mOnclickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored until a bid has attached an ad; the callback shows the progress container
            // with a cleared hint and the spinner while the click handler acts, and the app
            // listener is told of the click after the handler was invoked.
            try {
                if (null == adDisplayed) {
                    return;
                }

                if (clickCount != 0) {
                    return;
                }
                // Counted before the handler runs, so a second tap while the click is being
                // handled is dropped.
                clickCount += 1;


                new StringBuilder("direct ctatype:").append(adDisplayed.ctatype);


                mDownloadClickHelper.onImageClick(adDisplayed, new AdClickHandler.ClickCallback() {
                    @Override
                    public void onClick() {
                        progressBarContainer.setVisibility(VISIBLE);
                        info.setText("");
                        showProgressSpinner();
                    }
                });
                mInterstitialAdListener.onClick(mInterstitialView);
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failure here, including one from the app listener's onClick, is reported
                // through onFail.
                mInterstitialAdListener.onFail(ex);
            }
        }
    };

    public void hideProgressSpinner() {
        progressBarImage.setVisibility(GONE);
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void loadAd(String uri) {

    }

    public void notifyLoss(String requestID, String lossReason, double lossPrice, String dsp) {

    }

    @Override
    @JavascriptInterface
    public void onPlayEnd() {
        // Runs on a WebView background thread, so the activity's runnable is posted to its UI
        // thread; the event is dropped when no activity is set.
        if(activity != null){
            activity.runOnUiThread(activity.runnableOnVideoPlayEnd);
        }
    }

    @JavascriptInterface
    public void pauseVideo() {
        try {
            // WebView methods must be called on the UI thread, so the script call is posted to the
            // web view rather than run here.
            imageWebView.post(new Runnable() {
                @Override
                public void run() {
                    imageWebView.loadUrl("javascript:pauseVideo()");
                }
            });
            String tag = Constants.logTag;

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void preload() {
        if (!isInitSuccess) {
            String tag = Constants.logTag;
            mInterstitialAdListener.onFail(new Exception("interstitial view init failed"));
            return;
        }

        // Example: for buyertype 2 the impression is recorded now, at load, before showAd; for
        // types 1 and 3 the ad is only marked loaded.
        if (adDisplayed != null) {
            if (adDisplayed.buyertype == 1) {
                buyerType = 1;
                isAdLoaded = true;
                mInterstitialAdListener.onLoaded(mInterstitialView);
            } else if (adDisplayed.buyertype == 2) {
                buyerType = 2;
                isAdLoaded = true;
                mTracker.recordImpression(adDisplayed);
                mInterstitialAdListener.onLoaded(mInterstitialView);
            } else if (adDisplayed.buyertype == 3) {
                buyerType = 3;
                isAdLoaded = true;
                mInterstitialAdListener.onLoaded(mInterstitialView);
            }
        } else {
            String tag = Constants.logTag;
            mInterstitialAdListener.onFail(new Exception("Bid not attached"));
            return;
        }

        // Reached with isAdLoaded false when the attached ad's buyertype is not 1, 2 or 3.
        if (!isAdLoaded) {
            mInterstitialAdListener.onFail(new Exception("Load interstitial ad fail"));
        }

    }

    /**
     * Resets per-ad state so the view can take a new bid; it touches views, so it belongs on the
     * UI thread.
     */
    public void release() {
        mInterstitialView.hideProgressSpinner();

        adDisplayed = null;
        price = 0;
        isAdLoaded = false;
        clickCount = 0;
        // The navigation counter lives inside the web client, so this flag asks
        // shouldOverrideUrlLoading to zero it on the next navigation.
        urlLoadCountReset = true;
        requestID = "";
        info.setText("");

        mInterstitialAdListener = null;
        mBidRequestListener = null;
    }

    public void requestBid(String placementID, BidRequestListener bidRequestListener) {
        // The init check comes before the listener is stored, so the listener passed in is
        // notified directly when init failed.
        if (!isInitSuccess) {
            String tag = Constants.logTag;
            bidRequestListener.onFail(new Exception("interstitial view init failed"));
            return;
        }

        mBidRequestListener = bidRequestListener;
        mPlacementID = placementID;

        fetchServerBid();

    }

    @JavascriptInterface
    public void resumeVideo() {
        try {

            imageWebView.post(new Runnable() {
                @Override
                public void run() {
                    imageWebView.loadUrl("javascript:resumeVideoPlay()");
                }
            });

            String tag = Constants.logTag;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void setActivity(InterstitialActivity activity) {
        this.activity = activity;
    }

    public void setAdDisplayed(Ad adDisplayed) {
        this.adDisplayed = adDisplayed;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        mInterstitialAdListener = interstitialAdListener;
    }

    public void setRedirectHint(String hint) {
        // Text shown in the progress info line; cleared by release and by the image click
        // callback.
        info.setText(hint);
    }

    public void showAd() {
        if (!isAdLoaded) {
            String tag = Constants.logTag;
            mInterstitialAdListener.onNoAdAvailable(mInterstitialView);
            return;
        }

        // A fresh random id is made on every call that gets past the loaded check.
        showReqID = UUID.randomUUID().toString();


        try {

            int screenHeight = AdCaffeManager.getInstance(mContext).getScreenHeight();
            int screenWidth = AdCaffeManager.getInstance(mContext).getScreenWidth();
            if (!isInitSuccess) {
                String tag = Constants.logTag;
                mInterstitialAdListener.onNoAdAvailable(mInterstitialView);
                return;
            }

            if (!isAdLoaded) {
                mInterstitialAdListener.onNoAdAvailable(mInterstitialView);
                return;
            }

            // The renderer is created once and shared with showPreloadedAd.
            if (mInterstitialViewController == null) {
                mInterstitialViewController =
                        new InterstitialRenderer(mContext, this);
            }


            String tag = Constants.logTag;
            new StringBuilder("buyertype").append(adDisplayed.buyertype);
            if (buyerType == 1) {
                // The view reaches the activity through a static field, which must be set before
                // the activity starts.
                InterstitialActivity.interstitialView = mInterstitialView;
                Intent intent = new Intent(mContext, InterstitialActivity.class);
                // Starting an activity from the application context rather than an activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if (buyerType == 2) {
                InterstitialActivity.interstitialView = mInterstitialView;
                Intent intent = new Intent(mContext, InterstitialActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if (buyerType == 3) {
                InterstitialActivity.interstitialView = mInterstitialView;
                Intent intent = new Intent(mContext, InterstitialActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                String unknownTypeTag = Constants.logTag;
                new StringBuilder("buyertype:").append(adDisplayed.buyertype).append(",");

                mInterstitialAdListener.onNoAdAvailable(mInterstitialView);
            }


        } catch (Exception exp) {
            // Failures while reading screen size or starting the activity are reported through
            // onFail rather than thrown.
            exp.printStackTrace();
            String tag = Constants.logTag;
            mInterstitialAdListener.onFail(exp);
        }

    }

    @Override
    @JavascriptInterface
    public void showClose() {
        // Bridge call from page script; posted to the activity's UI thread, and ignored when no
        // activity is set.
        if (activity != null) {
            activity.runOnUiThread(activity.runnableShowClose);
        }
    }

    /**
     * Shows a preloaded ad.
     */
    public void showPreloadedAd(String screenMode) {


        // Displays through the renderer's own interstitialView field with the given screen mode,
        // creating the renderer first if showAd has not.
        if (mInterstitialViewController == null) {
            mInterstitialViewController =
                    new InterstitialRenderer(mContext, this);
        }

        mInterstitialViewController.showInterstitial(mInterstitialViewController.interstitialView, screenMode);

    }

    public void showProgressSpinner() {
        progressBarImage.setVisibility(VISIBLE);
    }

    @JavascriptInterface
    public void startCountDownCloseButton(long countDownPeriod) {
        // The period from page script is bound into a runnable built by createWithParams and run
        // on the activity's UI thread.
        if (activity != null) {
            activity.runOnUiThread(activity.runnableStartCountDownCloseButton.createWithParams(countDownPeriod));
        }
    }


    /**
     * stop any redirect loading for this view
     */
    public void stopRedirectLoading() {
        // Does nothing while no helper is set; only the helper's web view is stopped, not the ad
        // web view.
        if (mHelper != null) {
            if (mHelper.webView != null) {
                mHelper.webView.stopLoading();
            }
            String tag = Constants.logTag;
        }
    }

    /**
     * Installed on the ad web view in init; it swaps the page for the spinner while a page loads
     * and routes navigations to the click handler.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        // Counts navigations since the last reset; zeroed only through the urlLoadCountReset flag
        // set by release.
        public int urlLoadCount = 0;


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressSpinner();
            // The page is revealed only once it has finished loading, undoing the hiding done in
            // onPageStarted.
            view.setVisibility(VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hidden during loading so a partly drawn page is not shown; the spinner takes its
            // place.
            view.setVisibility(GONE);
            showProgressSpinner();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Certificate errors are never accepted.
            handler.cancel();
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Example: after release the flag is true, so the next navigation zeroes the counter
            // and is again reported as a click.
            if (urlLoadCountReset) {
                urlLoadCountReset = false;
                urlLoadCount = 0;
            }
            // Example: the first navigation sees 0, calls onClick, and the count becomes 1, so the
            // handler gets true (1 < 2); the second sees 1, skips onClick, becomes 2 and passes
            // false.
            if (urlLoadCount <= 0) {
                mInterstitialAdListener.onClick(mInterstitialView);
            }

            urlLoadCount += 1;
            new StringBuilder("client ctatype:").append(adDisplayed.ctatype);
            // Returning true keeps the WebView from loading the URL itself; false lets it load, so
            // the handler's answer decides this.
            boolean ret = mDownloadClickHelper.onWebViewClick(adDisplayed, url, urlLoadCount < 2);
            return ret;
        }

    };

    /**
     * Callbacks to the app: onLoaded from preload, onNoAdAvailable from showAd, onFail from
     * several failure paths, and onClick from image clicks and the first web navigation.
     */
    public interface InterstitialAdListener {
        void onLoaded(InterstitialView ad);

        void onNoAdAvailable(InterstitialView ad);

        void onFail(Exception e);

        void onClick(InterstitialView ad);

        void onShow(InterstitialView ad);

        void onDismiss(InterstitialView ad);
    }
}
