/*
 * Immutable filter values; sourceType falls back to 99 when omitted.
 */
package com.hp.mr.models

data class MRFilterEventBean(
    val materialId: String?,
    val billNo: String?,
    val barcode: String?,
    val selectType: Int,
    val sourceType: Int = 99
)
