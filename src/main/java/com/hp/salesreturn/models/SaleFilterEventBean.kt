/*
 * Immutable set of return-record filter criteria; when omitted, outboundSourceType is -1, and
 * saleOrderId and writeSourceBillNo are null.
 */
package com.hp.salesreturn.models

data class SaleFilterEventBean(
        val deliverOrder: String?,
        val materialId: String?,
        val startDate: String?,
        val endData: String?,
        val selectType: Int,
        val outboundSourceType: Int = -1,
        val saleOrderId: String? = null,
        val writeSourceBillNo: String? = null
)
