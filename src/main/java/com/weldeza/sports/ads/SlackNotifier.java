/*
 * Sends alert messages as an HTTP POST of JSON to the URL held in AdsManager's debugMode field;
 * when that field is empty, nothing is sent. sendAlert builds a body with one attachment, whose
 * title is an optional channel prefix followed by the level's title. postToSlack starts the
 * request with a main-looper Handler. It logs the response code and body as info for status 200
 * and as an error otherwise.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SlackNotifier {


    public static void sendAlert(String message, SlackAlertLevel level) {
        JSONObject jsonObject = null;
        try {
            // The body has the shape {"attachments":[{"title":…,"color":…,"text":…}]}.
            jsonObject = new JSONObject();
            JSONArray attachments = new JSONArray();
            JSONObject attachment = new JSONObject();
            attachment.put("title", getTitlePrefix() + level.title);
            attachment.put("color", level.color);
            attachment.put("text", message);
            attachments.put(attachment);
            jsonObject.put("attachments", attachments);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToSlack(jsonObject.toString());

    }

    /**
     * For example, channel "beta" gives "beta - ", so the title reads "beta - GoldenEye ad chance
     * warning". An empty or null channel gives no prefix.
     */
    private static String getTitlePrefix() {
        String channel = AdsManager.getInstance().channel;
        if (TextUtils.isEmpty(channel)) {
            return "";
        } else {
            return channel + " - ";
        }
    }

    private static void postToSlack(String text) {
        // debugMode also serves as the target URL. The JSON has already been built by this point,
        // so an empty value simply discards it.
        if (TextUtils.isEmpty(AdsManager.getInstance().debugMode)) {
            return;
        }
        AdHttpRequest request = new AdHttpRequest(AdsManager.getInstance().debugMode, HttpConstants.HttpMethod.POST);
        request.setBody(text);

        // Both timeouts are one minute, that is 60000 ms.
        request.setConnectTimeout(1 * 60 * 1000);
        request.setReadTimeout(1 * 60 * 1000);
        request.setResultListener(new AdHttpRequest.ResultListener() {
            @Override
            public void onSuccess(AdHttpRequest task) {
                String message = "getResponseMessage = " + task.responseMessage + ", getResponseCode = " + task.responseCode + ", getBodyString = " + task.getResponseBodyString();

                // Any status other than 200, including other 2xx codes, is logged as an error even
                // though the request reached onSuccess.
                if (task.responseCode == 200) {
                    GoldenEyeLogger.infoTagged("GESlackUtils", message);
                } else {
                    GoldenEyeLogger.error("GESlackUtils", message);
                }
            }

            @Override
            public void onFailure(AdHttpRequest task, ErrorResult error) {
                String message = "getResponseMessage = " + task.responseMessage + ", getResponseCode = " + task.responseCode + ", getBodyString = " + task.getResponseBodyString();
                GoldenEyeLogger.error("GESlackUtils", message + ", error = " + error.toString());
            }
        });
        request.start(new Handler(Looper.getMainLooper()));
    }

    /**
     * Support slack alert level
     */
    public enum SlackAlertLevel {
        /**
         * Each level pairs a title with a color string, which sendAlert copies into the attachment
         * unchanged.
         */
        AD_CHANCE_WARNING("GoldenEye ad chance warning", "0xffff0000");

        String title;

        String color;

        SlackAlertLevel(String title, String color) {
            this.title = title;
            this.color = color;
        }
    }
}
