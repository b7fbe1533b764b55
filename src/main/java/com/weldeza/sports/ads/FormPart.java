/*
 * Holds one form entry: a text value, or a file or stream with its name and type.
 */
package com.weldeza.sports.ads;

import java.io.File;
import java.io.InputStream;

public final class FormPart {
    String name;
    String value;
    String fileName;
    File file;
    InputStream stream;
    String contentType;
}
