/* Stand-in for Umeng push's notification click handler: opens the app's launcher activity. */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /**
     * Opens the launcher activity here, whatever the message says; Umeng's handler opens the
     * activity the message names.
     */
    public void openActivity(Context context, UMessage message) {
        launchApp(context, message);
    }

    public void openUrl(Context context, UMessage message) {
        if (message != null && message.url != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }

    public void launchApp(Context context, UMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
