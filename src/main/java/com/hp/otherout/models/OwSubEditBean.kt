/*
 * Carries one row of stock data for a material, warehouse and storage location, holding most
 * values as nullable strings and stockStatus as an Int.
 */
package com.hp.otherout.models

data class OwSubEditBean(
    val materialId: String,
    val materialSpec: String?,
    val barcode: String?,
    val batchNo: String?,
    val mto: String?,
    val prepBatchNo: String?,
    val prepNo: String?,
    val qty: String?,
    val sequenceNo: String?,
    val stockStatus: Int,
    val storageLocationId: String,
    val warehouseId: String,
    val primaryTableId: String?,
    val boxNo: String?,
    val lpn: String?,
    val cardNo: String?,
    val processNo: String?
) {

    /**
     * These body vars are left out of equals, hashCode, toString and copy, so copy() gives them
     * null again.
     */
    var assistantUnitId: String? = null

    var endSerialno: String? = null

    var id: String? = null

    var serialNoPre: String? = null

    var startSerialno: String? = null

    var stockUnitConversionRate: String? = null

    var stockUnitQty: String? = null

}
