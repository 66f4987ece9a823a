/*
 * Immutable filter values; selectType defaults to 0 and sourceType to -1, while the rest may be
 * null.
 */
package com.hp.pelteza.models

data class PwFilterEventBean(
    val materialId: String?,
    val billId: String?,
    val cardCaseId: String?,
    val selectType: Int = 0,
    val sourceType: Int? = -1,
    val handwrittenSourceNo: String? = null, // 手写 来源单号
    val workOrderId: String? = null, // 工单 id
)
