/*
 * Storage-location lookup result whose display text is only its code, falling back to an empty
 * string.
 */
package com.fennomex.pda.purreturn.models

/**
 * 查询获取货位信息
 * */
class StorageLocationRespBean : IQueryPopData {
    var id: String? = null
    var storageLocationCode: String? = null
    var storageLocationId: String? = null
    var storageLocationName: String? = null

    override fun getShowData(): String = storageLocationCode ?: ""
}
