/*
 * Optional search filter values; all default to null or 0, so OwFilterEventBean() sets none.
 */
package com.hp.otherout.models

data class OwFilterEventBean(
    val billNo: String? = null,
    val stockTypeInId: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val wareHouseId: String? = null,
    val storageLocationId: String? = null,
    val selectType: Int = 0
)
