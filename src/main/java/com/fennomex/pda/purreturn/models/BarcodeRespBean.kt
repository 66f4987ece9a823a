/*
 * Holds one barcode; its display text is empty when unset.
 */
package com.fennomex.pda.purreturn.models

class BarcodeRespBean : IQueryPopData {
    var barcode: String? = null
    override fun getShowData(): String = barcode ?: ""
}
