/*
 * Static slot for the SearchPlaceholder that AdInitializer assigns; it stays null until then.
 */
package com.weldeza.sports.ads;

public final class SearchPlaceholderHolder {
    static SearchPlaceholder placeholder;
}
