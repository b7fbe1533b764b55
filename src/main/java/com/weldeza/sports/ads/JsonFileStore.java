/*
 * Loads a JSON object from a file path and saves one back to a file. Reads return null for a
 * missing, empty or unparsable file. Writes replace any existing file, flush and sync it, and
 * report success as a boolean.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class JsonFileStore {
    /**
     * Reads the whole file line by line and parses it as a single object. readLine drops line
     * breaks, so the lines are joined with no separator.
     */
    private static JSONObject readJsonFile(File file) {
        BufferedReader reader = null;
        FileReader fileReader = null;
        int lines = 0;
        JSONObject result = null;
        try {
            "load json file length : ".concat(String.valueOf(file.length()));
            SilentLogger.logError();
            StringBuilder content = new StringBuilder();
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                } else {
                    content.append(line);
                    lines++;
                }
            }
            // An empty file returns null rather than causing a parse error.
            if (content.length() > 0) {
                result = new JSONObject(content.toString());
            }
            "load json file lines : ".concat(String.valueOf(lines));
            SilentLogger.logError();
        } catch (FileNotFoundException ignored) {
        } catch (Exception e) {
            SilentLogger.logInfo();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException ignored) {

                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Treats the string as a file path; null or empty input returns null without touching the
     * disk.
     */
    public static JSONObject loadJsonFile(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SilentLogger.logWarn();
        return readJsonFile(new File(json));
    }

    /**
     * Deletes the existing file first, so a failed write leaves a partial file or none. The loop
     * copies until read returns -1. A sync failure is only logged, and the write still returns
     * true. An IOException during the copy, flush or close returns false.
     */
    private static boolean writeStreamToFile(InputStream inStream, File file) {
        boolean is;
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = inStream.read(buffer)) >= 0) {
                    fos.write(buffer, 0, read);
                }
                is = true;
            } finally {
                fos.flush();
                try {
                    // Forces the written bytes down to storage before close, so a completed save
                    // survives a crash.
                    fos.getFD().sync();
                } catch (IOException e) {
                    SilentLogger.logInfo();
                }
                fos.close();
            }
        } catch (IOException e) {
            SilentLogger.logInfo();
            is = false;
        }
        return is;
    }

    /**
     * jsonObject must not be null. The text is encoded in the platform default charset, and the
     * result is writeStreamToFile's success flag.
     */
    public static boolean saveJsonFile(JSONObject jsonObject, File file) {
        ByteArrayInputStream dataBios = null;
        boolean writeRes;
        try {
            byte[] bytes = jsonObject.toString().getBytes();
            new StringBuilder().append(bytes.length).append(" into ").append(file);
            SilentLogger.logError();
            dataBios = new ByteArrayInputStream(bytes);
            writeRes = writeStreamToFile(dataBios, file);
            return writeRes;
        } finally {
            if (dataBios != null) {
                try {
                    dataBios.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
