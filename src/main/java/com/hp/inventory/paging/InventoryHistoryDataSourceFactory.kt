/*
 * On every create() call, builds a new InventoryHistoryDataSource with the four stored filters, so
 * each source the paging framework requests carries the same filter values.
 */
package com.hp.inventory.paging

import com.hp.inventory.models.InventRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class InventoryHistoryDataSourceFactory(private val accountId: String?, private val warehouseCode: String?, private val startDate: String?, private val status: Int?) : BaseDataSourceFactory<InventRecordBean>() {

    override fun create(): BaseDataSource<InventRecordBean> {
        return InventoryHistoryDataSource(accountId, warehouseCode, startDate, status)
    }
}
