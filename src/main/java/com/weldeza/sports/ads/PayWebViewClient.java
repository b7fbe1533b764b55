/*
 * WebView client that catches WeChat wap pay links and opens them outside the web view. Both
 * shouldOverrideUrlLoading overloads lead to handleWeixinPay. The request-based overload passes
 * its Uri; the string overload passes null, and the string is parsed only if needed. Any other URL
 * returns false and loads in the web view. Subclasses can override onPayFinished, which runs right
 * after the pay intent is started.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cmcm.cmgame.R;

public class PayWebViewClient extends WebViewClient {
    private Activity activity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return handleWeixinPay(webResourceRequest.getUrl(), webResourceRequest.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        return handleWeixinPay(null, str);
    }

    protected PayWebViewClient(Activity activity) {
        this.activity = activity;
    }

    // Hands WeChat pay links to the WeChat app when it is installed and the user is logged in.
    private boolean handleWeixinPay(Uri uri, String str) {
        // Every pay link returns true, so the web view never loads it, whether or not an intent is
        // sent.
        if (str.startsWith("weixin://wap/pay?")) {
            try {
                // getPackageInfo throws when the package is absent; that exception path shows the
                // no-install toast.
                PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo("com.tencent.mm", 128);
                new StringBuilder("on weixin pay check install ").append(packageInfo.packageName);
            } catch (Exception unused) {
                showToast(R.string.cmgame_sdk_membership_failed_no_wx_install);
                return true;
            }
            Activity activity = this.activity;
            // If the activity is null, destroyed or finishing, nothing starts and no toast shows,
            // yet the link is still consumed.
            if (activity != null && !activity.isDestroyed() && !this.activity.isFinishing()) {
                // A user id above 0 counts as logged in here.
                if (AppContext.getUserId() > 0) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    if (uri == null) {
                        uri = Uri.parse(str);
                    }
                    intent.setData(uri);
                    this.activity.startActivity(intent);
                    onPayFinished();
                } else {
                    showToast(R.string.cmgame_sdk_membership_failed_no_login);
                }
            }
            return true;
        }
        return false;
    }

    protected void onPayFinished() {
    }

    private void showToast(final int i) {
        // Posted to the main looper so a toast can be requested from any thread. The activity is
        // checked again when the post runs, because it may have closed in the meantime.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                if (PayWebViewClient.this.activity == null || PayWebViewClient.this.activity.isDestroyed() || PayWebViewClient.this.activity.isFinishing()) {
                    return;
                }
                Toast.makeText(PayWebViewClient.this.activity, i, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
