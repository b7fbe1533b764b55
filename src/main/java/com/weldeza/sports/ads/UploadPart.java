/*
 * Holds one upload part's name, value, file or stream, content type and file name.
 */
package com.weldeza.sports.ads;

import java.io.File;
import java.io.InputStream;

public final class UploadPart {

    String name;
    String value;
    File file;
    InputStream inputStream;
    String contentType;
    String fileName;

}
