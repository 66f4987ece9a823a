package com.hp.purchase.models

/**
 * <p>
 * 筛选的event
 */
data class PoFilterEventBean(
    val materialId: String?,
    val sourceId: String?,
    val barcode: String?,
    val selectType: Int,
    val inboundSourceType: Int = -1,
    val writeSourceBillNo: String? = null
)
