/*
 * Computes MD5 digests of streams, strings and files as lowercase hex, padded to 32 characters.
 * Read or algorithm failures give an empty string.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    public static String md5(InputStream inputStream) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];

            int read;
            // Reads until read returns -1. The stream belongs to the caller and is not closed
            // here.
            while ((read = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }

            return digestToHex(digest);
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            digest.update(str.getBytes());
            return digestToHex(digest);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static String digestToHex(MessageDigest messageDigest) {
        // Signum 1 keeps the value positive, but toString(16) drops leading zeros. A digest whose
        // first byte is 0x0a gives 31 characters, and the loop below pads it back to 32.
        BigInteger bigInt = new BigInteger(1, messageDigest.digest());
        String md5 = bigInt.toString(16);
        if (DeviceUtils.isDebuggable(HSApplication.getContext()) && md5.length() > 32) {
            AutopilotStaticLogger.log(HSApplication.getContext(), "md5\'s length > 32, the AssertionError indicated a bug in Autopilot SDK. Please contract Autopilot Support Team to report the bug");
        } else {
            // Left-pad with zeros to 32 hex characters
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < 32 - md5.length(); ++i) {
                builder.append('0');
            }

            builder.append(md5);
            return builder.toString();
        }
        return md5;
    }

    public static String md5File(String filename) {
        try {
            // A missing or unreadable file gives an empty string.
            FileInputStream stream = new FileInputStream(filename);
            // md5 catches read errors itself, so close is still reached after a failed read.
            String result = md5(stream);
            stream.close();
            return result;
        } catch (IOException e) {
            return "";
        }
    }
}
