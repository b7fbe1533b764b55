/*
 * DataHolder carrying an Envelope, plus a separate JSONObject kept beside it through setExtra and
 * getExtra.
 */
package com.bytedance.sdk.dp.comment.model;

import org.json.JSONObject;

import com.bytedance.sdk.dp.model.Envelope;

/**
 * json 数据
 */
public class JsonDataHolder extends DataHolder<Envelope> {

    private JSONObject extra;

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public JSONObject getExtra() {
        return extra;
    }

}
