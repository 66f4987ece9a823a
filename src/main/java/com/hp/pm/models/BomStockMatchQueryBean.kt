package com.hp.pm.models

/**
 * 出入库明细物料批号匹配库存查询参数bean
 */
data class BomStockMatchQueryBean(
    val materialId: String?,
    val barcode: String?,
    val batchNo: String?,
    val warehouseId: String?,
    val storageLocationId: String?,
    val mto: String?,
    val prepBatchNo: String?,
    val prepNo: String?,
    val cardNo: String?
)
