/*
 * Encrypts and decrypts strings with DES and carries the ciphertext as Base64 text. The device-key
 * variants derive the key from the device brand and model, so the same brand and model yield the
 * same key. Any failure is logged and returns an empty string instead of throwing.
 */
package com.ph.arch.lib.base.utils

import android.os.Build
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * DES加密解密
 */
object DesCipher {
    private val deviceKey: String
        get() {
            var key = "${Build.BRAND};${Build.MODEL}"
            // DESKeySpec needs at least 8 key bytes, so short brand-model strings are padded; only
            // the first 8 bytes form the key.
            if(key.length< 8){
                key +="_placeholder_key"
            }
            return key
        }

    /**
     * 使用设备生成的Key解密
     * @param encodeStr
     * @return
     */
    fun decryptWithDeviceKey(encodeStr: String): String {
        return decrypt(deviceKey,encodeStr)
    }
    /**
     * DES 解密
     * @param key
     * @param encodeStr
     * @return
     */
    fun decrypt(key:String, encodeStr:String): String {
        return try {
            val des = DESKeySpec(key.toByteArray())
            val keyFac = SecretKeyFactory.getInstance("DES")
            val sk = keyFac.generateSecret(des)
            val text = Base64.decode(encodeStr, Base64.DEFAULT)
            // The bare "DES" transformation leaves mode and padding to the provider default, so
            // encrypt must use the same one.
            val cp = Cipher.getInstance("DES")
            cp.init(Cipher.DECRYPT_MODE, sk)
            val out = cp.doFinal(text)
            String(out)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    }

    /**
     * 使用设备生成的Key加密
     * @param data
     * @return
     */
    fun encryptWithDeviceKey(data:String):String{
        return encrypt(deviceKey,data)
    }
    /**
     * DES 加密
     * @param key
     * @param data
     * @return
     */
    fun encrypt(key:String, data:String): String {
        return try {
            val des = DESKeySpec(key.toByteArray())
            val keyFac = SecretKeyFactory.getInstance("DES")
            val sk = keyFac.generateSecret(des)
            val cp = Cipher.getInstance("DES")
            cp.init(Cipher.ENCRYPT_MODE, sk)
            // Base64.DEFAULT wraps long output with line breaks, which decode accepts.
            Base64.encodeToString(cp.doFinal(data.toByteArray()), Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    }
}
