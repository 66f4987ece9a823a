/*
 * Loads shipping SaleRecordBean records by offset and limit instead of page keys, via
 * SaleOutRepository.queryFilteredRecords, filtered by sale, region, address, warehouse, carrier,
 * tracking number and status. Initial and later loads send identical filters and differ only in
 * offset, limit and whether initialHandler or pageHandler receives the result.
 */
package com.hp.salesout.paging

import app.purchase.api.SaleOutRepository
import com.hp.salesout.models.SaleRecordBean
import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource

class SaleShipDataSource(
    private val saleId: String?,
    private val regionCode: String?,
    private val shipAddress: String?,
    private val warehouseId: Int?,
    private val pageSize2: Int,
    private val carrierName: String?,
    private val trackingNo: String?,
    private val status: Int,
) : LimitPagingBaseDataSource<SaleRecordBean>() {

    private val apiHolder: SaleOutRepository by lazy { SaleOutRepository() }
    private fun getShipApi() = apiHolder

    override fun loadInitialLimit(offset: Int, limit: Int) {
        // Argument order differs from the constructor: carrierName and trackingNo come before
        // offset and limit, and pageSize2 is sent after warehouseId, separately from limit.
        getShipApi().queryFilteredRecords(
            saleId,
            regionCode,
            shipAddress,
            carrierName,
            trackingNo,
            offset,
            limit,
            warehouseId,
            pageSize2,
            status,
            initialHandler
        )
    }

    override fun loadAfterLimit(offset: Int, limit: Int) {
        getShipApi().queryFilteredRecords(
            saleId,
            regionCode,
            shipAddress,
            carrierName,
            trackingNo,
            offset,
            limit,
            warehouseId,
            pageSize2,
            status,
            pageHandler
        )
    }

}
