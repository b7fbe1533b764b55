/*
 * Decrypts server replies with the secret key, which is read from config on each call. Both
 * decrypt methods catch every exception and return null instead, so callers must check for null.
 */
package com.weldeza.sports.ads;

import org.json.JSONObject;

public final class GoldCryptoUtils {
    public static String getSecretKey() {
        return DefaultConfig.getString("Application", "BytePower", "GoldCoin", "SecretKey");
    }

    /**
     * null covers both a failed decryption and decrypted text that is not a JSON object.
     */
    public static JSONObject decryptToJson(String str) {
        Logger.log("GoldCryptoUtils", "decryptGoldCoinBody");
        try {
            String decrypted = Encryptor.decrypt(str, getSecretKey());
            return new JSONObject(decrypted);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptToString(String str) {
        Logger.log("GoldCryptoUtils", "decryptGoldCoinBody");
        String str2;
        try {
            str2 = Encryptor.decrypt(str, getSecretKey());
        } catch (Exception unused) {
            str2 = null;
        }
        return str2;
    }
}
