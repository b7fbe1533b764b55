/*
 * File helpers that pick an app storage directory with fallbacks and read or overwrite a whole
 * text file. Storage lookups prefer app-specific external storage, then fall back to internal
 * storage or to null when nothing is available.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class FileUtils {
    /**
     * Set by the first ensureStorageDir call that finds a directory, so later calls skip the
     * mkdirs attempt even if that attempt failed.
     */
    private static volatile boolean storageDirReady = false;

    /**
     * Returns null for a null context. The external files directory is used only when it exists
     * and storage is mounted; otherwise, including when the check throws, the internal files
     * directory is returned.
     */
    public static File getStorageDir(Context context) {
        if (context == null)
            return null;
        File fileDir = context.getExternalFilesDir(null);
        try {
            if ((fileDir != null)
                    && (TextUtils.equals(Environment.getExternalStorageState(),
                    Environment.MEDIA_MOUNTED))) {
                return fileDir;
            }
        } catch (Exception e) {
        }
        return context.getFilesDir();
    }

    /**
     * Tries the first external files directory, then the app context's external files directory,
     * and returns null if both are missing.
     */
    public static String getStoragePath() {
        File fileDir = ensureStorageDir();
        String path = fileDir != null ? fileDir.getAbsolutePath() : null;
        if (!TextUtils.isEmpty(path))
            return path;
        try {
            Context context = AppEnv.getContext();
            File fileDir2 = context.getExternalFilesDir(null);
            if (fileDir2 != null)
                return fileDir2.getAbsolutePath();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Concatenates all lines with their line breaks removed, so "a\nb" reads as "ab"; a missing or
     * unreadable file gives null.
     */
    public static String readFile(String filePath) {
        try {
            FileReader fileReader = new FileReader(filePath);
            BufferedReader br = null;
            try {
                br = new BufferedReader(fileReader);
                String line = br.readLine();
                StringBuilder sb = new StringBuilder();
                while (line != null) {
                    sb.append(line);
                    line = br.readLine();
                }
                line = sb.toString();
                return line;
            } catch (Exception e) {
                return null;
            } finally {
                IoUtils.closeQuietly(fileReader);
                IoUtils.closeQuietly(br);
            }
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Replaces any existing content. Write errors are swallowed, so callers cannot tell whether
     * the write happened.
     */
    public static void writeFile(String filePath, String content) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(filePath);
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static File ensureStorageDir() {
        Context context = AppEnv.getContext();
        File[] dirs = null;
        try {
            dirs = ContextCompat.getExternalFilesDirs(context, null);
        } catch (NullPointerException | SecurityException | ArrayIndexOutOfBoundsException ignored) {
        }

        // A null, empty or failed lookup gives null, which lets getStoragePath fall back.
        if (dirs == null || dirs.length <= 0 || dirs[0] == null) {
            return null;
        }

        File dir = dirs[0];
        if (!storageDirReady) {
            storageDirReady = true;
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        return dir;
    }
}
