/*
 * Each createDataSource call builds a new PurOrderDataSource from the factory's current query and
 * queryType, which start as null and 0.
 */
package com.hp.purchase.paging

import com.hp.purchase.models.PurchaseOrderBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class PurOrderDataSourceFactory: BaseDataSourceFactory<PurchaseOrderBean>() {

    private var query: String? = null

    private var queryType = 0

    override fun createDataSource(): BaseDataSource<PurchaseOrderBean> {
        return PurOrderDataSource(query, queryType)
    }
}
