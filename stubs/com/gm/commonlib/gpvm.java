// Stand-in for the game SDK's native request signer (libnative-gamesdk, not shipped): the
// X-Md5-Secret header is the MD5 of the request body in hex.
package com.gm.commonlib;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class gpvm {
    private gpvm() {
    }

    public static String stringFromJNI(String body, int length) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(body.substring(0, length).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
