/*
 * Pages MRRecordBean results filtered by material, bill number, barcode and selectType through
 * MaterialRecordApi.searchByBarcodeAndBill. The filters are fixed at construction, so changing any
 * of them needs a new instance.
 */
package com.hp.mr.paging

import com.hp.mr.models.MRRecordBean
import app.business.materialreturn.remote.MaterialRecordApi
import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource

class MRDataSource(
    private val materialId: String?,
    private val billNo: String?,
    private val barcode: String?,
    private val selectType: Int
) :
    LimitPagingBaseDataSource<MRRecordBean>() {
    /**
     * Created on the first load and then reused for every page this instance fetches.
     */
    private val service by lazy {
        MaterialRecordApi()
    }

    override fun loadInitialLimit(page: Int, pageSize: Int) {
        service.searchByBarcodeAndBill(
            materialId,
            billNo,
            barcode,
            selectType,
            page,
            pageSize,
            initialHandler
        )
    }

    /**
     * Uses the same filters as the first load; only the handler differs.
     */
    override fun loadAfterLimit(page: Int, pageSize: Int) {
        service.searchByBarcodeAndBill(
            materialId,
            billNo,
            barcode,
            selectType,
            page,
            pageSize,
            pageHandler
        )
    }
}
