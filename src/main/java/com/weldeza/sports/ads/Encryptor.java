/*
 * Both methods build a fresh Cipher on each call and use the UTF-8 bytes of the key string as the
 * AES key. An AES key must be 16, 24 or 32 bytes, or init throws.
 */
package com.weldeza.sports.ads;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The body encoding of the coin service: AES/ECB/PKCS5Padding with the shared key (16 characters,
 * GoldCryptoUtils.getSecretKey()), carried as Base64 text.
 */
public final class Encryptor {
    private Encryptor() {
    }

    /**
     * NO_WRAP yields one Base64 line with no newlines.
     */
    public static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Reverses encrypt. DEFAULT decoding also accepts Base64 that was wrapped across lines.
     */
    public static String decrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
    }
}
