package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import net.vallara.trident.inner.TridentProvider;

public final class TridentEventLogger {

    private Context context;

    public TridentEventLogger(Context context) {
        this.context = context;
    }

    public final void logEvent(String eventName, JsonObject metaJson, String usage) {
        JsonObject extraJson = new JsonObject();
        if (!TextUtils.isEmpty(usage)) {
            extraJson.addProperty("usage", usage);
        }
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_KEY_EVENT_NAME", eventName);
        // A new JsonObject is never JSON null, so this extra is always sent, as {} when usage is
        // empty.
        if (!extraJson.isJsonNull()) {
            bundle.putString("EXTRA_KEY_EXTRA_JSON", extraJson.toString());
        }
        // Metadata is left out when empty. metaJson must not be null.
        if (metaJson.size() > 0) {
            bundle.putString("EXTRA_KEY_EVENT_META", metaJson.toString());
        }
        ProviderHelper.callProviderAsync(context, TridentProvider.getProviderUri(context), "CALL_LOG_EVENT", bundle);
    }
}
