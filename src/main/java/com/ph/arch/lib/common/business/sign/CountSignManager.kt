/*
 * Builds a signature string for a request URL. signUrl joins a random nonce, the URL path stripped
 * of scheme, host and query, and a counter-adjusted timestamp, appends "04", and AES-encrypts the
 * result. Both generateNonce and encrypt read the sign key from AppConfig. If it is empty, they
 * load it by decrypting the value stored in AppShareUtil under encodeKey. The key's last character
 * sets the nonce length and the rest forms the AES key. Since generateNonce runs first, it usually
 * performs that load.
 */
package com.ph.arch.lib.common.business.sign

import android.text.TextUtils
import android.util.Base64
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.PHBaseApplication
import com.ph.arch.lib.common.business.utils.AesCipherUtil
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.ChannelUtil
import com.ph.arch.lib.common.business.utils.log.LogUtil
import java.nio.charset.StandardCharsets
import java.util.Random
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class CountSignManager {
    companion object {
        /**
         * Preference key name under which the encrypted sign key is stored, built once per process
         * from the key prefix and the app channel.
         */
        private val encodeKey =
            AppConfig.getKeyPrefix() + "encode_key_" + ChannelUtil
                .getChannel(PHBaseApplication.get()?.applicationContext)

        fun getEncodeKey() = encodeKey
    }
    private val transformation = "AES/ECB/PKCS5Padding"
    private val charset = StandardCharsets.UTF_8

    private fun encrypt(source: String) : String {
        LogUtil.log("CountSignManager", "encrypt:${source}")
        var byteResult: ByteArray? = null
        try {
            val entity = AppConfig
            if (TextUtils.isEmpty(entity.getSignKey())){
                val encodeKeyCipher = AppShareUtil.getInstance().getString(encodeKey)
                entity.setSignKey(AesCipherUtil.decrypt(encodeKeyCipher, AesCipherUtil.getSecretKey()))
            }
            // The last character of the sign key holds the nonce length, the rest is the AES key
            val signEncodeKey = entity.getSignKey()!!.substring(0, entity.getSignKey()!!.length - 1)
            val cipher = Cipher.getInstance(transformation)
            // The remaining key characters, taken as UTF-8 bytes, must come to 16, 24 or 32 bytes
            // for AES to accept them.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(signEncodeKey.toByteArray(charset), "AES"))
            byteResult = cipher.doFinal(source.toByteArray(charset))
        } catch (e: Exception) {
            byteResult = e.message?.toByteArray(charset)
            LogUtil.log("CountSignManager", "signEncodeKeyException:${e.message}")
        }
        // Base64 with NO_WRAP keeps the output on one line before the fixed prefix is prepended.
        val encodeToBytes = Base64.encode(byteResult, Base64.NO_WRAP)
        return "pp04" + String(encodeToBytes)
    }

    private fun generateNonce() : String {
        // Stays 7 when the sign key cannot be loaded or its last character is not a digit.
        var length = 7
        val entity = AppConfig
        if (!TextUtils.isEmpty(entity.getSignKey())){
            try {
                // Reads the final character as a number; e.g. a key ending in '9' gives a
                // 9-character nonce.
                val max = entity.getSignKey()!!.substring(entity.getSignKey()!!.length - 1, entity.getSignKey()!!.length).toInt()
                length = max
                LogUtil.log("CountSignManager", "生成随机数的长度：$max")
            }catch (e: Exception){
                LogUtil.log("CountSignManager", "加密key最后一个数字长度转换异常：${e.message}，随机数长度$length")
            }
        }else {
            // The empty default means a missing stored value leaves the key unset and the length
            // at 7.
            val encodeKeyCipher = AppShareUtil.getInstance().getString(encodeKey, "")
            if (!TextUtils.isEmpty(encodeKeyCipher)) {
                entity.setSignKey(AesCipherUtil.decrypt(encodeKeyCipher, AesCipherUtil.getSecretKey()))
                length = entity.getSignKey()?.lastOrNull()?.toString()?.toIntOrNull() ?: length
            }
        }
        var uuid = UUID.randomUUID().toString()
        // Removing the dashes from the random UUID leaves 32 hex characters.
        val split = uuid.split("-")
        uuid = ""
        for (index in split.indices) {
            uuid += split[index]
        }
        if (!TextUtils.isEmpty(uuid) && uuid.length < length){
            val count = length - uuid.length
            val random = Random()
            for (index in 0 until count){
                uuid += random.nextInt(10)
            }
        }
        // Keeps the first length characters; e.g. a length of 7 takes the first 7 hex characters
        // of the dashless UUID.
        uuid = uuid.substring(0, length)
        LogUtil.log("CountSignManager", "uuid:$uuid")
        return uuid
    }

    private fun extractApiPath(url: String?) : String {
        if (!TextUtils.isEmpty(url)) {
            // Strips the scheme, then cuts from the first slash and drops the query; e.g.
            // "host/a/b?x=1" becomes "/a/b?x=1" and then "/a/b". A URL with no slash after the
            // host keeps the host itself.
            var path = url?.replace("https://", "")?.replace("http://", "")
            val indexOfPath = path?.indexOf("/")
            if (indexOfPath != null && indexOfPath > -1){
                path = path?.substring(indexOfPath)
            }
            val indexOfParam = path?.indexOf("?")
            if (indexOfParam != null && indexOfParam > -1){
                path = path?.substring(0, indexOfParam)
            }
            LogUtil.log("CountSignManager", "api:$path")
            return path ?: ""
        }
        return ""
    }

    fun signUrl(url: String) : String {
        val nonce = generateNonce()
        val api = extractApiPath(url)
        // Adds the AppConfig counter value to the current epoch milliseconds; e.g. a counter of
        // 500 at 1000 ms yields 1500.
        val timestamp = AppConfig.getCounter().get() + System.currentTimeMillis()
        // The plaintext is nonce, path, timestamp and "04" with no separators; e.g. nonce abc1234,
        // path /a/b and timestamp 1500 give abc1234/a/b150004.
        return encrypt("$nonce$api$timestamp" + "04")
    }
}
