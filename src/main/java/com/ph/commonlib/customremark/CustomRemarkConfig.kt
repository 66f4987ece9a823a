/*
 * Shared limits and helpers for remark values: a length cap, a number-format check and option
 * value extraction.
 */
package com.ph.commonlib.customremark

/** 默认最大长度 */
const val DEFAULT_MAX_LENGTH = 256

/** 数字格式正则：可带负号，整数部分无前导零，可带小数部分 */
val NUMBER_PATTERN = Regex("^-?(0|[1-9][0-9]*)(\\.[0-9]+)?$")

/** 从 optionValueList 中获取所有选项值 */
fun StockAttributeItemBean.optionValues(): List<String> {
    // A null option list gives an empty list, and options with a null attributeValue are dropped.
    return optionValueList?.mapNotNull { it.attributeValue } ?: emptyList()
}

/** 校验数字格式（客户端判断合法性） */
fun isValidRemarkNumber(value: String): Boolean =
    NUMBER_PATTERN.matches(value)
