/*
 * Full-screen splash ad view. A bid is taken from a per-placement cache and marked loaded, then
 * shown through a controller that puts this view into a host container and renders either HTML
 * markup in a WebView or an image. Calls must run in the order requestBid, preload, showAd:
 * requestBid reports to a BidRequestListener, the later steps to the SplashAdListener, and showAd
 * reports no ad until preload has set the loaded flag. Taps on the image, or links in the WebView,
 * open a deep link or the in-app browser and fire redirect tracking, while a five-second countdown
 * drives the close button label. release clears the attached ad and the click counters so the view
 * can take a new bid.
 */
package com.ad.adcaffe.adview.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.AdcaffeWebViewBridge;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.ad.adcaffe.adview.utils.AdCaffeView;
import com.ad.adcaffe.network.AdCaffeManager;
import com.google.gson.Gson;
import com.weldeza.sports.ads.AdCacheRegistry;
import com.weldeza.sports.ads.AdFormat;
import com.weldeza.sports.ads.AdSession;
import com.weldeza.sports.ads.AdTracker;
import com.weldeza.sports.ads.BidResult;
import com.weldeza.sports.ads.ClickUrls;
import com.weldeza.sports.ads.Constants;

import java.util.ArrayList;
import java.util.UUID;

import net.vallara.ads.R;

/**
 * Also acts as the JavaScript bridge object for its own WebView, so page scripts can call
 * onPlayEnd and showClose.
 */
public class SplashAd extends AdCaffeView implements AdCaffeAd, AdcaffeWebViewBridge {
    /**
     * Reference to this view that the anonymous listeners and the timer pass to listener
     * callbacks.
     */
    private SplashAd mSplashAd = this;
    /**
     * Guards the image tap handler so only the first tap after a bid is attached opens a landing
     * page; release resets it to 0.
     */
    private int clickCount = 0;
    /**
     * A new random UUID on each showAd call, which is passed on to the controller.
     */
    private String showReqID = "";
    private String mPlacementID = "";
    /**
     * Copied from the attached ad; showAd branches on it and handles only the values 1, 2 and 3.
     */
    private int buyerType;
    private AdSession mLoader;
    private String requestID = "";
    private AdTracker mTracker;
    private Gson mGson;
    /**
     * Set by the page through onPlayEnd. Once true, neither a link click nor closing records a
     * click or break. release resets neither this flag nor trackBreaked.
     */
    private boolean videoPlayEnd;
    private boolean trackBreaked;

    public SplashAd(Context mContext) {
        this(mContext, null);
    }

    public SplashAd(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.type = AdFormat.SPLASH;
        init(mContext, attrs);
    }

    public SplashAd(Context context, AttributeSet attributeSet, int defStyle, int x) {
        super(context, attributeSet, defStyle, x);
        this.type = AdFormat.SPLASH;
        init(context, attributeSet);
    }

    private Ad adDisplayed;
    private double price;
    private ImageView imageView;
    private WebView imageWebView;
    private SplashAdController mSplashAdController;
    private SplashAdListener mSplashAdListener;
    private ImageView ad_icon;
    private Button close_button;
    /**
     * Set only by preload, for buyer types 1 to 3; showAd refuses to display while it is false.
     */
    private boolean isAdLoaded = false;
    /**
     * Counts WebView link clicks; release resets it.
     */
    private int web_click_count = 0;

    /**
     * Throws on a null context. It keeps the application context rather than the one passed in, so
     * every activity started from this view needs FLAG_ACTIVITY_NEW_TASK.
     */
    private void init(Context context, AttributeSet attrs) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null when Initialize a BannerView");
        }
        this.mContext = context.getApplicationContext();
        mTracker = new AdTracker(this.mContext);
        mGson = new Gson();

        //hide the scroll bar
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        //set visibility to GONE
        this.setVisibility(GONE);


        mLoader = new AdSession(mContext);


        // Inflates the splash layout into this view; the lookups below rely on that layout
        // defining the image, WebView, icon, close button and parent container ids.
        View view = inflate(context, R.layout.splash_layout, this);
        imageView = view.findViewById(R.id.splash_image_view);

        imageView.setOnClickListener(mOnclickListener);
        imageWebView = view.findViewById(R.id.webView);
        imageWebView.getSettings().setJavaScriptEnabled(true);
        // The app cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes.
        imageWebView.getSettings().setAppCacheMaxSize(100 * 1024 * 1024);
        imageWebView.getSettings().setAppCachePath(mContext.getApplicationContext().getCacheDir().getAbsolutePath());
        imageWebView.getSettings().setAllowFileAccess(true);
        imageWebView.getSettings().setAppCacheEnabled(true);
        imageWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        imageWebView.getSettings().setDomStorageEnabled(true);

        imageWebView.setWebViewClient(webViewClient);

        // Exposes this view to page scripts under the name adcaffejava; on API 17 and above only
        // the methods marked JavascriptInterface are callable.
        imageWebView.addJavascriptInterface(this, "adcaffejava");

        // setMediaPlaybackRequiresUserGesture exists from API 17, so older devices skip it; it
        // lets media in the markup start without a tap.
        if (Build.VERSION.SDK_INT >= 17) {
            imageWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        ad_icon = view.findViewById(R.id.splash_ad_icon);
        // The icon and close button stay hidden until the controller shows the ad.
        ad_icon.setVisibility(INVISIBLE);

        close_button = view.findViewById(R.id.splash_close_button);


        close_button.setOnClickListener(onCloseButtonClickListener);
        close_button.setVisibility(INVISIBLE);


        FrameLayout container = view.findViewById(R.id.splash_parent);

        // Uses the screen size cached by AdCaffeManager when both dimensions are non-zero;
        // otherwise it reads the default display metrics, and if that throws, the layout's own
        // size is kept.
        if (AdCaffeManager.screenWidthPx != 0 && AdCaffeManager.screenHeightPx != 0) {
            container.setLayoutParams(new FrameLayout.LayoutParams(AdCaffeManager.screenWidthPx, AdCaffeManager.screenHeightPx));
        } else {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(dm);
                container.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels, dm.heightPixels));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public WebViewClient webViewClient = new WebViewClient() {


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages with certificate errors are not loaded, because the handler cancels instead of
            // proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (adDisplayed.ad.deeplink != null && adDisplayed.ad.deeplink.length() > 1) {
                landByDeepLink(url);
            } else {
                landWebUrl(url);
            }
            if (!videoPlayEnd && !trackBreaked) {
                trackBreaked = true;
                mTracker.trackClick(adDisplayed);
            }
            mSplashAdListener.onClick(mSplashAd);
            return true;
        }
    };


    /**
     * Image tap handler. It acts once per attached ad and picks the landing route by buyer type
     * and buyer id. Other buyer types still count the tap and call onClick, and any exception is
     * reported through onFail.
     */
    View.OnClickListener mOnclickListener = new OnClickListener() {
        public void onClick(View view) {
            try {
                if (adDisplayed != null && clickCount == 0) {
                    clickCount++;
                    // Buyer type 3 opens the call-to-action url in WebviewActivity and sends every
                    // click url as a redirect; for buyer id 1 a non-empty url is enough.
                    if (adDisplayed.buyertype == 3 && adDisplayed.buyerid == 1) {
                        if (adDisplayed.ad.ctaurl != null && adDisplayed.ad.ctaurl.length() > 0) {
                            ArrayList<String> clickurls = ClickUrls.from(adDisplayed);
                            Intent webIntent = new Intent(mContext, WebviewActivity.class);
                            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            webIntent.putExtra("extra.url", Uri.parse(adDisplayed.ad.ctaurl).toString());
                            mContext.startActivity(webIntent);
                            for (String url : clickurls) {
                                mTracker.trackRedirect(url, adDisplayed.redirect);
                            }
                        }
                    } else if (adDisplayed.buyertype == 3) {
                        // Other type 3 buyers need an http or https call-to-action url before
                        // anything opens.
                        if (adDisplayed.ad.ctaurl != null && URLUtil.isHttpUrl(adDisplayed.ad.ctaurl) || URLUtil.isHttpsUrl(adDisplayed.ad.ctaurl)) {
                            ArrayList<String> clickurls = ClickUrls.from(adDisplayed);
                            Intent webIntent = new Intent(mContext, WebviewActivity.class);
                            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            webIntent.putExtra("extra.url", Uri.parse(adDisplayed.ad.ctaurl).toString());
                            mContext.startActivity(webIntent);
                            for (String url : clickurls) {
                                mTracker.trackRedirect(url, adDisplayed.redirect);
                            }
                        }
                    } else if (adDisplayed.buyertype == 1) {
                        // Types 1 and 2 prefer a deep link of more than one character and
                        // otherwise fall back to the call-to-action url.
                        if (adDisplayed.ad.deeplink != null && adDisplayed.ad.deeplink.length() > 1) {
                            landByDeepLink();
                        } else {
                            landByUrl();
                        }
                    } else if (adDisplayed.buyertype == 2) {
                        if (adDisplayed.ad.deeplink != null && adDisplayed.ad.deeplink.length() > 1) {
                            landByDeepLink();
                        } else {
                            landByUrl();
                        }
                    }

                    mSplashAdListener.onClick(mSplashAd);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mSplashAdListener.onFail(e);
            }
        }
    };

    /**
     * An empty url makes the fallback landByUrl, which uses the ad's call-to-action url.
     */
    private void landByDeepLink() {
        landByDeepLink("");
    }

    /**
     * Starts a view intent for the ad's deep link and, on success, sends the click redirects and
     * the deep-link-opened event. If startActivity throws, for example when no app handles the
     * link, deep-link-failed is tracked and the click falls back. Because redirects are sent only
     * after startActivity succeeds, the fallback route sends them once.
     */
    private void landByDeepLink(String url) {
        try {
            ArrayList<String> clickurls = ClickUrls.from(adDisplayed);
            Intent deepIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adDisplayed.ad.deeplink));
            deepIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(deepIntent);
            for (String deeplinkUrl : clickurls) {
                mTracker.trackRedirect(deeplinkUrl, adDisplayed.redirect);
            }
            mTracker.trackDeepLinkOpened(adDisplayed);
        } catch (Exception e) {
            mTracker.trackDeepLinkFailed(adDisplayed);
            String tag = Constants.logTag;
            e.printStackTrace();
            // Uses landByUrl for an empty url and landWebUrl with the clicked url otherwise.
            if (TextUtils.isEmpty(url)) {
                landByUrl();
            } else {
                landWebUrl(url);
            }
        }
    }

    /**
     * Opens the call-to-action url and then sends each click url as a redirect; it has no guard of
     * its own, so repeats are limited by the caller's clickCount.
     */
    private void landByUrl() {
        ArrayList<String> clickurls = ClickUrls.from(adDisplayed);
        Intent webIntent = new Intent(mContext, WebviewActivity.class);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webIntent.putExtra("extra.url", Uri.parse(adDisplayed.ad.ctaurl).toString());
        mContext.startActivity(webIntent);
        for (String url : clickurls) {
            mTracker.trackRedirect(url, adDisplayed.redirect);
        }
    }

    /**
     * Opens the clicked url itself, not the ad's call-to-action url, on every call.
     */
    private void landWebUrl(String url) {


        // redirect tracking is sent only for the first click
        if (web_click_count == 0) {

            ArrayList<String> clickurls = ClickUrls.from(adDisplayed);
            for (String eachurl : clickurls) {
                mTracker.trackRedirect(eachurl, adDisplayed.redirect);
            }

            web_click_count++;
        }


        Intent webIntent = new Intent(mContext, WebviewActivity.class);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        webIntent.putExtra("extra.url", url);

        mContext.startActivity(webIntent);
    }

    /**
     * Copies the ad, price and buyer type like fetchServerBid, but leaves requestID unchanged, and
     * reports to the bid listener.
     */
    private AdSession.FetchServerBidListener loaderListener = new AdSession.FetchServerBidListener() {
        public void onFailed(Exception e) {
            mBidRequestListener.onFail(e);
        }

        public void onSuccess(Ad ad) {
            try {
                adDisplayed = ad;
                price = ad.price;
                buyerType = ad.buyertype;
                mBidRequestListener.onResponse(mSplashAd);
            } catch (Exception e) {
                e.printStackTrace();
                mBidRequestListener.onFail(e);
            }

        }
    };


    private BidRequestListener mBidRequestListener;//传过来的

    /**
     * Stores the listener that fetchServerBid reports to, then fetches at once.
     */
    public void requestBid(String placementID, BidRequestListener listener) {
        mBidRequestListener = listener;
        mPlacementID = placementID;
        fetchServerBid();
    }

    /**
     * Reads the cached bid for the current placement synchronously. A null result is reported as a
     * failure; otherwise the ad, price, buyer type and request id are copied and onResponse fires
     * before this returns. Any exception, such as a result with no ad, goes to onFail.
     */
    public void fetchServerBid() {
        try {
            BidResult bidResult = AdCacheRegistry.getInstance().getBid(mPlacementID);
            if (bidResult == null) {
                mBidRequestListener.onFail(new Exception("No splash ad bid"));
            } else {
                adDisplayed = bidResult.ad;
                price = adDisplayed.price;
                buyerType = adDisplayed.buyertype;
                requestID = bidResult.requestId;
                mBidRequestListener.onResponse(mSplashAd);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
            mBidRequestListener.onFail(e);
        }

    }

    /**
     * Needs a bid attached by fetchServerBid and a SplashAdListener set, and makes no network
     * fetch. Types 1 to 3 mark the view loaded and refresh the price, and type 2 also sends
     * preload tracking. Any other type, such as 4, leaves isAdLoaded as it was, so a view that was
     * not loaded reports failure.
     */
    public void preload() {
        if (adDisplayed == null) {
            String tag = Constants.logTag;
            mSplashAdListener.onFail(new Exception("Bid not attached"));
            return;
        }
        if (adDisplayed.buyertype == 1) {
            buyerType = 1;
            isAdLoaded = true;
            price = adDisplayed.price;
            mSplashAdListener.onLoaded(mSplashAd);
        } else if (adDisplayed.buyertype == 2) {
            buyerType = 2;
            isAdLoaded = true;
            price = adDisplayed.price;

            mTracker.trackPreload(adDisplayed);
            mSplashAdListener.onLoaded(mSplashAd);
        } else if (adDisplayed.buyertype == 3) {
            buyerType = 3;
            isAdLoaded = true;
            price = adDisplayed.price;

            mSplashAdListener.onLoaded(mSplashAd);
        }

        if (!isAdLoaded) {
            mSplashAdListener.onFail(new Exception("Load splash ad fail"));
        }


    }


    /**
     * Each call makes a new show id, creates the controller on first use and passes on the target
     * container; types outside 1 to 3 are reported as no ad. The controller reads the listener
     * when it is built, so setSplashAdListener must come before the first showAd.
     */
    public void showAd(ViewGroup viewGroup) {
        if (!isAdLoaded) {
            String tag = Constants.logTag;
            mSplashAdListener.onNoAdAvailable(mSplashAd);
            return;
        }
        showReqID = UUID.randomUUID().toString();
        try {
            AdCaffeManager.getInstance(mContext).getScreenHeight();
            AdCaffeManager.getInstance(mContext).getScreenWidth();
            if (mSplashAdController == null) {
                mSplashAdController = new SplashAdController(mContext, this);
            }

            String tag = Constants.logTag;
            new StringBuilder("buyertype").append(adDisplayed.buyertype);

            if (buyerType == 1) {
                mSplashAdController.showAd(mSplashAd, showReqID, mPlacementID, viewGroup);
            } else if (buyerType == 2) {
                mSplashAdController.showAd(mSplashAd, showReqID, mPlacementID, viewGroup);


            } else if (buyerType == 3) {
                mSplashAdController.showAd(mSplashAd, showReqID, mPlacementID, viewGroup);


            } else {
                new StringBuilder("buyertype:").append(adDisplayed.buyertype).append(",");
                mSplashAdListener.onNoAdAvailable(mSplashAd);
            }


        } catch (Exception e) {
            e.printStackTrace();
            String tag = Constants.logTag;
            mSplashAdListener.onFail(e);
        }
    }

    /**
     * Returns the view to the unbid state, so preload and showAd need a fresh bid. The timer,
     * controller, listener, show id, buyer type and tracking flags are kept.
     */
    public void release() {
        adDisplayed = null;
        price = 0;
        isAdLoaded = false;
        clickCount = 0;
        web_click_count = 0;
        mPlacementID = "";
    }

    public double getPrice() {
        return price;
    }

    public String getPlacementID() {
        return mPlacementID;
    }

    public void notifyLoss(final String win_url, final String loss_url, final double price, final String reason) {
    }

    public SplashAdController getSplashAdController() {
        return mSplashAdController;
    }

    public void setSplashAdListener(SplashAd.SplashAdListener splashAdListener) {
        this.mSplashAdListener = splashAdListener;
    }

    public SplashAd.SplashAdListener getSplashAdListener() {
        return mSplashAdListener;
    }

    protected Ad getAdDisplayed() {
        return adDisplayed;
    }

    public String getShowReqID() {
        return showReqID;
    }


    public AdTracker getTracker() {
        return mTracker;
    }

    public ImageView getAdIcon() {
        return ad_icon;
    }

    public Button getCloseButton() {
        return close_button;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public WebView getImageWebView() {
        return imageWebView;
    }

    /**
     * onTimerFinish comes from this view's own countdown and onDismiss from its close button;
     * SplashAdActivity also calls onDismiss when it is destroyed.
     */
    public interface SplashAdListener {
        void onLoaded(SplashAd splashAd);

        void onShow(SplashAd splashAd);

        void onFail(Exception error);

        void onClick(SplashAd splashAd);

        void onNoAdAvailable(SplashAd splashAd);

        void onDismiss(SplashAd splashAd);

        void onTimerFinish(SplashAd splashAd);
    }

    @Override
    @JavascriptInterface
    public void showClose() {
    }

    /**
     * Created anew by startTimer each time the controller shows the ad; the close handler cancels
     * the latest one.
     */
    private CountDownTimer timer;

    public void startTimer() {
        // Counts down 5000 ms in 1000 ms ticks. The label is millisUntilFinished / 1000 plus a
        // fixed suffix, so 3,600 ms left shows 3 because integer division drops the fraction.
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSplashAd.getCloseButton().setText(millisUntilFinished / 1000 + "秒|跳过");

            }

            @Override
            public void onFinish() {
                // Only notifies the listener; hiding the ad is left to the listener.
                mSplashAdListener.onTimerFinish(mSplashAd);

            }
        }.start();
    }

    /**
     * Called by the page script through the bridge, on a WebView background thread rather than the
     * main thread. It stops later click and break tracking and records play end.
     */
    @Override
    @JavascriptInterface
    public void onPlayEnd() {
        videoPlayEnd = true;
        getTracker().trackPlayEnd(getAdDisplayed());
    }

    /**
     * Reports a break only if play has not ended and no click was tracked, then calls onDismiss
     * and stops the countdown. SplashAdActivity replaces this handler with its own.
     */
    private OnClickListener onCloseButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!videoPlayEnd && !trackBreaked) {
                trackBreaked = true;
                mTracker.trackBreak(adDisplayed);
            }
            mSplashAdListener.onDismiss(mSplashAd);
            timer.cancel();
        }
    };

}
