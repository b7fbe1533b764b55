/*
 * Ties a placement and ad type to the base ad task. Load and event callbacks go to the base class
 * first and are then forwarded to an optional listener, and release drops that listener.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.text.TextUtils;

public final class AdWrapper extends AdWrapperBase {
    public Listener listener;

    public AdWrapper(Context context, String placement, String adType) {
        super(new AdWrapperConfig(context, placement, adType));
    }

    @Override
    public final void onLoaded() {
        super.onLoaded();
        Listener listener = this.listener;
        if (listener != null) {
            listener.onLoaded();
        }
    }

    @Override
    public final void onEvent(ErrorResult errorResult) {
        super.onEvent(errorResult);
        Listener listener = this.listener;
        if (listener != null) {
            listener.onEvent(errorResult);
        }
    }

    @Override
    public final boolean isSamePlacement(AdTask task) {
        // Only the exact same class matches, which makes the casts below safe.
        if (getClass() == task.getClass()) {
            AdWrapperConfig config = (AdWrapperConfig) this.config;
            AdWrapperConfig other = (AdWrapperConfig) ((AdWrapper) task).config;
            // TextUtils.equals treats two nulls as equal, so tasks whose ids are both null count
            // as the same placement.
            return TextUtils.equals(config.placementId, other.placementId) && TextUtils.equals(config.adType, other.adType);
        } else {
            return false;
        }
    }

    @Override
    public final void release() {
        super.release();
        this.listener = null;
    }

    public interface Listener {
        void onEvent(ErrorResult errorResult);

        void onLoaded();
    }
}
