/*
 * Immutable value holding six nullable filter strings and an integer selection type, compared by
 * content.
 */
package com.hp.displacement.models

data  class DlFilterEventBean(
    val barcode: String?,
    val materialId: String?,
    val stockId: String?,
    val distinationLocationId: String?,
    val sourceStockId: String?,
    val sourceLocationId: String?,
    val selectType: Int

)
