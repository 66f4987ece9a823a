/*
 * Supplies the paging layer with new SaleReturnOutOrderDataSource instances that all share the
 * same five filter values.
 */
package com.hp.salesreturn.paging

import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class SaleReturnOutOrderDataSourceFactory(
        private val deliverOrder: String?,
        private val materialId: String?,
        private val selectType: Int,
        private val startDate: String?,
        private val endDate: String?
) : BaseDataSourceFactory<QueryDeliverOrderNumBean>() {
    /**
     * Each call builds a new source from the stored criteria; since they are vals, changing the
     * filters needs a new factory.
     */
    override fun createDataSource(): BaseDataSource<QueryDeliverOrderNumBean> {
        return SaleReturnOutOrderDataSource(deliverOrder, materialId, selectType, startDate, endDate)
    }
}
