/*
 * Concrete SearchPlaceholder with no overrides, installed by AdInitializer into
 * SearchPlaceholderHolder.
 */
package com.weldeza.sports.ads;

public final class DefaultSearchPlaceholder extends SearchPlaceholder {
}
