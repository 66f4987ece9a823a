/*
 * Loads the filtered scrap-record list page by page. Each load sends the same seven filter values,
 * a page size and a page number to StockRemoteRepository.searchFilteredRecords. Results are
 * delivered through the base class's initialHandler or pageHandler.
 */
package com.hp.sware.paging

import androidx.paging.PageKeyedDataSource
import app.pick.remote.StockRemoteRepository
import com.hp.sware.models.SwRecordBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class SwDataSource(

    private val batchNo: String?,
    private val materialId: String?,
    private val id: String?,
    private val selectType: Int,
    private val sourceType: Int?,
    private val handwrittenSourceNo: String?,
    private val workOrderId: String?

) : PagingBaseDataSource<SwRecordBean>() {


    /**
     * The repository is created on the first load and then reused for every later page.
     */
    private val api by lazy { StockRemoteRepository() }


    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, SwRecordBean>
    ) {

        // Calls the base class before sending the request.
        super.loadAfter(params, callback)
        // The page number comes from params.key, and results go to pageHandler rather than
        // initialHandler.
        api.searchFilteredRecords(
            batchNo,
            materialId,
            id,
            selectType,
            sourceType,
            handwrittenSourceNo,
            workOrderId,
            params.requestedLoadSize, params.key, pageHandler
        )


    }

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, SwRecordBean>
    ) {

        // The initial load requests params.requestedLoadSize rows and reports through
        // initialHandler.
        super.loadInitial(params, callback)

        // The first page is always page 1
        api.searchFilteredRecords(
            batchNo,
            materialId,
            id,
            selectType,
            sourceType,
            handwrittenSourceNo,
            workOrderId,
            params.requestedLoadSize, 1, initialHandler
        )
    }


}
