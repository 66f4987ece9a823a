/*
 * Creates a new SaleShipDataSource on every createDataSource call with the same eight filter
 * values, so each created source runs the same query.
 */
package com.hp.salesout.paging

import com.hp.salesout.models.SaleRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class SaleShipDataSourceFactory(
    private val saleId: String?,
    private val regionCode: String?,
    private val shipAddress: String?,
    private val warehouseId: Int?,
    private val pageSize: Int,
    private val carrierName: String?,
    private val trackingNo: String?,
    private val status: Int,
) : BaseDataSourceFactory<SaleRecordBean>() {

    override fun createDataSource(): BaseDataSource<SaleRecordBean> {
        // pageSize arrives in the data source as pageSize2; the other values keep their names and
        // their order.
        return SaleShipDataSource(
            saleId, regionCode, shipAddress, warehouseId, pageSize, carrierName, trackingNo, status
        )
    }
}
