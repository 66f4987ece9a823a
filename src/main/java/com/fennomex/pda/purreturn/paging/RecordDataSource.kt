/*
 * Pages record search results for a fixed filter request. Both loads call the same repository
 * search with the given offset and limit, and differ only in which inherited handler receives the
 * result.
 */
package com.fennomex.pda.purreturn.paging

import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource
import com.fennomex.pda.purreturn.models.RecordFilterReqBean
import com.fennomex.pda.purreturn.models.RecordRespBean
import com.fennomex.pda.purreturn.repository.PurReturnRepository

class RecordDataSource(private var reqBean: RecordFilterReqBean) : LimitPagingBaseDataSource<RecordRespBean>() {
    /**
     * Created lazily, on the first load.
     */
    private val repository by lazy { PurReturnRepository() }

    override fun loadAfterLimit(offset: Int, limit: Int) {
        repository.searchRecords(reqBean, offset, limit, pageHandler)
    }

    override fun loadInitialLimit(offset: Int, limit: Int) {
        repository.searchRecords(reqBean, offset, limit, initialHandler)
    }
}
