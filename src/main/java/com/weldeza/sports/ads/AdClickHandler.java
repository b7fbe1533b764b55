/*
 * Routes a click on an ad image, or on a link inside an ad's WebView, to one of three outcomes:
 * launch the ad's deep link, open a URL in WebviewActivity, or download an APK. onImageClick and
 * onWebViewClick choose the path from ctatype, buyertype, buyerid and whether a deep link exists,
 * and the private helpers start the intents. reportClickTracks sends every click tracking URL
 * through the AdTracker, and most paths call it after starting an activity. trackedCount is the
 * only state kept between calls, and it limits openWebUrl to reporting clicks once per handler.
 * fetchApkAndDownload resolves the APK address with an asynchronous HEAD request and starts the
 * download back on the main thread.
 */
package com.weldeza.sports.ads;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.customtabs.WebviewActivity;

import java.io.IOException;
import java.util.Locale;

/**
 * Handle ad clicks.
 *
 */
public final class AdClickHandler {

    /**
     * Context.
     */
    Context context;

    /**
     * 已上报的点击上报数量，用以控制重定向点击不重复上报。
     */
    private int trackedCount = 0;

    // 下载数据埋点
    private AdTracker tracker;

    /**
     * Bound to the main looper of the context, so the OkHttp callback in fetchApkAndDownload,
     * which runs on a worker thread, can hand the download back to the main thread.
     */
    Handler mainHandler;

    /**
     * Constructor.
     *
     * @param context
     */
    public AdClickHandler(Context context, AdTracker tracker) {
        this.context = context;
        this.tracker = tracker;
        // The constructor reads the looper from context, so a null context fails here rather than
        // at click time.
        this.mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * 打开网页前的点击回调
     */
    public interface ClickCallback {
        /**
         * Only the buyertype 3 path without buyerid 1 calls this, and only after the URL has
         * passed the http/https check, right before the WebView opens.
         */
        void onClick();
    }

    /**
     * 图片点击处理
     *
     * @param currentAd
     */
    public void onImageClick(Ad currentAd, final ClickCallback clickCallback) {
        // 容错
        if (currentAd == null) {
            // A null ad drops the click: nothing is logged, opened or reported.
            return;
        }
        GoldenEyeLogger.infoTagged(Constants.logTag, "dealImageViewDownLoadClick" + " " +
                "ctatype =" + currentAd.ctatype
                + "; buyertype" + currentAd.buyertype
                + "; buyerid" + currentAd.buyerid);

        // The download path needs both ctatype 2 and storage write permission. Without the
        // permission, a ctatype 2 ad falls through to the buyertype checks; for example, ctatype 2
        // with buyertype 1 then goes to the deep link or ctaurl branch.
        if (currentAd.ctatype == 2 && PermissionCheckUtils.hasPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // 点击CTA 下载

            handleDeepLinkCta(currentAd);

        } else if (currentAd.buyertype == 3 && currentAd.buyerid == 1) {
            // 直接跳转到ctaurl，并上报点击
            if (currentAd.ad.ctaurl == null || currentAd.ad.ctaurl.length() <= 0) {
                // A missing or empty ctaurl drops the click without reporting it.
                return;
            }
            // The buyerid 1 variant opens ctaurl with no scheme check and never calls
            // clickCallback, unlike the plain buyertype 3 branch below.
            Intent intent = new Intent(context, WebviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra.url", Uri.parse(currentAd.ad.ctaurl).toString());
            context.startActivity(intent);
            // Clicks are reported only after startActivity returns, so a launch that throws leaves
            // them unreported.
            reportClickTracks(currentAd);
        } else if (currentAd.buyertype == 3) {
            // 仅处理http/https链接
            if (currentAd.ad.ctaurl == null) {
                return;
            }
            // Any scheme other than http or https, such as a custom app scheme, is dropped
            // silently, with no callback and no report.
            if (!URLUtil.isHttpUrl(currentAd.ad.ctaurl) && !URLUtil.isHttpsUrl(currentAd.ad.ctaurl)) {
                return;
            }

            // clickCallback must be non-null on this branch; no other branch dereferences it.
            clickCallback.onClick();

            Intent intent = new Intent(context, WebviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra.url", Uri.parse(currentAd.ad.ctaurl).toString());
            context.startActivity(intent);
            reportClickTracks(currentAd);
        } else if (currentAd.buyertype == 1) {

            // A deep link only counts when it is longer than one character. The empty url argument
            // makes a failed deep link fall back to ctaurl rather than to a WebView URL.
            if (currentAd.ad.deeplink != null && currentAd.ad.deeplink.length() > 1) {

                tryDeepLink(currentAd, "");
            } else {

                openCtaUrl(currentAd);
            }

        } else if (currentAd.buyertype == 2) {

            if (currentAd.ad.deeplink != null && currentAd.ad.deeplink.length() > 1) {

                tryDeepLink(currentAd, "");
            } else {

                openCtaUrl(currentAd);
            }
        }
    }

    /**
     * WebView 点击处理
     *
     * @param currentAd
     * @param url
     * @param cta
     * @return
     */
    public boolean onWebViewClick(Ad currentAd, String url, boolean cta) {
        GoldenEyeLogger.infoTagged(Constants.logTag, "dealWebViewClick = " + url + "isFirst =" + cta);

        // currentAd is not null-checked here, unlike onImageClick. On the download path, clicks
        // are reported only for the first (cta) click, and that happens before the URL is checked,
        // so non-APK URLs are still reported.
        if (currentAd.ctatype == 2 && PermissionCheckUtils.hasPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            if (cta) {
                GoldenEyeLogger.infoTagged(Constants.logTag, " track click ");
                reportClickTracks(currentAd);
            }

            if (!url.toLowerCase(Locale.ENGLISH).split("\\?")[0].endsWith(".apk")) { // 不是apk则不处理
                return false;
            }

            // The clicked URL is downloaded as it is, with no HEAD request to resolve it, unlike
            // the image-click path.
            ApkDownloader.downloadApk(context, url, currentAd.ad.description, currentAd.ad.appname);
        } else { // 按deep link或普通url打开

            if (currentAd.ad.deeplink != null && currentAd.ad.deeplink.length() > 1) {

                // Passing the clicked url means a failed deep link opens that url rather than
                // ctaurl.
                tryDeepLink(currentAd, url);

            } else {

                openWebUrl(currentAd, url);
            }

        }
        // true is returned on every path except a non-APK URL in download mode.
        return true;
    }

    /**
     * 执行deep link，如果打开失败转为下载apk
     *
     * @param ad
     */
    private void handleDeepLinkCta(final Ad ad) {
        GoldenEyeLogger.infoTagged("Constant.LOG_TAG", "dealCtaTypeTwoDownload  ");

        // A null or empty deep link goes straight to the APK download.
        if (!TextUtils.isEmpty(ad.ad.deeplink)) {
            try {
                GoldenEyeLogger.infoTagged(Constants.logTag, "handle deep link.");

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.ad.deeplink));
                // 如果intent在没Activity Context中启动的，必须加上FLAG_ACTIVITY_NEW_TASK
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // startActivity throws when no installed app handles the deep link; the catch
                // below turns that into the download fallback.
                context.startActivity(intent);

                // 跳转成功时，上报clickUrls
                reportClickTracks(ad);
                tracker.trackDeepLinkSuccess(ad);
                // 跳转成功就直接返回
                return;
            } catch (Exception e) {
                // After the failure is recorded, control leaves the catch and reaches
                // startApkDownload.
                tracker.trackDeepLinkFailure(ad);
                GoldenEyeLogger.infoTagged(Constants.logTag, "No app can handle deep link.");
                e.printStackTrace();
            }
        }

        // 跳转失败，下载apk
        startApkDownload(ad);
    }

    /**
     * 尝试执行deep link，如果有异常改用WebView打开
     *
     * @param ad
     * @param url
     */
    private void tryDeepLink(final Ad ad, final String url) {

        // 分发deep link
        try {
            // There is no emptiness check here; both callers only come here after seeing a deep
            // link longer than one character.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.ad.deeplink));
            // 如果intent在没Activity Context中启动的，必须加上FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            // 跳转成功时，上报clickUrls
            reportClickTracks(ad);
            tracker.trackDeepLinkSuccess(ad);
        } catch (Exception e) {
            tracker.trackDeepLinkFailure(ad);
            e.printStackTrace();
            // 跳转失败，走应用url或者落地页
            if (TextUtils.isEmpty(url)) {

                // An empty url, which is what onImageClick passes, falls back to ctaurl; otherwise
                // the WebView's own url is opened.
                openCtaUrl(ad);
            } else {

                openWebUrl(ad, url);
            }
        }
    }

    /**
     * 开始下载Apk
     *
     * @param ad
     */
    private void startApkDownload(Ad ad) {

        // Clicks are reported before the asynchronous HEAD request, so they count even when the
        // request fails and nothing is downloaded.
        reportClickTracks(ad);
        fetchApkAndDownload(ad);
    }

    /**
     * 上报重定向点击
     *
     * @param ad
     */
    private void reportClickTracks(final Ad ad) {

        //客户上报点击
        for (String url : ClickUrls.from(ad)) {
            // Each click URL is sent with the ad's redirect value.
            tracker.trackUrl(url, ad.redirect);
        }
    }

    /**
     * 打开落地页
     *
     * @param ad
     * @param url
     */
    private void openWebUrl(Ad ad, String url) {
        GoldenEyeLogger.infoTagged(Constants.logTag, "landWebUrl = " + url);

        // Only openWebUrl reads or increments trackedCount, so a second openWebUrl call on the
        // same handler opens the page without reporting again.
        if (trackedCount == 0) {
            reportClickTracks(ad);
            trackedCount++;
        }

        Intent intent = new Intent(context, WebviewActivity.class);
        // 如果intent在没Activity Context中启动的，必须加上FLAG_ACTIVITY_NEW_TASK
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.url", url);
        context.startActivity(intent);
    }

    /**
     * 在WebView中打开ctaurl
     *
     * @param ad
     */
    private void openCtaUrl(Ad ad) {

        GoldenEyeLogger.infoTagged(Constants.logTag, "landByUrl  ");

        Intent intent = new Intent(context, WebviewActivity.class);
        // 如果intent在没Activity Context中启动的，必须加上FLAG_ACTIVITY_NEW_TASK
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.url", Uri.parse(ad.ad.ctaurl).toString());
        context.startActivity(intent);

        // Unlike openWebUrl, this path reports on every call, regardless of trackedCount.
        reportClickTracks(ad);
    }

    /**
     * 获取url链接地址,并下载Apk
     *
     * @param currentAd
     */
    private void fetchApkAndDownload(final Ad currentAd) {

        //异步方法
        ApiClient.SingletonHolder.getInstance().sendHeadRequest(currentAd.ad.ctaurl, new Callback() {
            // A failed HEAD request starts no download and is not retried; the click was already
            // reported in startApkDownload.
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败时不做处理
            }

            @Override
            public void onResponse(Call call, final Response response) {

                // OkHttp follows redirects, so response.request() is the last request in the chain
                // and its URL is the resolved APK address that DownloadManager receives.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        ApkDownloader.downloadApk(context, response.request().url().toString(), currentAd.ad.description, currentAd.ad.appname);

                    }
                });
            }
        });
    }
}
