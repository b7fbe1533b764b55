/*
 * Pairs an AES key with its RSA-encrypted bytes, as produced by KeyManager.getSessionKey.
 */
package com.weldeza.sports.ads;

import javax.crypto.SecretKey;

public final class SessionKey {
    SessionKey(SecretKey k, byte[] ek) {
        key = k;
        encryptedKey = ek;
    }

    public SecretKey key;
    public byte[] encryptedKey;
}
