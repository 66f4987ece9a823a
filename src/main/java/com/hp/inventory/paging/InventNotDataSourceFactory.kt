/*
 * Same pattern as InventDataSourceFactory but for InventNotDataSource, adding productCode and a
 * non-null fuzzyName; create passes all seven filters in constructor order each call.
 */
package com.hp.inventory.paging

import com.hp.inventory.models.InventRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class InventNotDataSourceFactory(private val accountId: String?, private val warehouseCode: String?, private val startDate: String?, private val endDate: String?, private val productCode: String?, private val status: Int, private val fuzzyName: String) : BaseDataSourceFactory<InventRecordBean>() {

    override fun create(): BaseDataSource<InventRecordBean> {
        return InventNotDataSource(accountId, warehouseCode, startDate, endDate, productCode, status, fuzzyName)
    }
}
