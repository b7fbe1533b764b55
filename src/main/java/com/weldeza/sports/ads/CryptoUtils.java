/*
 * Provides AES encryption with Base64 output under one of two built-in keys, the matching
 * decryption for the first key, and an MD5 hex digest. Both AES directions reorder the key text
 * through buildKeyBytes, so encryption and decryption agree only because they share that step.
 * Failures come back as values rather than exceptions: an empty string from the string methods and
 * null from the byte methods.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
    public static String encryptAes(String plainText) {
        try {
            byte[] encrypted = aesEncrypt(plainText, "PLACEHOLDER_KEY1");
            // Base64.DEFAULT wraps long output with line breaks and ends it with a newline. If
            // aesEncrypt returned null, encoding throws NullPointerException, and the catch turns
            // that into an empty string.
            byte[] encoded = Base64.encode(encrypted, Base64.DEFAULT);
            return new String(encoded);
        } catch (NullPointerException e) {
        }
        return "";
    }

    private static byte[] aesEncrypt(String plainText, String key) {
        try {
            byte[] keyBytes = buildKeyBytes(key);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            // PKCS5 padding rounds the output up to the next multiple of 16 bytes; for example, 20
            // input bytes give 32.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] plainBytes = plainText.getBytes("utf-8");
            // Mode 1 is Cipher.ENCRYPT_MODE. A null plainText throws above and is caught, so null
            // is returned.
            cipher.init(1, keySpec);
            return cipher.doFinal(plainBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decryptBase64(byte[] data) {
        byte[] result;
        if (data == null) {
            result = null;
            return result;
        }
        // Flag 0 is Base64.DEFAULT. Input that is not valid Base64 makes decode throw
        // IllegalArgumentException, which is not caught here.
        byte[] decoded = Base64.decode(data, 0);
        result = aesDecrypt(decoded, "PLACEHOLDER_KEY1");
        return result;
    }

    private static byte[] aesDecrypt(byte[] encrypted, String key) {
        try {
            byte[] keyBytes = buildKeyBytes(key);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE. A wrong key or damaged data makes doFinal throw, and
            // null is returned.
            cipher.init(2, keySpec);
            byte[] decrypted = cipher.doFinal(encrypted);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works the same way as encryptAes but uses the second key.
     */
    public static String encryptAesSecondary(String plainText) {
        try {
            byte[] encrypted = aesEncrypt(plainText, "PLACEHOLDER_KEY2");
            byte[] encoded = Base64.encode(encrypted, Base64.DEFAULT);
            String result = new String(encoded);
            return result;
        } catch (NullPointerException e) {
            return "";
        }
    }

    /**
     * Returns 32 lowercase hex characters, or an empty string for null or empty input.
     */
    public static String md5(String text) {
        boolean empty = TextUtils.isEmpty(text);
        if (empty) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes without a charset uses the platform default, so the digest of non-ASCII
            // text depends on it.
            byte[] bytes = text.getBytes();
            bytes = digest.digest(bytes);
            String hex = "";
            int i = 0;
            int length = bytes.length;
            while (i < length) {
                int value = bytes[i] & 0xFF;
                String part = Integer.toHexString(value);
                int partLength = part.length();
                // For example, byte 0x0A gives "a", which is padded to "0a", so each byte yields
                // exactly two characters.
                if (partLength == 1) {
                    String zero = "0";
                    part = zero + part;
                }
                hex = hex + part;
                i += 1;
            }
            text = hex;
            return text;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Swaps the 4-character blocks of the key pairwise before use
    private static byte[] buildKeyBytes(String key) {
        // The key must have at least 16 characters, or subSequence throws; only the first 16 are
        // used. For example, "ABCDEFGHIJKLMNOP" becomes "EFGHABCDMNOPIJKL", and an ASCII key gives
        // 16 UTF-8 bytes, an AES-128 key.
        Object keyText = new StringBuilder();
        CharSequence part = key.subSequence(4, 8);
        keyText = ((StringBuilder) keyText).append(part);
        part = key.subSequence(0, 4);
        keyText = ((StringBuilder) keyText).append(part);
        part = key.subSequence(12, 16);
        keyText = ((StringBuilder) keyText).append(part);
        part = key.subSequence(8, 12);
        keyText = ((StringBuilder) keyText).append(part);
        keyText = ((StringBuilder) keyText).toString();
        try {
            String charset = "UTF-8";
            byte[] keyBytes = ((String) keyText).getBytes(charset);
            return keyBytes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
