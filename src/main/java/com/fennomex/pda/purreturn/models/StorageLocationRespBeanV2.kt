/*
 * Storage-location result that shows both code and name, unlike StorageLocationRespBean, which
 * shows only the code.
 */
package com.fennomex.pda.purreturn.models

/**
 * 获取货位信息
 * */
class StorageLocationRespBeanV2 : IQueryPopData {
    var id: String? = null
    var storageLocationCode: String? = null
    var storageLocationId: String? = null
    var storageLocationName: String? = null

    /**
     * A null code or name appears as the text "null", for example "A01,null".
     */
    override fun getShowData(): String {
        return "${storageLocationCode},${storageLocationName}"
    }
}
