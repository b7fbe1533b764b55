/*
 * Holds one adapter's name and its default timing and frequency values. Each getter resolves its
 * value from the remote ad config under adAdapter, then the lowercased name, then the key, passing
 * the field as the default. It is Serializable so it can travel inside a Bundle.
 */
package com.weldeza.sports.ads;

import java.io.Serializable;
import java.util.Locale;

public final class AdapterConfig implements Serializable {
    public String name;

    public AdapterConfig(String name) {
        // Names are stored uppercase with the English locale, so "foo" becomes "FOO", and lookups
        // lowercase it back to "foo".
        this.name = name.toUpperCase(Locale.ENGLISH);
    }

    private int minShowTime = 3;
    int expireTime;
    int frequencyCap;
    int frequencyTime;

    public final int getExpireTime() {
        int value = AdConfigManager.getIntConfig(this.expireTime, "adAdapter", name.toLowerCase(Locale.ENGLISH), "expireTime");
        // A negative configured value falls back to the field, so a config of -1 yields the
        // default.
        if (value < 0) {
            value = this.expireTime;
        }
        return value;
    }

    public final int getMinShowTime() {
        int value = AdConfigManager.getIntConfig(this.minShowTime, "adAdapter", name.toLowerCase(Locale.ENGLISH), "minShowTime");
        if (value < 0) {
            value = this.minShowTime;
        }
        return value;
    }

    public final int getFrequencyCap() {
        int value = AdConfigManager.getIntConfig(this.frequencyCap, "adAdapter", name.toLowerCase(Locale.ENGLISH), "frequencyCap");
        return value;
    }

    public final int getFrequencyTime() {
        int value = AdConfigManager.getIntConfig(this.frequencyTime, "adAdapter", name.toLowerCase(Locale.ENGLISH), "frequencyTime");
        if (value < 0) {
            value = this.frequencyTime;
        }
        return value;
    }

    public final String toString() {
        String desc;

        desc = "";
        desc += ("name" + "  " + this.name);
        desc += ("liveTime" + "  " + this.getExpireTime());
        desc += ("frequencyCap" + "  " + this.getFrequencyCap());
        desc +=  ("frequencyTime" + "  " + this.getFrequencyTime());

        return desc;
    }
}
