/*
 * Builds a JSON request body from a string, encrypting it with ResponseDecryptor.encrypt outside
 * debug builds and logging it before and after encryption.
 */
package com.weldeza.sports.ads;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

public final class RequestBodyFactory {
    public static final RequestBodyFactory INSTANCE = new RequestBodyFactory();

    public static RequestBody create(String jsonBody) {
        // Empty or null input yields null, which callers such as QuizRewardRequest turn into a
        // failure.
        if(TextUtils.isEmpty((CharSequence)jsonBody)) {
            return null;
        }

        // outside debug builds the request body is encrypted before sending
        if (!HSApplication.isDebugging) {
            Logger.log("HttpLog", "加密前，request: " + jsonBody);
            ResponseDecryptor encryptor = ResponseDecryptor.INSTANCE;

            if (jsonBody == null) {
                throw null;
            } else {
                jsonBody = ResponseDecryptor.encrypt((String)jsonBody);
                Logger.log("HttpLog", "加密后，request: " + jsonBody);
            }
        }

        // Checked again so that an empty encryption result also yields null.
        if(TextUtils.isEmpty((CharSequence)jsonBody)) {
            return null;
        } else {
            // The body is labelled as JSON even when it has been encrypted.
            MediaType mediaType = MediaType.get("application/json; charset=utf-8");

            if(jsonBody == null) {
                throw null;
            } else {
                return RequestBody.create(mediaType, jsonBody);
            }
        }
    }

    private RequestBodyFactory() {
    }
}
