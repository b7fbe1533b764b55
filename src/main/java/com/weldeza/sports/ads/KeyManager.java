/*
 * Supplies AES-128 session keys together with their RSA-encrypted form for sending. At
 * construction the RSA public key is built from an embedded hex-encoded X.509 key. getSessionKey
 * reuses the cached key until it is 20 minutes old or has been handed out 1000 times. It then
 * makes a new AES key, encrypts it with RSA OAEP using SHA-256 and caches it. The lock guards the
 * cached key, the use count and the creation time.
 */
package com.weldeza.sports.ads;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class KeyManager {

    private static final Object lock = new Object();
    private PublicKey publicKey;
    private KeyGenerator keyGen;
    private SessionKey cachedSession;
    private int useCount;
    private long createdAtSeconds;

    private KeyManager() throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        final SecureRandom random = new SecureRandom();
        final X509EncodedKeySpec keySpec = buildPublicKeySpec();
        final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        publicKey = keyFactory.generatePublic(keySpec);

        keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(128, random);
        useCount = 0;
        // A creation time of 0 makes the first getSessionKey call see an expired key and generate
        // one.
        createdAtSeconds = 0;
    }

    static KeyManager create() throws NoSuchAlgorithmException, InvalidKeySpecException {
        return new KeyManager();
    }

    /**
     * 版本
     */
    public static int getVersion() {
        return 1;
    }

    private static X509EncodedKeySpec buildPublicKeySpec() {
        final String xPublicKey = "30819f300d06092a864886f70d010101050003818d0030818902818100b646df99e524554bcb6eb8ad331f94cd142a79546abae324cb52afe5551ad9db5ae41c2ea1fd62a23c3ef137f581274fab30475b55a68142775f8b1d80bf4548e0d10d9d866b7d0af7a52f75cafda3a22fcdafc99740915960dcec35e893f3c202b580b1e8dd2e9b43395d2bf36a1a9b51d5506be8fa56ccbed79d3558d356cf0203010001";
        // Each pair of hex digits becomes one byte, high digit first, so the array is half the
        // string's length.
        final byte[] keyBytes = new byte[xPublicKey.length() / 2];
        int i = 0;
        while (i < xPublicKey.length()) {
            keyBytes[i / 2] = (byte) ((Character.digit(xPublicKey.charAt(i), 16) << 4) + Character
                    .digit(xPublicKey.charAt(i + 1), 16));
            i += 2;
        }

        return new X509EncodedKeySpec(keyBytes);
    }

    public final SessionKey getSessionKey() throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final long now = System.currentTimeMillis() / 1000;
        synchronized (lock) {
            // Example: a key created at 1000 s and a call at 1900 s with useCount 10 return the
            // cached key; a call at 2200 s, 1200 s later, falls through and makes a new one.
            if (now - createdAtSeconds < 20 * 60 && useCount < 1000) {
                useCount++;
                return cachedSession;
            }
        }

        // Key generation and encryption run outside the lock, so two threads may each produce a
        // new key at the same time.
        final SecretKey key = keyGen.generateKey();
        final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPwithSHA-256andMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        final byte[] encryptedKey = cipher.doFinal(key.getEncoded());
        SessionKey sessionKey = new SessionKey(key, encryptedKey);

        synchronized (lock) {
            // Checked again under the lock: if another thread has already replaced the expired
            // key, this thread's key is dropped and the cached one is returned.
            if (now - createdAtSeconds >= 20 * 60 || useCount >= 1000) {
                cachedSession = sessionKey;
                createdAtSeconds = now;
                useCount = 0;
            }
            useCount++;
            return cachedSession;
        }
    }
}
