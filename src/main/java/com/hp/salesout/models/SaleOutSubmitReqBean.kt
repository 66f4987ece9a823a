/*
 * Bundles an edited sale with warehouse, stock account and source fields; outboundSourceType
 * defaults to -1.
 */
package com.hp.salesout.models

data class SaleOutSubmitReqBean (
    val bean: SaleEditBean,
    val warehouseId: String?,
    val stockAccountId: String?,
    val saleDeliverGoodsDetaiId: String?,
    val outboundSourceType: Int = -1,
    val writeSourceBillNo: String? = null,
    val remark: String? = null,
    val customerId: String? = null
)
