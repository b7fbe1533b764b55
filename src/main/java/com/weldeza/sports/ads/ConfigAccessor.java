/*
 * Declares a config reader whose typed getters each take a leading value and a varargs list of
 * string keys, plus put, clear and a change listener.
 */
package com.weldeza.sports.ads;

import java.util.Map;

public interface ConfigAccessor {
    void clear();

    boolean getBoolean(boolean z, String... strArr);

    Map<String, ?> getMap(String... strArr);

    int getInt(int i, String... strArr);

    String getString(String str, String... strArr);

    void put(String str, Object obj);

    void setListener(ConfigListener configListener);
}
