/*
 * Static entry point that resolves a placement name to strategy names through the
 * SuggestionProvider installed by AdInitializer. While the provider is unset it throws in debug
 * builds and returns an empty list otherwise.
 */
package com.weldeza.sports.ads;

import android.util.AndroidRuntimeException;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;

public final class StrategyRegistry {
    static SuggestionProvider strategy;

    public static List<String> getStrategies(String placement) {
        // The static is read once into a local so that the null check and the call use the same
        // provider.
        SuggestionProvider provider = strategy;
        if (provider != null) {
            return provider.getSuggestions(placement);
        }
        if (HSApplication.isDebugging) {
            throw new AndroidRuntimeException("Please call setRelationship() first");
        }
        return new ArrayList<>();
    }
}
