package com.ad.adcaffe.network;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ad.adcaffe.Model.AdResponse;
import com.ad.adcaffe.adview.utils.AdUtils;
import com.ad.adcaffe.adview.utils.BaseWebView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.weldeza.sports.ads.AdSession;
import com.weldeza.sports.ads.AdCaffeNetworkUtils;
import com.weldeza.sports.ads.CacheConfig;
import com.weldeza.sports.ads.Constants;
import com.weldeza.sports.ads.TrackStore;

import java.util.Hashtable;
import java.util.Map;

/**
 * Class used to manage ads
 */
public class AdCaffeManager {
    private static AdCaffeManager mInstance;
    public static String mUserAgent = "";
    public static String mGaid = "";
    public static String mAdid = "";
    public static String mOaid = "adcaffe_default_oaid";

    public static String publisherID = "defaultPublisherID";

    /**
     * Whether a device id has been obtained
     */
    private boolean isGaidObtained;

    /**
     *  0 : 表示不是GAID也不是ADID
     *  2 : imei
     *  3 : android id
     */
    public static int ifatype = 0;


    /**
     * An instance of the loader required to return ads
     */
    private AdSession mLoader;

    /** Object used to hold the request queue, this queue is used to manage and
     * fetch ads
     */
    private RequestQueue mRequestQueue;

    /** An object to cache requests so not every call goes to the server */
    private Hashtable<String, String> mRequestCache;


    private Context mContext;


    public static int appVersionCode;
    public static String appVersionName = "";
    public static String bundleName = "";

    /**
     * Last time the request cache was cleaned
     */
    private long cleanTimeStamp;
    /**
     * Is the app in background
     */
    private boolean isBackground;

    /**
     * Number of activities currently started
     */
    private int startedActivities;

    private int screenWidth = 0;
    private int screenHeight = 0;
    public static int screenWidthPx;
    public static int screenHeightPx;

    public static String macAddress = "";
    public static String wifiMac = "";
    public static String ssid = "";


    /**
     * Method used to obtain an AdCaffeManager instance
     *
     * @param context any context; its application context is used
     * @return instance of AdCaffeManager - Singleton used
     */
    public static AdCaffeManager getInstance(final Context context) {
        if (null == mInstance) {
            init(context.getApplicationContext(), Constants.publisherId);
        }
        return mInstance;
    }

    public static void init(Context context, String publisherId) {
        publisherID = publisherId;
        Constants.publisherId = publisherId;
        if (null == mInstance) {
            synchronized (AdCaffeManager.class) {
                if (null == mInstance) {
                    mInstance = new AdCaffeManager(context.getApplicationContext());
                }
            }
        }
        TrackStore.init(mInstance.mContext);
        mInstance.sendDelayedTrack();
    }


    /**
     * Initializes the ad manager and its loader {@link AdSession}
     */
    private AdCaffeManager(Context context) {
        this.mContext = context.getApplicationContext();
        ((Application) this.mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                isBackground = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedActivities > 0) {
                    startedActivities--;
                }
                isBackground = startedActivities == 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        this.isGaidObtained = false;
        this.mRequestQueue = getRequestQueue();

        this.mLoader = new AdSession(this.mContext);
        mRequestCache = new Hashtable<String, String>();
        cleanTimeStamp = System.currentTimeMillis();
        bundleName = this.mContext.getPackageName();
        initGaid();
        initScreenSize();
        obtainVersionCode();
        preCreateWebview();
        initOtherDeviceParams();
    }


    private void initAd() {
        initScreenSize();
        if (!AdCaffeNetworkUtils.isNetworkAvailable(mContext.getApplicationContext())) {
            String tag = Constants.logTag;
            return;
        }
        this.mLoader = new AdSession(this.mContext);
    }

    private void initOtherDeviceParams() {
        final Runnable r = new Runnable() {
            public void run() {
                macAddress = AdUtils.getMacAddress(mContext);
                wifiMac = AdUtils.getWifiMac(mContext);
                ssid = AdUtils.getSsid(mContext);
            }
        };
        new Handler().post(r);
    }

    private void initScreenSize() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
            float density  = this.mContext.getResources().getDisplayMetrics().density;

            float dpHeight = displayMetrics.heightPixels / density;
            float dpWidth = displayMetrics.widthPixels / density;
            this.screenWidth = (int) Math.ceil(dpWidth);
            this.screenHeight = (int) Math.ceil(dpHeight);

            screenWidthPx = displayMetrics.widthPixels;
            screenHeightPx = displayMetrics.heightPixels;
        } catch (Exception e) {
            this.screenWidth = 0;
            this.screenHeight = 0;
        }
    }


    private void obtainVersionCode() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;
            new StringBuilder().append(appVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void preCreateWebview() {
        try {
           new Handler(this.mContext.getMainLooper()).post(new Runnable() {
               public void run() {
                   BaseWebView webView = new BaseWebView(mContext);
                   mUserAgent = webView.getSettings().getUserAgentString();
                   webView.removeAllViews();
                   webView.destroy();
               }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true if a device id has been obtained
     */
    public boolean isGaidObtained() {
        return isGaidObtained;
    }

    /**
     * Method used to add a request to the queue
     *
     * @param req the request to make to the ad server
     */
    protected <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Method used to clear the request cache
     */
    public void clearRequestCache() {
        if (null != this.mRequestCache) {
            this.mRequestCache.clear();
        }
    }

    /**
     * @return the context of the application
     */
    public Context getContext() {
        return this.mContext;
    }

    /**
     * @return gaid if have, otherwise return ""
     */
    public String getGaid() {
        return mGaid;
    }

    /**
     * If we are making a request like this again within acceptable time we will
     * deliver the cached copy on time
     *
     * @param url the string used to identify the cached response
     * @return the response cast into an AdResponse
     */
    public AdResponse getRequestFromCache(String url) {
        if (null == this.mRequestCache) {
            return null;
        }

        long timeNow = System.currentTimeMillis();
        // Length of time between updates in milliseconds
        if ((timeNow - this.cleanTimeStamp) > CacheConfig.cacheTtlMillis) {
            clearRequestCache();
            this.cleanTimeStamp = timeNow;
            return null;
        }

        if (mRequestCache.containsKey(url)) {
            Gson gson = new Gson();
            String str = mRequestCache.get(url);
            return gson.fromJson(str, AdResponse.class);
        }
        return null;
    }

    /**
     * Returns the request queue, creating it on first use
     *
     * @return instance of a RequestQueue
     */
    protected RequestQueue getRequestQueue() {
        if (this.mRequestQueue == null) {
            this.mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
            String tag = Constants.logTag;
        }
        return this.mRequestQueue;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Determine whether or not the device id or Android ID is available, switch the status of variable
     * isGaidObtained.
     *
     */
    public boolean initGaid() {
        try {
            TelephonyManager tt = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tt != null && ActivityCompat.checkSelfPermission(mContext, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                mGaid = tt.getDeviceId();
                ifatype = 2;
                isGaidObtained = true;
            }
            if (mGaid.length() <= 0) {
                useAndroidID();
            }
            if (mAdid.length() <= 0) {
                mAdid = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            useAndroidID();
        }
        String tag = Constants.logTag;
        new StringBuilder("gaid:").append(mGaid);
        return isGaidObtained;
    }


    private void useAndroidID() {
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A device without an ANDROID_ID (an emulator, the Robolectric host) reads as an empty id.
        mAdid = mGaid = androidId == null ? "" : androidId;
        if (mGaid.length() > 0) {
            ifatype = 3;
            isGaidObtained = true;
        } else {
            isGaidObtained = false;
        }
    }

    public boolean isAppBackground() {
        return isBackground;
    }

    /**
     * Method used to cache the response
     *
     * @param url      the unique URL that identifies this request
     * @param response the string version of the json returned
     */
    public void saveRequestToCache(String url, String response) {
        if (null != this.mRequestCache) {
            this.mRequestCache.put(url, response);
        }
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    private void sendDelayedTrack() {
        if (!AdCaffeNetworkUtils.isNetworkAvailable(mContext.getApplicationContext())) {
            return;
        }
        RequestQueue requestQueue = getRequestQueue();
        TrackStore.initEditor(mContext.getApplicationContext());
        Map<String, ?> map = TrackStore.prefs.getAll();

        for (final Map.Entry<String, ?> entry : map.entrySet()) {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, entry.getValue().toString(),
                    new com.android.volley.Response.Listener<String>() {
                        public void onResponse(String response) {
                            TrackStore.initEditor(mContext.getApplicationContext());
                            TrackStore.editor.remove(entry.getKey()).commit();
                            String tag = Constants.logTag;
                        }
                    },
                    new Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            String tag = Constants.logTag;
                        }
                    });
            requestQueue.add(stringRequest);
            String tag = Constants.logTag;
        }
    }
}
