/*
 * Copies an asset in 4 KB chunks into memory, decodes the bytes as UTF-8 and passes the text to
 * JsonMapUtils.parse; try-with-resources closes the stream on every path.
 */
package com.weldeza.sports.ads;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Reads a JSON asset into maps and lists; a missing or unreadable asset gives null.
 */
public final class AssetReader {
    private AssetReader() {
    }

    public static Map<String, Object> readJsonAsset(AssetManager assets, String name) {
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, which stops the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return JsonMapUtils.parse(out.toString("UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }
}
