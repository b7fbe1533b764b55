/*
 * Turns an attribution HTTP response into stored preferences and a callback on the owning
 * AttributionManager. A 200 body is parsed from JSON into AttributionInfo and each field is saved.
 * A 204 counts as organic, so only the media value and a running organic count are stored. Any
 * other status, any exception while handling, or a transport failure ends in onAttributionFailed.
 */
package com.weldeza.sports.ads;

import net.vallara.ads.adserver.model.AttributionInfo;

public final class AttributionResultListener implements AdHttpRequest.ResultListener {
    final AttributionManager manager;

    public AttributionResultListener(AttributionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(AdHttpRequest task) {
        try {
            AttributionInfo attributionInfo;
            switch (task.responseCode) {
                case 200: {
                    // An empty body can make fromJson return null; the getter call below then
                    // throws and the catch reports failure.
                    attributionInfo = manager.gson.fromJson(task.getResponseBodyString(), AttributionInfo.class);
                    manager.storage.putString("attribution_media", attributionInfo.getMedia_source());
                    manager.storage.putString("attribution_channel", attributionInfo.getChannel());
                    manager.storage.putString("attribution_agency", attributionInfo.getAgency());
                    manager.storage.putString("attribution_compaign", attributionInfo.getCampaign_id());
                    manager.storage.putString("attribution_ad_set", attributionInfo.getAdset_id());
                    manager.storage.putString("attribution_ad_id", attributionInfo.getAd_id());
                    // The timestamp goes through the store's editor with an explicit apply()
                    // rather than through a put helper like the other values.
                    manager.storage.editor.putLong("attribution_act_ts", attributionInfo.getAct_ts()).apply();
                    // Written last, so the flag is set only after every earlier value was stored.
                    manager.storage.putBoolean("is_attribution_got", true);
                    break;
                }
                case 204: {
                    attributionInfo = new AttributionInfo();
                    attributionInfo.setMedia_source("organic");
                    // E.g. the second 204 seen by one manager stores 2 under attribution_request.
                    manager.organicRequestCount++;
                    manager.storage.putString("attribution_media", "organic");
                    manager.storage.putInt("attribution_request", manager.organicRequestCount);
                    break;
                }
                default:
                    new ErrorResult(AttributionError.ATTRIBUTION_ERROR_CODE, AttributionError.ATTRIBUTION_ERROR_MESSAGE);
                    manager.attributionListener.onAttributionFailed();
                    return;
            }
            // Reached only from the 200 and 204 branches, because the default branch returns
            // first.
            manager.attributionListener.onAttributionSuccess(attributionInfo);
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorResult(AttributionError.ATTRIBUTION_ERROR_CODE, AttributionError.ATTRIBUTION_ERROR_MESSAGE);
            manager.attributionListener.onAttributionFailed();
        }
    }

    @Override
    public final void onFailure(AdHttpRequest task, ErrorResult errorResult) {
        manager.attributionListener.onAttributionFailed();
    }
}
