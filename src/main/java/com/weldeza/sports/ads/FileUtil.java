/*
 * Recursive helpers on java.io.File: directory size, listing, deletion and path normalising, plus
 * reading an asset as UTF-8 text.
 */
package com.weldeza.sports.ads;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** File helpers of the game SDK. */
public final class FileUtil {
    private FileUtil() {
    }

    public static long getDirSize(String path) {
        return size(new File(path));
    }

    /**
     * A file gives its length, and a directory gives the sum over its children. A missing or
     * unreadable path lists as null and counts 0. Example: files of 10 and 20 bytes plus a
     * subfolder holding 5 bytes give 35.
     */
    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    public static List<File> listFiles(String path) {
        File[] children = new File(path).listFiles();
        // This returns null, not an empty list, when the path is not a listable directory. An
        // empty directory gives an empty list.
        return children == null ? null : new ArrayList<>(Arrays.asList(children));
    }

    public static void deleteFile(File file) {
        // Children are removed before the directory itself, because File.delete fails on a
        // non-empty directory. The result of delete is ignored, so failures pass silently.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** The path with one separator at its end. */
    public static String toDirPath(String path) {
        // Example: "a/b" becomes "a/b/", and "a/b/" is returned unchanged.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** Reads a file of the app's assets as text, or null when it is missing. */
    public static String readAsset(android.content.Context context, String name) {
        try (java.io.InputStream in = context.getAssets().open(name)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The try-with-resources closes the asset stream on success and on IOException alike.
            return out.toString("UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
