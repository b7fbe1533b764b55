/* Stand-in for Umeng push's message handler: builds a plain notification from the message. */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public Notification getNotification(Context context, UMessage message) {
        Notification notification = new Notification();
        notification.tickerText = message.title;
        return notification;
    }
}
