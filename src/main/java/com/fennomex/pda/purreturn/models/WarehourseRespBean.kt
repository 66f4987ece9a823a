/*
 * Warehouse fuzzy-query result shown by its code alone.
 */
package com.fennomex.pda.purreturn.models

/**
 * 获取仓库模糊查询信息
 * */
class WarehourseRespBean : IQueryPopData {
    var id: String? = null
    var warehouseCode: String? = null
    var warehouseName: String? = null

    /**
     * A null warehouseCode gives empty text, not "null".
     */
    override fun getShowData(): String = warehouseCode ?: ""
}
