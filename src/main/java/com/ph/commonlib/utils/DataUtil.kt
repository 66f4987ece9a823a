package com.ph.commonlib.utils

import android.text.TextUtils

import java.math.BigDecimal

/**
 * Null-tolerant conversions for numbers, field text and date strings.
 */
object DataUtil {


    /**
     * Null, empty or unparsable text gives BigDecimal.ZERO.
     */
    fun str2BigDecimal(str: String?): BigDecimal {
        return if (TextUtils.isEmpty(str)) {
            BigDecimal.ZERO
        } else {
            try {
                BigDecimal(str)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        }
    }

    /** The field's text as a String, "" for none. */
    fun editText2String(text: CharSequence?): String = text?.toString() ?: ""

    /**
     * Keeps only the first 10 characters of a longer date-time string. Null, empty or shorter
     * input is returned as it is.
     */
    fun formatDateByDay(dateTime:String?):String?{
        return if (dateTime.isNullOrEmpty() || dateTime.length <= 10){
            dateTime
        }else{
            dateTime.substring(0,10)
        }
    }
}
