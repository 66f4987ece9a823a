/*
 * Makes a new PurchaseDataSource each time one is requested, always passing the six filter values
 * captured at construction, so every source built here runs the same query.
 */
package com.hp.salesout.paging

import com.hp.purchase.models.PurchaseRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

/** Pages of purchase receiving history (queryPurDelivery) for one filter set. */
class PurchaseDataSourceFactory(
    private val barcode: String?,
    private val sourceId: String?,
    private val materialId: String?,
    private val selectType: Int,
    private val inboundSourceType: Int,
    private val writeSourceBillNo: String?,
) : BaseDataSourceFactory<PurchaseRecordBean>() {
    override fun createDataSource(): BaseDataSource<PurchaseRecordBean> {
        // The argument order must match PurchaseDataSource's constructor, because four of the
        // arguments share the type String?.
        return PurchaseDataSource(barcode, sourceId, materialId, selectType, inboundSourceType, writeSourceBillNo)
    }
}
