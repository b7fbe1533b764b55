/* Short-video SDK class the first commit names but does not hold: reads the dislike reply (return code and message). */
package com.bytedance.sdk.dp.api.request;

import com.bytedance.sdk.dp.comment.model.DataHolder;

import org.json.JSONObject;

class DislikeApi {
    static DataHolder<Object> parseDislikeResponse(JSONObject json) {
        DataHolder<Object> holder = new DataHolder<>();
        holder.setType(json.optInt("ret"));
        holder.setTitle(json.optString("msg"));
        return holder;
    }
}
