/*
 * Static front for the SearchHistorySource that AdInitializer installs. Both lookups delegate to
 * it; while it is unset they throw in debug builds and return an empty list otherwise.
 */
package com.weldeza.sports.ads;

import android.util.AndroidRuntimeException;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;

public final class PlacementLoader {
    static SearchHistorySource source;

    public static List<String> getHistory() {
        // The static slot is read once into a local so that the null check and the call use the
        // same object.
        SearchHistorySource current = source;
        if (current != null) {
            return current.getHistory();
        }
        // In debug builds a lookup before initialization fails loudly instead of silently
        // returning nothing.
        if (HSApplication.isDebugging) {
            throw new AndroidRuntimeException("Please call setRelationship() first");
        }
        return new ArrayList<>();
    }

    public static List<String> getSuggestions(String placement) {
        SearchHistorySource current = source;
        if (current != null) {
            return current.getSuggestions(placement);
        }
        if (HSApplication.isDebugging) {
            throw new AndroidRuntimeException("Please call setRelationship() first");
        }
        return new ArrayList<>();
    }
}
