package com.ph.commonlib.utils

import java.math.BigDecimal

/**
 * Parses quantity strings into BigDecimal and trims trailing zeros for display. Input that is
 * null, empty or not a number becomes zero, or "" in removeTrailingZeros.
 */
class DataPrecisionUtil {
    companion object {

        /**
         * For example, "12.500" gives "12.5", "3.00" gives "3", and "0.00" gives "0". A string
         * without '.' is returned unchanged.
         */
        private fun formatFloatValue(qty: String): String {
            if ("0" == qty) {
                return qty
            }
            if (!qty.contains(".")) {
                return qty
            }
            var index = 0
            // 从末尾去掉多余的 0，遇到小数点时连同小数点一起去掉
            for (i in qty.length - 1 downTo 0) {
                if (qty[i] == '.') {
                    return qty.substring(0, i)
                } else if (qty[i] != '0') {
                    index = i + 1
                    break
                }
            }
            return qty.substring(0, index)
        }

        /**
         * Text that cannot be parsed becomes BigDecimal.ZERO, whose string is "0", so it returns
         * "0".
         */
        fun getFormatValue(qty: String?): String {
            val qty = getQty(qty)
            return formatFloatValue(qty.toString())
        }

        fun getQty(qty: String?): BigDecimal {
            if (qty.isNullOrEmpty()) {
                return BigDecimal.ZERO
            }
            return try {
                BigDecimal(qty)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        }


        /**
         * toPlainString keeps a stripped "100" as "100" instead of "1E+2". For example, "1.2300"
         * gives "1.23".
         */
        fun removeTrailingZeros(qty: String?): String {
            if (qty.isNullOrEmpty()) {
                return ""
            }
            return try {
                BigDecimal(qty).stripTrailingZeros().toPlainString()
            } catch (e: Exception) {
                ""
            }
        }
    }
}
