/*
 * Holds one stock account record as an immutable value: what the material is, its batch and box,
 * several quantity figures, and the warehouse, storage location, supplier and customer it belongs
 * to. Every quantity and weight is kept as a nullable String, so callers must parse it and handle
 * null before doing arithmetic.
 */
package com.hp.otherout.models

/**
 * As a data class, equality, hashCode and copy() cover every property, so two records with the
 * same id but any differing quantity are not equal; materialCategory, stockAttribute and
 * stockStatus are the only non-null Int fields.
 */
data class StockAccountRecordBean(
    val barcode: String?,
    val batchNo: String?,
    val boxNo: String?,
    val cardNo:String?,
    val customerCode: String?,
    val customerId: String?,
    val customerName: String?,
    val deliveryQty: String?,//出库数量
    val gmtCreate: String?,
    val gmtModified: String?,
    val id: String?,
    val initialQty: String?,//初始数量
    val lpn: String?,
    val materialCategory: Int,
    val materialCode: String?,//物料code
    val materialId: String?,
    val materialName: String?,//物料name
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
    val warehouseName: String?
)
