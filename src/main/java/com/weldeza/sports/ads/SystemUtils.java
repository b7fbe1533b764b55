/*
 * Two static helpers: one reads the current process's command line from procfs, and the other
 * returns the lowercase hex MD5 of a string.
 */
package com.weldeza.sports.ads;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SystemUtils {

    public static String readProcessCmdline() {
        BufferedReader reader = null;
        String cmdline = null;

        try {
            // ISO-8859-1 maps each byte to one char of the same value, so the per-char loop below
            // keeps the raw bytes.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            StringBuilder builder = new StringBuilder();

            int read;
            // Stops at the first NUL byte (0) or at end of stream (-1), so only the first
            // NUL-separated argument is kept.
            while ((read = reader.read()) > 0) {
                builder.append((char) read);
            }

            cmdline = builder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Any I/O failure returns an empty string, never null.
        return cmdline != null ? cmdline : "";
    }

    public static String md5Hex(String text) {
        byte[] digest = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text is hashed in that
            // encoding.
            md.update(text.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder(digest.length * 2);
        byte[] bytes = digest;
        int length = bytes.length;

        for (int i = 0; i < length; ++i) {
            // The mask keeps values in 0..255 so toHexString never gives ffffff..; values below 16
            // get a leading 0, e.g. byte 10 becomes 0a and byte -1 becomes ff.
            int value = bytes[i] & 255;
            if (value < 16) {
                builder.append("0");
            }

            builder.append(Integer.toHexString(value));
        }

        return builder.toString();
    }
}
