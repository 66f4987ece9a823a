/*
 * Holds the scrap-list filter values, with the same fields in the same order and types as
 * SwDataSource's constructor.
 */
package com.hp.sware.models

data class SwFilterEventBean(
    val batchNo: String?,
    val materialId: String?,
    val id: String?,
    val selectType: Int,
    val sourceType: Int? = -1,
    val handwrittenSourceNo: String? = null,
    val workOrderId: String? = null,

    )
