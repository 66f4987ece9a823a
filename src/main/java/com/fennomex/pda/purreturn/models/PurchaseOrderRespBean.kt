/*
 * Purchase order summary whose display text is its bill number.
 */
package com.fennomex.pda.purreturn.models

class PurchaseOrderRespBean : IQueryPopData {
    var id: String? = null
    var billNo: String? = null
    var supplierCode: String? = null
    var supplierId: String? = null
    var supplierName: String? = null
    /**
     * Shows an empty string when billNo is null.
     */
    override fun getShowData(): String = billNo?:""
}
