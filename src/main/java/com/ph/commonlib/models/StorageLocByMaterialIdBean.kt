/*
 * Data class pairing a materialId with warehouse and storage-location codes, ids and names; only
 * defaultMaterialLocation cannot be null.
 */
package com.ph.commonlib.models

data class StorageLocByMaterialIdBean(
    val materialId: String?,
    val storageLocationCode: String?,
    val storageLocationId: String?,
    val storageLocationName: String?,
    val warehouseCode: String?,
    val warehouseId: String?,
    val warehouseName: String?,
    val defaultMaterialLocation: Boolean,


)
