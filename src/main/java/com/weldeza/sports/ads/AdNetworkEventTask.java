/*
 * Runnable that reports an ad-network event along with the current experiment case list. It builds
 * the cases JSON, wraps it under "data" with an "ad_network" property, and sends the result as an
 * app event through Autopilot.sendEvent.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import com.google.gson.JsonObject;

public final class AdNetworkEventTask implements Runnable {
    final Autopilot autopilot;
    final String adNetwork;
    final Context context;
    final String eventName;
    final Double eventValue;

    public AdNetworkEventTask(Autopilot autopilot, Context context, String adNetwork, String eventName) {
        this.autopilot = autopilot;
        this.context = context;
        this.adNetwork = adNetwork;
        this.eventName = eventName;
        // This constructor leaves eventValue null, so the recorded event carries no value.
        this.eventValue = null;
    }

    @Override
    public final void run() {
        JsonObject casesJson = Autopilot.buildCasesJson(context);
        // A null result means there are no reportable cases, for example a non-sample user whose
        // only case ids contain "rule-". In that case nothing is sent.
        if (casesJson != null) {
            JsonObject autopilotEventExtraJson = new JsonObject();
            autopilotEventExtraJson.add("data", casesJson);
            autopilotEventExtraJson.addProperty("ad_network", adNetwork);
            Autopilot.sendEvent(autopilot, context, true, null, eventName, eventValue, autopilotEventExtraJson);
        }
    }
}
