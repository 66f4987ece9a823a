/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying ciphertext as
 * Base64 text without line breaks. Each call builds a fresh Cipher and uses the raw UTF-8 bytes of
 * the key string as the AES key, so the key must encode to 16, 24 or 32 bytes for init to succeed.
 * getSecretKey hands out the built-in key for callers to pass back into encrypt or decrypt.
 */
package com.ph.arch.lib.common.business.utils

import android.util.Base64
import com.ph.arch.lib.common.business.utils.log.LogUtil
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesCipherUtil {

    private val SECRET_KEY = "REPLACE_WITH_KEY"
    private val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    private val CHARSET_UTF8 = StandardCharsets.UTF_8

    fun getSecretKey(): String {
        return SECRET_KEY
    }

    fun encrypt(content: String, key: String): String {
        LogUtil.info("CountSignManager", "encrypt")
        val encryptByte: ByteArray? = try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(CHARSET_UTF8), "AES"))
            cipher.doFinal(content.toByteArray(CHARSET_UTF8))
        } catch (e: Exception) {
            LogUtil.info("CountSignManager", "signEncodeKeyException:" + e.message)
            e.message?.toByteArray(CHARSET_UTF8)
        }

        return Base64.encode(encryptByte, Base64.NO_WRAP).toString(Charsets.UTF_8)
    }

    fun decrypt(content: String, key: String): String {
        val decryptBytes: ByteArray? = try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(CHARSET_UTF8), "AES"))
            // Input must be NO_WRAP Base64 as produced by encrypt, and the decoded length must be
            // a multiple of 16 or doFinal throws.
            cipher.doFinal(Base64.decode(content, Base64.NO_WRAP))
        } catch (e: Exception) {
            LogUtil.info("CountSignManager", "signEncodeKeyException:" + e.message)
            e.message?.toByteArray(CHARSET_UTF8)
        }
        // A failure whose exception carries no message yields the empty string.
        return decryptBytes?.toString(Charsets.UTF_8) ?: ""
    }
}
