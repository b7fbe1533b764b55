/*
 * Scrolls an AnnouncementView down by 27dp every two seconds. After each smooth scroll it reposts
 * itself on the view's scrollHandler, so it keeps running until its callbacks are removed from
 * that handler.
 */
package com.bridazo.test.module.prizewheel.view;

import android.text.format.DateUtils;

import com.weldeza.sports.ads.AppDensityUtils;

public final class ScrollRunnable implements Runnable {
    final AnnouncementView announcementView;

    public ScrollRunnable(final AnnouncementView announcementView) {
        this.announcementView = announcementView;
    }

    @Override
    public final void run() {
        announcementView.smoothScrollBy(0, AppDensityUtils.dpToPx(27.0F));
        announcementView.scrollHandler.postDelayed(this, 2 * DateUtils.SECOND_IN_MILLIS);
    }
}
