/*
 * Carries nullable barcode, material, stock and storage-location filter values as one immutable
 * event.
 */
package com.hp.inventory.models

data class InventFilterEventBean(
    val barcode: String?,
    val materialId: String?,
    val stockId:String?,
    val storageLocationId: String?
)
