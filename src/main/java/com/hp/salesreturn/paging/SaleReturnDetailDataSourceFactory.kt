/*
 * Creates SaleReturnDetailDataSource instances for a single sale-return history query. Every new
 * source gets the same eight filters fixed at construction, including the date range and the sales
 * order id.
 */
package com.hp.salesreturn.paging

import com.hp.salesreturn.models.SaleReturnRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class SaleReturnDetailDataSourceFactory(
        private val sourceBillNo: String?,
        private val startDate: String?,
        private val endDate: String?,
        private val materialId: String?,
        private val selectType: Int,
        private val outboundSourceType: Int,
        private val saleOrderId: String?,
        private val writeSourceBillNo: String?
) : BaseDataSourceFactory<SaleReturnRecordBean>() {
    override fun createDataSource(): BaseDataSource<SaleReturnRecordBean> {
        // Arguments are positional and most of them are String?, so their order must match
        // SaleReturnDetailDataSource's constructor exactly.
        return SaleReturnDetailDataSource(sourceBillNo, startDate, endDate, materialId, selectType, outboundSourceType, saleOrderId, writeSourceBillNo)
    }
}
