/*
 * Checks that a body encrypted by encryptAes comes back unchanged through decryptBase64, and that
 * md5 returns the lowercase hex digest of "hello".
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoUtilsTest {
    @Test
    public void encryptedBodyDecryptsToThePlainText() throws Exception {
        String body = "{\"steps\":1200}";
        // encryptAes returns text while decryptBase64 takes bytes, so the ciphertext is turned
        // into UTF-8 bytes between the two calls.
        byte[] plain = CryptoUtils.decryptBase64(CryptoUtils.encryptAes(body).getBytes("utf-8"));
        assertEquals(body, new String(plain, "utf-8"));
        assertEquals("5d41402abc4b2a76b9719d911017c592", CryptoUtils.md5("hello"));
    }
}
