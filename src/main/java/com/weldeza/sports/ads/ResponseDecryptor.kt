/*
 * Encrypts and decrypts strings with AES under a key read from DefaultConfig, and exchanges the
 * ciphertext as Base64 text.
 */
package com.weldeza.sports.ads

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object ResponseDecryptor {

    @JvmStatic
    fun encrypt(data: String): String? {
        try {
            // The UTF-8 key must be 16, 24 or 32 bytes long. A missing key, or one of another
            // length, makes the call throw; the catch below handles it and encrypt returns null.
            val key = DefaultConfig.getString("Application", "Quiz", "HttpSecretKey")?.toByteArray(charset("utf-8"))
            val keySpec = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec)
            // Base64.DEFAULT inserts line breaks into the output.
            return Base64.encodeToString(cipher.doFinal(data.toByteArray(charset("utf-8"))), Base64.DEFAULT)
        } catch (ignored: Exception) {
        }

        return null
    }

    @JvmStatic
    fun decrypt(data: String?): String? {
        try {
            val key = DefaultConfig.getString("Application", "Quiz", "HttpSecretKey")?.toByteArray(charset("utf-8"))
            val keySpec = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES")
            // A null input throws here and ends as null. Any key, padding or Base64 failure also
            // returns null, with no cause given.
            val encrypted = Base64.decode(data!!.toByteArray(charset("utf-8")), Base64.DEFAULT)
            cipher.init(Cipher.DECRYPT_MODE, keySpec)
            return String(cipher.doFinal(encrypted), charset("utf-8"))
        } catch (ignored: Exception) {
        }

        return null
    }
}
