/*
 * Stores the count record filters and builds a new InventDataSource from them, in constructor
 * order, on each create call.
 */
package com.hp.inventory.paging

import com.hp.inventory.models.InventRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class InventDataSourceFactory(private val accountId: String?, private val warehouseCode: String?, private val startDate: String?, private val endDate: String?, private val status: Int) : BaseDataSourceFactory<InventRecordBean>() {

    override fun create(): BaseDataSource<InventRecordBean> {
        return InventDataSource(accountId, warehouseCode, startDate, endDate, status)
    }
}
