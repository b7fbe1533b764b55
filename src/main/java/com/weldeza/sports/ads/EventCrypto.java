/*
 * Encrypts outgoing report bodies and decrypts server error bodies with AES/CBC/PKCS5Padding. Both
 * methods read the key from the DataAnalytics SecretKey config and use the same zero-filled IV, so
 * the two must stay in step. Any failure is logged and yields null.
 */
package com.weldeza.sports.ads;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * deal with data encrypt/decrypt.
 */
public final class EventCrypto {

    public static String encrypt(String origin) {
        final String logTag = "DA_CryptoUtils";
        Logger.log(logTag, "encrypt");
        try {
            String key = DefaultConfig.getString("Application", "BytePower", "DataAnalytics", "SecretKey");
            // The key string's bytes are used directly as the key, so they must be 16, 24 or 32
            // bytes long; any other length makes init throw and the method return null.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // getBlockSize is 16 for AES, so the IV is sixteen zero bytes.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            byte[] encrypted = cipher.doFinal(origin.getBytes());
            // Base64.DEFAULT wraps the output with line breaks; decrypt decodes with the same
            // flag.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.log(logTag, "encrypt exception: " + e.getMessage());
        }

        return null;
    }

    public static String decrypt(String origin) {
        final String logTag = "DA_CryptoUtils";
        Logger.log(logTag, "decrypt");
        try {
            String key = DefaultConfig.getString("Application", "BytePower", "DataAnalytics", "SecretKey");
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] encrypted = Base64.decode(origin.getBytes(), Base64.DEFAULT);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            byte[] decrypted = cipher.doFinal(encrypted);
            // Decrypted bytes are read as UTF-8.
            return new String(decrypted, Charset.forName("UTF-8"));
        } catch (Exception e) {
            Logger.log(logTag, "decrypt exception: " + e.getMessage());
        }

        return null;
    }
}
