package com.weldeza.sports.ads;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Report packets waiting to be sent, one file each, in a folder per kind (urgent, encrypt, batch)
 * under the app's files. A file that failed is renamed with a ".failed" end.
 */
public final class Storage {
    private Storage() {
    }

    public static File getCache(Context context, String kind) {
        File dir = new File(context.getFilesDir(), "cmgame_report/" + kind);
        dir.mkdirs();
        return dir;
    }

    public static void save(Context context, String kind, String tableName, byte[] data) {
        // An event that did not encode (its values do not fill the event's fields) is dropped.
        if (data == null) {
            return;
        }
        File file = new File(getCache(context, kind), tableName + "_" + System.nanoTime());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            LogUtils.error("gamesdk_report", "save report failed: " + e.getMessage());
        }
    }

    /** Too old (days), too many files, or a failed file: it is dropped rather than sent. */
    public static boolean isExpired(File file, int expiredDays, int maxCount, int count) {
        long age = System.currentTimeMillis() - file.lastModified();
        return age > expiredDays * 24L * 3600 * 1000 || count > maxCount || file.getName().endsWith(".failed");
    }

    public static void markFailed(File file) {
        file.renameTo(new File(file.getPath() + ".failed"));
    }

    public static byte[] readFile(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        return data;
    }
}
