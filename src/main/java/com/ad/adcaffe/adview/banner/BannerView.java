/*
 * Banner ad view that takes a bid already cached for a placement, marks it loaded, renders it
 * through a renderer, and handles clicks and teardown. The expected order is requestBid, then
 * preload, then showAd. requestBid reads the cached bid and reports to the bid listener, and
 * preload checks the buyer type and sets the loaded flag; without preload, showAd only reports
 * that no ad is available. Taps on the ImageView and navigations inside the WebView lead either to
 * a deep-link intent or to an in-app web page, and both fire click trackers. release clears the
 * per-ad state and destroys the WebView.
 */
package com.ad.adcaffe.adview.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.AdcaffeWebViewBridge;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.ad.adcaffe.adview.utils.AdCaffeView;
import com.weldeza.sports.ads.AdCacheRegistry;
import com.weldeza.sports.ads.AdFormat;
import com.weldeza.sports.ads.AdSession;
import com.weldeza.sports.ads.AdTracker;
import com.weldeza.sports.ads.AdCaffeNetworkUtils;
import com.weldeza.sports.ads.BannerAdRenderer;
import com.weldeza.sports.ads.BidResult;
import com.weldeza.sports.ads.ClickUrls;
import com.weldeza.sports.ads.RedirectHelper;

import java.util.ArrayList;
import java.util.UUID;

import net.vallara.ads.R;

/**
 * adDisplayed is the shared state that every click, tracking and render path reads, so it must be
 * attached before preload or any click.
 */
public class BannerView extends AdCaffeView implements AdCaffeAd, AdcaffeWebViewBridge{

    private BannerAdRenderer mBannerViewController;
    /**
     * Self reference for the anonymous listeners, where this would refer to the listener object
     * instead.
     */
    private BannerView mBannerView = this;
    private BannerAdListener mBannerAdListener;
    private AdSession mLoader;
    private AdTracker mTracker;
    private BidRequestListener mBidRequestListener;

    /**
     * Key used to look up the cached bid and passed to the renderer; it stays empty until
     * requestBid, loadAd or showPreloadedAd sets it.
     */
    private String mPlacementID = "";

    /**
     * Replaced with a new random UUID on each showAd call.
     */
    private String showReqID = "";
    private String requestID = "";
    private double price;

    private boolean isLarge;
    private boolean isAdLoaded = false;


    private Ad adDisplayed;
    /**
     * Set from the ad in fetchServerBid and again in preload; showAd renders only when it is 1, 2
     * or 3.
     */
    private int buyerType;
    private int mScreenVisibility;

    /**
     * Lets landWebUrl fire click trackers only on its first call per ad; release resets it.
     */
    private int web_click_count = 0;
    /**
     * Keeps trackBreak to at most one call per view instance, since release never clears it.
     */
    private boolean trackBreaked;
    /**
     * Set by page script through onPlayEnd; once true, release skips the break event.
     */
    private boolean videoPlayEnd;
    private RedirectHelper mHelper;
    private ImageView imageView;
    /**
     * Limits the image click listener to one handled click per ad; release resets it.
     */
    private int clickCount;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.type = AdFormat.BANNER;
        init(mContext, attrs);
    }

    public BannerView(Context mContext, AttributeSet attrs, int defStyleAttr, int defStyle) {
        super(mContext, attrs, defStyleAttr, defStyle);
        this.type = AdFormat.BANNER;
        init(mContext, attrs);
    }

    /**
     * Inflates banner_layout into this view, wires the image click listener and the WebView, then
     * applies the large size. setLarge has to come last because it resizes the two inflated
     * children.
     */
    private void init(Context  context,AttributeSet attributeSet) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null when Initialize a BannerView");
        }

        this.mContext = context;
        mScreenVisibility = getVisibility();
        mTracker = new AdTracker(mContext);

        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);

        clickCount = 0;
        this.setVisibility(GONE);
        mLoader = new AdSession(context);

        //创建View
        View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.banner_layout , this );
        imageView = (ImageView) rootLayout.findViewById(R.id.image_view);
        imageView.setOnClickListener(mOnclickListener);
        imageWebView = (WebView) rootLayout.findViewById(R.id.webView);
        // JavaScript and DOM storage let HTML creatives run, and the app cache is capped at
        // 100*1024*1024 bytes (100 MB) in the app's cache directory.
        imageWebView.getSettings().setJavaScriptEnabled(true);
        imageWebView.getSettings().setAppCacheMaxSize(100*1024*1024L);
        imageWebView.getSettings().setAppCachePath(mContext.getApplicationContext().getCacheDir().getAbsolutePath());
        imageWebView.getSettings().setAllowFileAccess(true);
        imageWebView.getSettings().setAppCacheEnabled(true);
        imageWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        imageWebView.getSettings().setDomStorageEnabled(true);
        imageWebView.setWebViewClient(webViewClient);
        // Exposes this view's @JavascriptInterface methods, onPlayEnd and showClose, to page
        // scripts under the given name.
        imageWebView.addJavascriptInterface(this, "adcaffejava");

        // setMediaPlaybackRequiresUserGesture exists only from API 17, so the check guards the
        // call that lets media play without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            imageWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        setLarge(true);
    }

    View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Once a tap has been handled, further taps are ignored until release resets
            // clickCount.
            if (clickCount > 0) {
                return;
            }
            try {
                // Buyer types 1 and 2 take the same route: a deeplink longer than one character is
                // opened, otherwise the cta url opens in the in-app web activity. Any other buyer
                // type opens nothing but still counts the click and notifies the listener.
                if (adDisplayed.buyertype == 1) {
                    if(adDisplayed.ad.deeplink != null && adDisplayed.ad.deeplink.length() > 1) {
                        landByDeepLink();
                    } else {
                        landByUrl();
                    }
                } else if (adDisplayed.buyertype == 2) {
                    if(adDisplayed.ad.deeplink != null && adDisplayed.ad.deeplink.length() > 1) {
                        landByDeepLink();
                    } else {
                        landByUrl();
                    }
                }
                clickCount++;
                mBannerAdListener.onClick(mBannerView);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };

    private void landByDeepLink() {
        landByDeepLink("");
    }
    /**
     * Fires ACTION_VIEW for the deeplink, and only after startActivity returns does it fire the
     * click trackers and the deep-link event. If anything throws, for example when no app handles
     * the link, it records a failed deep link and falls back to the cta url when web_url is empty,
     * or to web_url otherwise.
     */
    private void landByDeepLink(String web_url) {
        try {
            ArrayList<String> urls = ClickUrls.from(adDisplayed);
            Intent my_intent = null;
            my_intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(adDisplayed.ad.deeplink));
            // NEW_TASK is needed to start an activity when mContext is not an Activity.
            my_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(my_intent);
            for (String url : urls) {
                mTracker.trackClick(url ,adDisplayed.redirect);
            }
            mTracker.trackDeepLink(adDisplayed);
        } catch (Exception e) {
            mTracker.trackDeepLinkFailed(adDisplayed);
            e.printStackTrace();
            if(TextUtils.isEmpty(web_url)) {
                landByUrl();
            } else {
                landWebUrl(web_url);
            }
        }
    }

    /**
     * Opens the cta url in WebviewActivity through the extra.url extra, then fires every click
     * tracker. There is no fallback, so a failure propagates to the caller.
     */
    private void landByUrl() {
        ArrayList<String> urls = ClickUrls.from(adDisplayed);
        Intent intent = new Intent(mContext, WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.url", Uri.parse(adDisplayed.ad.ctaurl).toString());
        mContext.startActivity(intent);
        for (String url : urls) {
            mTracker.trackClick(url ,adDisplayed.redirect);
        }
    }

    /**
     * Unlike landByUrl, the click trackers fire only on the first call per ad, which
     * web_click_count enforces; the page itself opens on every call.
     */
    private void landWebUrl(String web_url) {
        if(web_click_count == 0) {
            ArrayList<String> urls = ClickUrls.from(adDisplayed);
            for (String url : urls) {
                mTracker.trackClick(url ,adDisplayed.redirect);
            }
            web_click_count++;
        }

        Intent intent = new Intent(mContext, WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.url", web_url);
        mContext.startActivity(intent);
    }

    private WebView imageWebView;
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        // Any navigation the creative page attempts is treated as a click. It is never loaded in
        // this WebView, because the method returns true; it goes to the deep link (falling back to
        // the url) or straight to the url. The listener is notified each time, with no clickCount
        // limit.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(adDisplayed.ad.deeplink != null && adDisplayed.ad.deeplink.length() > 1) {
                landByDeepLink(url);
            } else {
                landWebUrl(url);
            }
            mBannerAdListener.onClick(mBannerView);
            return true;
        }
    };


    public Ad getAdDisplayed() {
        return adDisplayed;
    }

    public void requestBid(String placementId, BidRequestListener bidRequestListener) {
        mBidRequestListener = bidRequestListener;
        this.mPlacementID = placementId;
        fetchServerBid();
    }


    private AdSession.SessionCallback loaderListener = new AdSession.SessionCallback() {

    };

    /**
     * Takes the bid for mPlacementID from the shared cache registry and copies its ad, price,
     * buyer type and request id into this view before calling onResponse. A missing bid or any
     * exception goes to onFail instead. mBidRequestListener must already be set, which requestBid
     * does.
     */
    public void fetchServerBid() {
        try {
            BidResult b = AdCacheRegistry.getInstance().getBid(mPlacementID);
            if (b == null) {
                mBidRequestListener.onFail(new Exception("No banner ad bid"));
                return;
            }
            adDisplayed = b.ad;
            price = adDisplayed.price;
            buyerType = adDisplayed.buyertype;
            requestID = b.requestId;
            mBidRequestListener.onResponse(mBannerView);
        } catch (Exception e) {
            e.printStackTrace();
            mBidRequestListener.onFail(e);
        }

    }
    /**
     * onNoAdAvailable is used when showAd runs without a loaded ad or with a buyer type other than
     * 1, 2 or 3.
     */
    public interface BannerAdListener {
        void onLoaded(BannerView view);
        void onFail(Exception error);
        void onShow(BannerView view);
        void onClick(BannerView view);
        void onNoAdAvailable(BannerView view);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mBannerAdListener = listener;
    }

    public BannerAdListener getBannerAdListener() {
        return mBannerAdListener;
    }

    /**
     * Only stores the placement and creates the renderer if none exists yet; it renders nothing
     * itself.
     */
    public void showPreloadedAd(String stationName) {
        this.mPlacementID = stationName;
        UUID requestId = UUID.randomUUID();
        isLarge();
        if(mBannerViewController == null) {
            this.mBannerViewController = new BannerAdRenderer(this.mContext, this);
        }
    }


    public void notifyLoss(String price, String reason, double currency_ratio,String label) {
    }

    public AdTracker getTracker() {
        return mTracker;
    }

    @Override
    @JavascriptInterface
    public void onPlayEnd() {
        videoPlayEnd = true;
        getTracker().trackVideoEnd(getAdDisplayed());
    }

    @Override
    @JavascriptInterface
    public void showClose() {
    }

    public WebView getWebView() {
        return imageWebView;
    }

    public ImageView getImageView(){
        return imageView;
    }

    /**
     * Stores the placement, creates the renderer once, and reports onFail when no network is
     * available; it requests no ad itself.
     */
    public void loadAd(String stationName) {
        this.mPlacementID = stationName;
        UUID requestId = UUID.randomUUID();
        isLarge();
        if(mBannerViewController == null) {
            this.mBannerViewController = new BannerAdRenderer(this.mContext, this);
        }

        if(!AdCaffeNetworkUtils.isNetworkAvailable(this.mContext.getApplicationContext())) {
            this.mBannerAdListener.onFail(new Exception("No Internet Connection"));
        }
    }

    /**
     * Turns the bid attached by fetchServerBid or setAdDisplayed into a loaded ad. With no
     * listener it returns silently, and with no ad it fails. Buyer types 1, 2 and 3 mark the ad
     * loaded and call onLoaded, and only type 2 also fires the loaded tracker. Any other type,
     * such as 0, sets nothing, so onFail follows unless an earlier preload already set isAdLoaded.
     */
    public void preload() {
        if(mBannerAdListener == null) {
            return;
        }
        if(adDisplayed == null) {
            mBannerAdListener.onFail(new Exception("Bid not attached"));
            return;
        }

        if(adDisplayed.buyertype == 1) {
            buyerType = 1;
            isAdLoaded = true;
            mBannerAdListener.onLoaded(mBannerView);
        } else if(adDisplayed.buyertype == 2) {
            buyerType = 2;
            isAdLoaded = true;
            mTracker.trackLoaded(adDisplayed);
            mBannerAdListener.onLoaded(mBannerView);
        } else if (adDisplayed.buyertype == 3) {
            buyerType = 3;
            isAdLoaded = true;
            mBannerAdListener.onLoaded(mBannerView);
        }
       if (!isAdLoaded)
            mBannerAdListener.onFail(new Exception("Load splash ad fail"));
    }

    /**
     * Renders into the given container, and all three known buyer types use the same render call.
     * The renderer is created here if no earlier call has made it.
     */
    public void showAd(ViewGroup contanerv) {
        if(!this.isAdLoaded) {
            this.mBannerAdListener.onNoAdAvailable(this.mBannerView);
        } else {
            this.showReqID = UUID.randomUUID().toString();

            try {
                this.isLarge();
                if (mBannerViewController == null) {
                    this.mBannerViewController = new BannerAdRenderer(this.mContext, this);
                }
                if (this.buyerType == 1) {
                    this.mBannerViewController.renderAdInto(this.mPlacementID, contanerv);
                } else if (this.buyerType == 2) {
                    this.mBannerViewController.renderAdInto(this.mPlacementID, contanerv);
                } else if (this.buyerType == 3) {
                    this.mBannerViewController.renderAdInto(this.mPlacementID, contanerv);
                } else {
                    this.mBannerAdListener.onNoAdAvailable(this.mBannerView);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.mBannerAdListener.onFail(e);
            }
        }
    }

    /**
     * Applies the same checks as showAd(ViewGroup) but asks the renderer to show by placement
     * alone, without a container.
     */
    public void showAd(){
        if(!this.isAdLoaded) {
            this.mBannerAdListener.onNoAdAvailable(this.mBannerView);
        } else {
            this.showReqID = UUID.randomUUID().toString();

            try {
                this.isLarge();
                if (mBannerViewController == null) {
                    this.mBannerViewController = new BannerAdRenderer(this.mContext, this);
                }
                if (this.buyerType == 1) {
                    this.mBannerViewController.showAd(this.mPlacementID);
                } else if (this.buyerType == 2) {
                    this.mBannerViewController.showAd(this.mPlacementID);
                } else if (this.buyerType == 3) {
                    this.mBannerViewController.showAd(this.mPlacementID);
                } else {
                    this.mBannerAdListener.onNoAdAvailable(this.mBannerView);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.mBannerAdListener.onFail(e);
            }
        }
    }

    public  boolean isLarge() {
        return isLarge;
    }

    /**
     * Resizes both the image and the WebView: 300x169 dp when large, otherwise 320x50 dp. Each
     * size is converted to pixels by display density; for example, 300 dp at density 2.0 gives 600
     * px. It changes the children's existing layout params, so the layout must already be
     * inflated.
     */
    public void setLarge(boolean large) {
        this.isLarge = large;
        if(isLarge) {
            imageView.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300 , getResources().getDisplayMetrics());
            imageView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 169 , getResources().getDisplayMetrics());
            imageWebView.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300 , getResources().getDisplayMetrics());
            imageWebView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 169 , getResources().getDisplayMetrics());
        } else {
            imageView.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320 , getResources().getDisplayMetrics());
            imageView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50 , getResources().getDisplayMetrics());
            imageWebView.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320 , getResources().getDisplayMetrics());
            imageWebView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50 , getResources().getDisplayMetrics());
        }
    }

    /**
     * Price copied from the bid in fetchServerBid; it is zero after release.
     */
    public double getPrice() {
        return price;
    }

    /**
     * Resets the per-ad state so a new bid can be attached. The WebView is destroyed here and
     * nothing in this class creates it again.
     */
    public void release() {	
        // The break event fires at most once per instance, and not at all if the page has reported
        // playback end.
        if (!trackBreaked && !videoPlayEnd) {
            trackBreaked = true;
            mTracker.trackBreak(adDisplayed);
        }
        adDisplayed = null;
        price = 0;
        isAdLoaded = false;
        clickCount = 0;
        web_click_count = 0;

        if(imageWebView != null) {
            imageWebView.destroy();
        }
    }

    /**
     * Attaches an ad directly, bypassing fetchServerBid, so price and requestID are not updated;
     * preload still derives buyerType from this ad.
     */
    public void setAdDisplayed(Ad adDisplayed) {
        this.adDisplayed = adDisplayed;
    }
}
