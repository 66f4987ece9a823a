/*
 * Material record whose display text joins code and name with a comma.
 */
package com.fennomex.pda.purreturn.models

class MaterialRespBean : IQueryPopData {
    var id: String? = null
    var materialCode: String? = null
    var materialName: String? = null
    var materialSpec: String? = null
    var barcodeType: Int? = null
    override fun getShowData(): String {
        // A null code or name prints as the text "null", e.g. "null,Bolt".
        return materialCode + "," + materialName
    }

}
