/*
 * Holds a Context that ReportUploadListener passes to each channel lookup.
 */
package com.weldeza.sports.ads;

import android.content.Context;

public final class ChannelHolder {
    public Context context;

    public ChannelHolder(Context context) {
        this.context = context;
    }
}
