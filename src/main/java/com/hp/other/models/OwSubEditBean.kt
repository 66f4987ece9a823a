/*
 * Carries one material line's identifiers, location and quantity; the properties in the body are
 * assigned after construction and, by the data class rule, are left out of equals, hashCode,
 * toString and copy.
 */
package com.hp.other.models

data class OwSubEditBean(
    val materialId: String,
    val materialSpec:String?,
    val barcode: String?,
    val batchNo: String?,
    val mto: String?,
    val prepBatchNo: String?,
    val prepNo: String?,
    val qty: String?,
    val stockStatus: Int,
    val storageLocationId: String,
    val warehouseId: String,
    val primaryTableId: String?
) {
    var assistantUnitId:String?=null
    var endSerialno:String?=null
    var serialNoPre:String?=null
    var startSerialno:String?=null
    var stockUnitConversionRate:String?=null
    var stockUnitQty:String?=null
}
