/*
 * Stand-in for the short-video SDK's request signing helpers: a random nonce and salt, and SHA-1
 * and MD5 digests in hex. The SDK's own signature scheme is not known; the server can't be had.
 */
package com.bytedance.sdk.dp.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

public final class SecurityUtils {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String SALT = Long.toHexString(RANDOM.nextLong());

    private SecurityUtils() {
    }

    public static String generateNonce() {
        return Long.toHexString(RANDOM.nextLong());
    }

    public static String getSalt() {
        return SALT;
    }

    /** SHA-1 of the parts in sorted order, so the order they are given in does not matter. */
    public static String sign(String nonce, String secureKey, String timestamp) {
        return signWithUuid(nonce, secureKey, timestamp, null);
    }

    public static String signWithUuid(String nonce, String secureKey, String timestamp, String uuid) {
        String[] parts = uuid == null ? new String[]{nonce, secureKey, timestamp} : new String[]{nonce, secureKey, timestamp, uuid};
        Arrays.sort(parts, (a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            text.append(part);
        }
        return digest("SHA-1", text.toString());
    }

    public static String hash(String text) {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
