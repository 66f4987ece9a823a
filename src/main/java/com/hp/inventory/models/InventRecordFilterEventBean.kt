/*
 * Bundles nullable person, material and date-range filters with a required integer selectType into
 * one immutable event.
 */
package com.hp.inventory.models

data class InventRecordFilterEventBean(
    val inventPerson: String?,
    val materialId: String?,
    val startDate: String?,
    val endDate: String?,
    val selectType: Int
)
