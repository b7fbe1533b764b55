/*
 * Forwards strategy lookups to the strategy field; when it is unset, a call throws if isDebugging
 * is on and otherwise returns an empty list.
 */
package com.weldeza.sports.ads;

import android.util.AndroidRuntimeException;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;

public final class RewardRelationshipManager {
    /**
     * Package-visible and not assigned in this class; it must be set before getStrategies returns
     * anything.
     */
    static QuerySuggestions strategy;

    public static List<String> getStrategies(String appPlacement) {
        if (strategy != null) {
            return strategy.suggest(appPlacement);
        } else if (HSApplication.isDebugging) {
            throw new AndroidRuntimeException("Please call setRelationship() first");
        }
        return new ArrayList<>();
    }
}
