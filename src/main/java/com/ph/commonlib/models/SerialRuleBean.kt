/*
 * Data class whose id and markContent may be null; the three Ints cannot.
 */
package com.ph.commonlib.models

data class SerialRuleBean(
    val id: String?,
    val markContent: String?,
    val materialType: Int,
    val serialnoDigit: Int,
    val timeNumber: Int
)
