/*
 * Carries a filter selection by bill, material or barcode.
 */
package com.hp.salesout.models

/**
 * Only sourceType is mutable, and it defaults to 20.
 */
data class SaleFilterEventBean(
    val billId: String?,
    val materialId: String?,
    val barcode: String?,
    val selectType: Int,
    val saleOrderId: String? = null,
    val writeSourceBillNo: String? = null,
    var sourceType:Int = 20
)
