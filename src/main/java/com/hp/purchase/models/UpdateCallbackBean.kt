/*
 * Carries an updated item's position, ids, barcode and material fields.
 */
package com.hp.purchase.models

data class UpdateCallbackBean(
    val position: Int?,
    val id: String?,
    val parentId: String?,
    val barcode: String?,
    val materialCode: String?,
    val barcodeType: Int?,
)
