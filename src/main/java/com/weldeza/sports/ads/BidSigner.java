package com.weldeza.sports.ads;

import java.security.MessageDigest;

/**
 * Signs a strategy request: the hex MD5 of timestamp, tag id and bundle name joined by "|".
 */
final class BidSigner {
    private BidSigner() {
    }

    static String sign(String timestamp, String tagId, String bundleName) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((timestamp + "|" + tagId + "|" + bundleName).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
