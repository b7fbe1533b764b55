/*
 * Wraps a rewarded-video ad in a view that runs through three steps: attachBid takes a cached bid
 * for a placement from AdCacheRegistry, loadAd marks the ad ready, and showAd starts
 * RewardedVideoActivity. attachBid stores the bid's ad, price, buyer type and token, and loadAd
 * then reports through the listener. showAd hands this instance to the activity through a static
 * field before starting it. A WebView in the inflated layout exposes this object to page script,
 * and its callbacks forward reward, close-button and countdown events to the attached activity.
 * Clicks on the image and navigation in the WebView both go through AdClickHandler, with counters
 * limiting how often onClick is reported.
 */
package com.ad.adcaffe.adview.rewardedvideo;

import android.content.Context;
import android.content.Intent;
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
import com.ad.adcaffe.adview.AdcaffeRewardedVideoWebViewBridge;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.utils.AdCaffeView;
import com.ad.adcaffe.network.AdCaffeManager;
import com.google.gson.Gson;
import com.weldeza.sports.ads.AdCacheRegistry;
import com.weldeza.sports.ads.AdClickHandler;
import com.weldeza.sports.ads.AdFormat;
import com.weldeza.sports.ads.AdSession;
import com.weldeza.sports.ads.AdTracker;
import com.weldeza.sports.ads.BidResult;
import com.bumptech.glide.Glide;
import com.weldeza.sports.ads.RedirectHelper;
import com.weldeza.sports.ads.RewardedVideoRenderer;

import java.util.UUID;

import net.vallara.ads.R;

public class RewardedVideoView extends AdCaffeView implements AdCaffeAd, AdcaffeRewardedVideoWebViewBridge {
    /**
     * Lets the anonymous listener and client classes below pass this view, since `this` inside
     * them refers to themselves.
     */
    private RewardedVideoView self = this;
    /**
     * Gates image clicks: only a click made while this is 0 is handled, and reset or setClickCount
     * re-arm it.
     */
    private int clickCount = 0;
    /**
     * Copied from the bid. loadAd and showAd accept only 1, 2 or 3.
     */
    private int buyerType;
    private WebView webView;
    private RewardedVideoActivity activity;
    private ImageView imageView;
    private ImageButton closeButton;
    /**
     * Regenerated each time showAd gets past its first ready check.
     */
    private String uuid = "";
    private String placementId = "";
    private Button timerButton;
    private double price;
    private AdTracker tracker;
    private boolean loaded = false;
    /**
     * Set only by loadAd for a known buyer type and cleared by reset; showAd refuses to launch
     * while false.
     */
    public boolean adReady = false;
    private Ad displayedAd;
    private Gson gson;
    private String bidToken="";
    private RewardedvideoAdListener adListener;
    private AdSession eventSender;
    private RedirectHelper helper;
    /** Draws the ad into this view; made by RewardedVideoActivity on first show. */
    public RewardedVideoRenderer renderer;
    /**
     * Set true on the first URL the WebView client intercepts.
     */
    public boolean redirected = false;
    public boolean rewardGranted = false;
    private BidRequestListener bidListener;
    ImageView progressImage;
    private AdClickHandler clickHandler;
    RewardedVideoRenderer adLoader;
    private TextView progressInfo;
    private RelativeLayout progressBarContainer;


    private AdSession.SessionCallback adLoadCallback = new AdSession.SessionCallback() {
    };

    public RewardedVideoView(Context context) {
        this(context, null);

    }

    /**
     * A null context throws. Only the application context is kept, for the tracker, session and
     * click handler. If inflation throws, isInitSuccess stays false, and loadAd, attachBid and
     * showAd then fail early.
     */
    public RewardedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        type = AdFormat.REWARDEDVIDEO;
        if (context == null) {
            throw new NullPointerException("Context cannot be null when Initialize a BannerView");
        }
        mContext = context.getApplicationContext();
        tracker = new AdTracker(mContext);
        gson = new Gson();
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // The view starts hidden.
        setVisibility(GONE);
        eventSender = new AdSession(mContext);
        clickHandler = new AdClickHandler(mContext, tracker);
        try {
            View view = inflate(context, R.layout.rewardedvideo_layout, this);
            imageView = (ImageView) view.findViewById(R.id.rewardedvideo_View);
            imageView.setOnClickListener(clickListener);
            webView = (WebView) view.findViewById(R.id.rewardedvideo_webview);
            webView.getSettings().setJavaScriptEnabled(true);
            // The app cache limit is 1024 * 1024 * 100 = 104,857,600 bytes.
            webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 100);
            webView.getSettings().setAppCachePath(mContext.getApplicationContext().getCacheDir().getAbsolutePath());
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(webViewClient);
            webView.setVerticalScrollBarEnabled(false);
            // setMediaPlaybackRequiresUserGesture exists only from API 17, so it is guarded;
            // setting it false lets video start without a tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            // Page script sees this object as "adcaffejava" and can call only its
            // @JavascriptInterface methods.
            webView.addJavascriptInterface(this, "adcaffejava");
            closeButton = (ImageButton) view.findViewById(R.id.rewardedvideo_close_button);
            timerButton = (Button) view.findViewById(R.id.rewardedvideo_timer_image);
            progressImage = (ImageView) view.findViewById(R.id.progress_image);
            progressInfo = (TextView) view.findViewById(R.id.progress_info);
            progressBarContainer = (RelativeLayout) view.findViewById(R.id.progress_bar_container);
            // A failure to load the loading animation is caught here, so it does not mark the
            // whole init as failed.
            try {
                Glide.with(mContext).load(Integer.valueOf(R.drawable.loading)).into(progressImage);
            }catch (Exception e){
                e.printStackTrace();
            }
            isInitSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            isInitSuccess = false;
        }


    }

    private void hideProgressImage() {
        progressImage.setVisibility(GONE);

    }

    public Ad getAdDisplayed() {
        return this.displayedAd;
    }



    public ImageButton getCloseButton() {
        return closeButton;
    }


    public RedirectHelper getHelper() {
        return helper;
    }

    public ImageView getImageView() {
        return imageView;
    }


    public WebView getImageWebView() {
        return webView;
    }

    public double getPrice() {
        return price;
    }

    public RewardedvideoAdListener getRewardedvideoAdListener() {
        return adListener;
    }




    public Button getTimer_image() {
        return timerButton;
    }








    public AdTracker getTracker() {
        return tracker;
    }

    public String getmPlacementID() {
        return placementId;
    }

    /**
     * Requires attachBid to have set displayedAd and the listener to be set, since adListener is
     * used without a null check. Buyer type 2 also records a load event through the tracker. For
     * an unknown type, for example 4 with adReady false, the listener gets onFail("Load
     * rewardedvideo ad fail").
     */
    public final void loadAd() {
        if (!isInitSuccess) {
            adListener.onFail(new Exception("rewardedvideo view init failed"));
            return;
        }
        if (displayedAd != null) {
            if (this.displayedAd.buyertype == 1) {
                this.buyerType = 1;
                this.adReady = true;
                adListener.onLoaded(self);
            } else if (this.displayedAd.buyertype == 2) {
                this.buyerType = 2;
                this.adReady = true;
                tracker.trackLoad(this.displayedAd);
                adListener.onLoaded(self);
            }else if(this.displayedAd.buyertype==3){
                this.buyerType=3;
                this.adReady=true;
                adListener.onLoaded(self);
            }

            if (!adReady) {
                adListener.onFail(new Exception("Load rewardedvideo ad fail"));

            }
        } else {
            adListener.onFail(new Exception("Bid not attached"));

        }
    }


    /**
     * On a cache hit this copies the ad, price, buyer type and token, then calls onResponse. A
     * null result calls onFail, and any exception thrown here, such as one from a bid with no ad,
     * is also passed to onFail.
     */
    public final void attachBid(String placementId, BidRequestListener listener) {
        if (!isInitSuccess) {
            listener.onFail(new Exception("Rewardedvideo view init failed"));
            return;
        }
        bidListener = listener;
        this.placementId = placementId;
        try {
            BidResult result = AdCacheRegistry.getInstance().getBid(this.placementId);

            if (result != null) {

                displayedAd = result.ad;
                this.price = displayedAd.price;
                this.buyerType = displayedAd.buyertype;
                bidToken= result.token;
                bidListener.onResponse(self);
                return;
            } else {
                bidListener.onFail(new Exception("No reward video ad bid"));
            }
        } catch (Exception e) {

            e.printStackTrace();
            bidListener.onFail(e);
        }

    }


    /**
     * Taps with no ad are ignored. The first tap moves clickCount from 0 to 1, so later taps do
     * nothing until it is reset. The click callback shows the progress container with empty text,
     * which setRedirectHint can fill later.
     */
    View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public final void onClick(View view) {
            try {
                if (displayedAd == null) {
                    return;
                }

                if (clickCount == 0) {
                    clickCount++;


                    new StringBuilder("ctatype:").append(displayedAd.ctatype);
                    clickHandler.onImageClick(displayedAd, new AdClickHandler.ClickCallback() {
                        @Override
                        public void onClick() {
                            progressBarContainer.setVisibility(View.VISIBLE);
                            progressInfo.setText("");
                            progressImage.setVisibility(View.VISIBLE);
                        }
                    });
                    adListener.onClick(self);

                }
            }catch (Exception e){
                e.printStackTrace();
                adListener.onFail(e);
            }
        }
    };


    /**
     * Also drops both listeners, so they must be set again before the next attachBid, loadAd or
     * showAd. buyerType, placementId, the activity and the WebView client's redirect counter are
     * left as they are.
     */
    public final void reset() {
        self.hideProgressImage();
        displayedAd = null;
        price = 0;
        adReady = false;
        clickCount = 0;
        bidToken= "";
        progressInfo.setText("");
        adListener= null;
        bidListener = null;



    }

    @Override
    @JavascriptInterface
    public void onPlayEnd() {


    }

    @Override
    @JavascriptInterface
    public void onReward() {
        // If no activity has been attached through setActivity, the reward call is ignored.
        if(activity!=null) {
            activity.grantReward();
        }

    }

    /**
     * Checks adReady before doing anything else. Buyer types 1, 2 and 3 all start the same
     * activity. The static field must be set before startActivity so the activity finds this view,
     * and FLAG_ACTIVITY_NEW_TASK is needed because mContext is the application context.
     */
    public final void showAd() {
        if (!adReady) {
            adListener.onNoAdAvailable(self);
            return;
        }
        uuid = UUID.randomUUID().toString();

        try {
            AdCaffeManager.getInstance(mContext).getScreenHeight();
            AdCaffeManager.getInstance(mContext).getScreenWidth();
            if (!isInitSuccess) {
                adListener.onNoAdAvailable(self);
                return;
            }
            if (adReady == false) {
                adListener.onNoAdAvailable(self);
                return;
            }
            // Created on the first show and reused by later shows.
            if (adLoader == null) {
                adLoader = new RewardedVideoRenderer(mContext, this);
            }

            new StringBuilder("buyertype").append(displayedAd.buyertype);
            if (this.buyerType == 1) {
                RewardedVideoActivity.rewardedVideoView = self;
                Intent intent = new Intent(mContext, RewardedVideoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);


            } else if (this.buyerType == 2) {

                RewardedVideoActivity.rewardedVideoView = self;
                Intent intent = new Intent(mContext, RewardedVideoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }else if(this.buyerType == 3){
                RewardedVideoActivity.rewardedVideoView = self;
                Intent intent = new Intent(mContext, RewardedVideoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            } else {
                new StringBuilder("buyertype:").append(displayedAd.buyertype).append(",");
                adListener.onNoAdAvailable(self);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            adListener.onFail(ex);
        }
    }
    @JavascriptInterface
    public void pasueVideo(){
        try{
            // A javascript: URL runs the named page function inside the loaded ad page.
            webView.loadUrl("javascript:pauseVideo()");
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @JavascriptInterface
    public void resumeVideo(){
        try{
            webView.loadUrl("javascript:resumeVideoPlay()");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    @Override
    public void showClose( ) {
        // Copies the field so the Runnable uses the activity attached at call time. Bridge calls
        // arrive off the UI thread, so the visibility change is posted through runOnUiThread.
        final RewardedVideoActivity activity = this.activity;
        if(activity!=null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setCloseButtonVisible();
                }
            });
        }

    }
    @JavascriptInterface
    public void startCountDownCloseButton(long time){
        // Unlike showClose, this calls the activity directly on the bridge thread, with the time
        // value passed through unchanged.
        if(activity!=null){
            activity.startCountdown(time);
        }
    }

    public void setActivity(RewardedVideoActivity activity){

        this.activity=activity;
    }

    public void setAdDisplayed(Ad ad) {
        this.displayedAd = ad;
    }

    public void setClickCount(int count) {
        this.clickCount = count;
    }



    /**
     * Fills the text shown in the progress container that the image-click callback reveals.
     */
    public void setRedirectHint(String hint) {

        this.progressInfo.setText(hint);

    }


    public void setRewardedvideoAdListener(RewardedvideoAdListener adListener) {
        this.adListener = adListener;
    }


    public WebViewClient webViewClient = new WebViewClient() {
        public int redirectCount = 0;

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load rather than continuing.
            handler.cancel();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the first intercepted URL reports onClick and sets redirected; this counter
            // lives in the client and reset does not clear it. The third argument is true only for
            // the first navigation: a count of 1 passes true, and 2 or more passes false. The
            // handler's return value decides whether the WebView loads the URL itself.
            if (redirectCount <= 0) {
                adListener.onClick(self);
                redirected = true;
            }
            redirectCount++;
            new StringBuilder("ctatype:").append(displayedAd.ctatype);
            return clickHandler.onWebViewClick(displayedAd, url, redirectCount >= 2 ? false : true);
        }
    };


    /**
     * A single listener receives every load, show, click, reward, dismiss and failure event for
     * this view.
     */
    public interface RewardedvideoAdListener {
        public void onClick(RewardedVideoView view);

        public void onDismiss(RewardedVideoView view);

        public void onLoaded(RewardedVideoView view);

        public void onReward(RewardedVideoView view);

        public void onShow(RewardedVideoView view);

        public void onFail(Exception e);

        public void onNoAdAvailable(RewardedVideoView view);

    }
}
