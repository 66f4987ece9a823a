/*
 * Checks one edit to a decimal number field, with parameters in the order of InputFilter.filter.
 * It returns "" to drop the input, "0." to replace it, or null to keep it as typed.
 */
package com.ph.commonlib.utils

import android.text.Spanned

class NumberFilter {

    companion object {
        fun supportNumFilter(
            decimalLimit: Int,
            integerLimit: Int,
            source: CharSequence?,
            start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): String? {

            // 小数部分不能大于 声明的小数位
            val tailLength = dest.length - dstart

            if (source == " ") {
                return ""
            }

            if (source == null) {
                return ""
            }

            //输入 . 的时候判断是否已经有小数位,  再判断是否大于最大小数位 decimalLimit
            if (source == "." && (tailLength > decimalLimit || dest.replaceRange(dstart, dend, "").contains("."))) {
                return ""
            }

            //输入 . 且.之前无任何数字时，给.之前补全 0.
            if (source == "." && dest.isEmpty() || dstart == 0 && source == ".") {
                return "0."
            }

            //首位是0（整数位只有0）时 在首位右加小数形式
            if ("0" == dest.toString() && dstart != 0 && source != ".") {
                return ""
            }

            //判断 dest 是否含有小数,有小数位时判断 当前输入内容的小数位长度减去新增的小数位长度之后是否大于最大小数位 decimalLimit
            if (dest.toString().contains(".")) {
                // Example dest "123.45": the dot is at index 3, the integer part has 3 digits and
                // the fraction 2. With integerLimit 3, a digit at dstart 2 is rejected; with
                // decimalLimit 2, one at dstart 5 is rejected.
                val indexLength = dest.toString().indexOf(".")
                val index = dest.toString().substring(indexLength + 1).length
                val intPartIndex = dest.toString().substring(0, indexLength).length

                //当输入在原始小数点之前且真的大于最大整数值，不会添加
                if (dstart <= indexLength && integerLimit > 0 && intPartIndex >= integerLimit) {
                    return ""
                } else if (dstart > indexLength && decimalLimit > 0 && index >= decimalLimit) {
                    return ""
                }
            } else {
                //没有小数位时，判断当前整数部分大小和最大整数长度比较，dest.length 为已经输入的长度，源输入无法添加到输入框中
                if (integerLimit in 1..dest.length && source != ".") {
                    return ""
                }
            }
            return null
        }
    }
}
