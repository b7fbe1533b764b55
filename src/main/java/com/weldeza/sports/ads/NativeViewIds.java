/*
 * Collects the resource ids a native ad layout uses: the layout id is fixed at construction, and
 * each other id stays 0 until set. Every setter returns this, so calls chain, for example new
 * NativeViewIds(layout).setTitleId(t).setDefaultIcon().
 */
package com.weldeza.sports.ads;

public final class NativeViewIds {
    public int bodyId;
    public int ctaId;
    public int iconId;
    public int layoutId;
    public int mediaId;
    public int privacyId;
    public int titleId;

    public NativeViewIds(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Uses the package's own ad_icon id.
     */
    public final NativeViewIds setDefaultIcon() {
        this.iconId = R.id.ad_icon;
        return this;
    }

    public final NativeViewIds setCtaId(int id) {
        this.ctaId = id;
        return this;
    }

    public final NativeViewIds setTitleId(int id) {
        this.titleId = id;
        return this;
    }

    public final NativeViewIds setMediaId(int id) {
        this.mediaId = id;
        return this;
    }

    public final NativeViewIds setBodyId(int id) {
        this.bodyId = id;
        return this;
    }

    public final NativeViewIds setPrivacyId(int id) {
        this.privacyId  =  id;
        return this;
    }
}
