/*
 * Checks BasePreferences against PreferenceProvider, which each test registers with Robolectric
 * under the authority from getProviderUri. Observers are registered for one file and one key, and
 * the counters they bump show which writes notify. In the default store, a put or remove on the
 * observed key notifies, while a write to another key does not. In a named store, putBoolean does
 * not notify but persistBoolean does.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.ContentObserver;

import net.vallara.common.preference.PreferenceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceStore3Test {
    @Test
    public void defaultStoreRoundTripsThroughTheProviderAndNotifiesItsKey() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.getProviderUri(context).getAuthority());
        final int[] changes = {0};
        // The default store's file is the package name plus "_preferences". getSharedPreferences
        // reads the same file below.
        String file = context.getPackageName() + "_preferences";
        // A ContentObserver with a null handler gets onChange directly rather than through a
        // looper, so the counts can be checked right after each write.
        BasePreferences.registerObserver(context, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        }, file, "steps");

        BasePreferences store = BasePreferences.getInstance(context);
        assertFalse(store.contains("steps"));
        store.putInt("steps", 1200);
        store.putString("nick", "walker");

        assertEquals(1200, store.getInt("steps", 0));
        assertEquals("walker", store.getStringOr("nick", ""));
        assertTrue(store.contains("steps"));
        // The provider wrote the default file, and only the observer of "steps" heard of it once.
        assertEquals(1200, context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt("steps", 0));
        // The put of "nick" targets another key, so the "steps" observer has heard of only one
        // change.
        assertEquals(1, changes[0]);

        store.remove("steps");
        assertEquals(-1, store.getInt("steps", -1));
        // Removing the key notifies its observer as well.
        assertEquals(2, changes[0]);
    }

    @Test
    public void namedStorePersistReachesItsObserverAndLocalReads() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.getProviderUri(context).getAuthority());
        final int[] changes = {0};
        BasePreferences.registerObserver(context, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        }, "optimizer_check_in_remind", "PREF_KEY_SWITCH_ON");

        BasePreferences named = BasePreferences.getNamedInstance(context, "optimizer_check_in_remind");
        named.putBoolean("PREF_KEY_SWITCH_ON", true);
        // putBoolean changes the named store without notifying the observer.
        assertEquals(0, changes[0]);
        named.persistBoolean("PREF_KEY_SWITCH_ON", false);
        assertEquals(1, changes[0]);
        // A fresh named instance reads false despite the default of true, so the persisted value
        // is stored.
        assertFalse(BasePreferences.getNamedInstance(context, "optimizer_check_in_remind").getBoolean("PREF_KEY_SWITCH_ON", true));
    }
}
