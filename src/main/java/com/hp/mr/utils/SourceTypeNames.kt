/*
 * Maps source type codes 0 to 40 to their display names; any other code, such as 50, gives an
 * empty string.
 */
package com.hp.mr.utils

/**
 * Names of the material return source types (PpReturnPicking), as the source type list shows them.
 */
object SourceTypeNames {
    fun getSourceTypeName(type: Int): String = when (type) {
        0 -> "无来源"
        10 -> "生产订单"
        20 -> "流转卡"
        30 -> "生产领料单"
        40 -> "生产退料单"
        else -> ""
    }
}
