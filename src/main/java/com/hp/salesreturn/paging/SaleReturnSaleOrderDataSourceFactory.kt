/*
 * Supplies SaleReturnSaleOrderDataSource instances for the sales-order lookup, each with the bill
 * number, barcode, material id and source type given at construction.
 */
package com.hp.salesreturn.paging

import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class SaleReturnSaleOrderDataSourceFactory(
        private val billNo: String?,
        private val barcode: String?,
        private val materialId: String?,
        private val outboundSourceType: Int
) : BaseDataSourceFactory<QueryDeliverOrderNumBean>() {
    override fun createDataSource(): BaseDataSource<QueryDeliverOrderNumBean> {
        // Takes the same four arguments as the deliver-order factory but builds a different data
        // source.
        return SaleReturnSaleOrderDataSource(billNo, barcode, materialId, outboundSourceType)
    }
}
