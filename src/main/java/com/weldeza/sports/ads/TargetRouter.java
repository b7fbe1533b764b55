/*
 * isValidTarget gates open, so empty targets and targets with any other scheme are ignored without
 * notice.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.component.baseapp.webview.WebViewActivity;

/**
 * Opens a card's link: an in-app action (cfaction://...) goes to its handlers, a web page opens in
 * the web page screen.
 */
public final class TargetRouter {
    private TargetRouter() {
    }

    public static boolean isValidTarget(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        String scheme = Uri.parse(target).getScheme();
        return "cfaction".equals(scheme) || "http".equals(scheme) || "https".equals(scheme);
    }

    public static void open(Context context, String target) {
        if (!isValidTarget(target)) {
            return;
        }
        Uri uri = Uri.parse(target);
        if ("cfaction".equals(uri.getScheme())) {
            ActionDispatcher.dispatch(uri);
        } else {
            Intent intent = new Intent(context, WebViewActivity.class).putExtra("bundle_extra_url", target);
            // The flag lets a context that is not an activity, such as the application context,
            // start the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
