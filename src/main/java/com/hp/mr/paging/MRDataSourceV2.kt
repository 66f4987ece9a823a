/*
 * Pages MRRecordBean results through MaterialRecordApi.searchBySourceType, using the same filters
 * as MRDataSource plus sourceType. Every load passes identical filters along with the page and
 * pageSize from the base class. The first page goes to initialHandler and later pages go to
 * pageHandler.
 */
package com.hp.mr.paging

import com.hp.mr.models.MRRecordBean
import app.business.materialreturn.remote.MaterialRecordApi
import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource

class MRDataSourceV2(
    private val materialId: String?,
    private val billNo: String?,
    private val barcode: String?,
    private val selectType: Int,
    private val sourceType: Int
) :
    LimitPagingBaseDataSource<MRRecordBean>() {
    /**
     * Built lazily on the first load, one per instance.
     */
    private val service by lazy {
        MaterialRecordApi()
    }

    override fun loadInitialLimit(page: Int, pageSize: Int) {
        service.searchBySourceType(
            materialId,
            billNo,
            barcode,
            selectType,
            sourceType,
            page,
            pageSize,
            initialHandler
        )
    }

    override fun loadAfterLimit(page: Int, pageSize: Int) {
        service.searchBySourceType(
            materialId,
            billNo,
            barcode,
            selectType,
            sourceType,
            page,
            pageSize,
            pageHandler
        )
    }
}
