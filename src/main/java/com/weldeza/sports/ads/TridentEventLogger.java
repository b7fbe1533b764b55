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

    public final void logEvent(String str, JsonObject jsonObject, String str2) {
        JsonObject jsonObject2 = new JsonObject();
        if (!TextUtils.isEmpty(str2)) {
            jsonObject2.addProperty("usage", str2);
        }
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_KEY_EVENT_NAME", str);
        // A new JsonObject is never JSON null, so this extra is always sent, as {} when str2 is
        // empty.
        if (!jsonObject2.isJsonNull()) {
            bundle.putString("EXTRA_KEY_EXTRA_JSON", jsonObject2.toString());
        }
        // Metadata is left out when empty. jsonObject must not be null.
        if (jsonObject.size() > 0) {
            bundle.putString("EXTRA_KEY_EVENT_META", jsonObject.toString());
        }
        ProviderHelper.callProviderAsync(context, TridentProvider.o(context), "CALL_LOG_EVENT", bundle);
    }
}
