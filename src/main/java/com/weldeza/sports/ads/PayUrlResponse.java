package com.weldeza.sports.ads;

import com.google.gson.annotations.SerializedName;

/** The config support answer: the page that pays for paid games. */
public final class PayUrlResponse extends GameServerResponse {
    @SerializedName("pay_url")
    String payUrl;
}
