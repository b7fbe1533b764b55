/*
 * Holds a named value with optional file, mode, tag and stream. The string fields default to
 * empty, not null.
 */
package com.weldeza.sports.ads;

import java.io.File;
import java.io.InputStream;

public final class ResourceEntry {
    File file;
    String name = "";
    String value = "";
    String mode = "";
    String tag = "";
    InputStream stream = null;

    public ResourceEntry(final String name, final String value) {
        this.name = name;
        this.value = value;
    }
}
