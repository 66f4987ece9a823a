/*
 * Bundles stock query parameters for one sale shop.
 */
package com.hp.salesout.models

/**
 * Only saleShopId is a non-null string.
 */
data class QueryStockBean(
    val saleShopId: String,
    val barcode: String?,
    val storageLocationId: String?,
    val filterFullStockOut: Boolean,
    val materialId: String?,
    val outboundSourceType: String?
)
