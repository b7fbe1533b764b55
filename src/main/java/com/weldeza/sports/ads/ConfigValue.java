/*
 * Mutable holder for a single string value, returned by DownloadRequest.getConfig().
 */
package com.weldeza.sports.ads;

public final class ConfigValue {
    public String value;
}
