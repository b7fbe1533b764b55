/*
 * Copies the time, event info and meta of an ad click into the manager. ActivityStartTask reads
 * these values to measure how long the user took to return after the click, and then clears them.
 */
package com.weldeza.sports.ads;

import java.util.HashMap;

public final class AdClickUpdateTask implements Runnable {
    final long clickTime;
    final HashMap eventInfo;
    final String adMeta;
    final CommonSessionManager manager;

    public AdClickUpdateTask(CommonSessionManager manager, long clickTime, HashMap eventInfo, String adMeta) {
        this.manager = manager;
        this.clickTime = clickTime;
        this.eventInfo = eventInfo;
        this.adMeta = adMeta;
    }

    public final void run() {
        // This overwrites any earlier click, so only the latest click can be matched with a
        // return.
        this.manager.adClickTime = this.clickTime;
        this.manager.adEventInfo = this.eventInfo;
        this.manager.adMeta = this.adMeta;
    }
}
