/*
 * Holds one stock account record as an immutable value with no behaviour of its own, grouping
 * material, batch, box and serial identifiers, customer and supplier details, warehouse and
 * storage location, and several quantity fields.
 */
package com.hp.salesreturn.models

/**
 * Quantities, weights, timestamps and ids are nullable strings, so callers must parse them and
 * handle null; the constructor requires only materialCategory, stockAttribute and stockStatus as
 * non-null Ints. As a data class, equals, hashCode and copy cover every constructor property.
 */
data class StockAccountRecordBean(
    val barcode: String?,
    val batchNo: String?,
    val boxNo: String?,
    val cardNo: String?,
    val customerCode: String?,
    val customerId: String?,
    val customerName: String?,
    val deliveryQty: String?,
    val gmtCreate: String?,
    val gmtModified: String?,
    val id: String?,
    val initialQty: String?,
    val lpn: String?,
    val materialCategory: Int,
    val materialCode: String?,
    val materialId: String?,
    val materialName: String?,
    val materialSpec: String?,
    val materialTypeCode: String?,
    val materialTypeName: String?,
    val mto: String?,
    val netWeight: String?,
    val prepBatchNo: String?,
    val prepNo: String?,
    val processNo: String?,
    val qty: String?,
    val sendQty: String?,
    val sequenceNo: String?,
    val sourceInitialId: String?,
    val stockAccountState: String?,
    val stockAttribute: Int,
    val stockStatus: Int,
    val storageLocationCode: String?,
    val storageLocationId: String?,
    val storageLocationName: String?,
    val storageLocationQty: String?,
    val supplierCode: String?,
    val supplierId: String?,
    val supplierName: String?,
    val sysQty: String?,
    val unitCode: String?,
    val unitId: String?,
    val unitName: String?,
    val warehouseCode: String?,
    val warehouseId: String?,
    val warehouseName: String?,
    val endSerialno:String?,
    val startSerialno:String?,
    val serialNoPre:String?
)
