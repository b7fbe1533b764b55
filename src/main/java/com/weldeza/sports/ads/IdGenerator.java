/*
 * Base of a chain of id sources: each generator returns an id or delegates to next, which must be
 * set first. saveUuid caches any non-empty id as the pseudo id.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

abstract class IdGenerator {
    IdGenerator next;

    abstract String generateId();

    static void saveUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) return;
        SharedPrefsProvider.getPrefs().persistString("PREF_KEY_UUID", uuid);
    }
}
