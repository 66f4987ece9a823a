/*
 * Carries a material request identified by barcode, id and current storage location.
 */
package com.hp.salesout.models

/**
 * Only ignoreMto, outboundSourceType and materialId can be changed after construction.
 */
data class MaterialReqBean(
    val barcode: String?,
    val id: String?,
    val currentStorageLocationCode: String?,
    val currentStorageLocationId: String?,
    val forceOut: Int = 0,
    val stockAccountId: String? = null,
    val saleDeliverGoodsDetaiId: String? = null,
    var ignoreMto: Int = 0,
    var outboundSourceType: Int = -1,
    var materialId: String? = null
)
