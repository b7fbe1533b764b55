/*
 * Checks values read from the shipped config through the DefaultConfig getters, each of which
 * takes a key path. getInt, getBoolean, getFloat and getStringWithDefault return the caller's
 * default when the path has no entry, while getString returns the empty string.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tormerio.app.framework.HSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shipped config (assets/config.plist) read through RemoteConfigProvider; missing keys give the caller's default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class DefaultConfigTest {
    @Test
    public void readsShippedValuesAndDefaults() {
        assertEquals(1, DefaultConfig.getInt(0, new String[]{"libCommons", "AppID"}));
        // Only the prefix of ServiceUrl is checked, so whatever path follows the host and port can
        // change without breaking this test.
        assertTrue(DefaultConfig.getString("Application", "BytePower", "GoldCoin", "ServiceUrl").startsWith("http://127.0.0.1:18080"));
        assertTrue(DefaultConfig.getBoolean(false, new String[]{"Application", "Modules", "SplashAd", "IfOpen"}));
        // The first argument, 1, is the default. The shipped value of 20 wins over it, and the
        // delta of 0f demands an exact match.
        assertEquals(20f, DefaultConfig.getFloat(1, "Application", "Modules", "ClickAdPlacement", "AdReward", "Show"), 0f);
        // NoSuchKey is absent under Modules, so the 7 passed in comes back unchanged.
        assertEquals(7, DefaultConfig.getInt(7, new String[]{"Application", "Modules", "NoSuchKey"}));
        assertEquals("x", DefaultConfig.getStringWithDefault("x", "Application", "NoSuchKey"));
        assertEquals("", DefaultConfig.getString("Application", "NoSuchKey"));
        // A path with no list entries gives an empty list rather than null, so callers can iterate
        // over it directly.
        assertTrue(DefaultConfig.getStringList(new String[]{"libCommons", "Analytics", "FlyerEvents"}).isEmpty());
    }
}
