/*
 * Turns the items array of a JSON response into beans in array order; a missing or non-array items
 * field leaves feedItems empty.
 */
package com.weldeza.sports.ads;

import com.bridazo.test.module.newsfeed.baidu.bean.BaiduFeedBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one news feed response: {"items": [ {...}, ... ]}.
 */
public final class BaiduFeedResponse {
    public final List<BaiduFeedBean> feedItems = new ArrayList<>();

    public BaiduFeedResponse(JSONObject response) {
        JSONArray items = response.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // optJSONObject yields null for entries that are not objects, so those are skipped.
            if (item != null) {
                feedItems.add(new BaiduFeedBean(item));
            }
        }
    }
}
