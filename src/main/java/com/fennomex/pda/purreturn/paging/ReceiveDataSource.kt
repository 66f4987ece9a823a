/*
 * Loads pages of purchase info for the request it was built with. The first page's result goes to
 * the inherited initial handler, and later pages go to the inherited page handler.
 */
package com.fennomex.pda.purreturn.paging

import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource
import com.fennomex.pda.purreturn.models.PurInfoReqBean
import com.fennomex.pda.purreturn.models.QueryPurInfoRespBean
import com.fennomex.pda.purreturn.repository.PurReturnRepository

class ReceiveDataSource(private var reqBean: PurInfoReqBean) : LimitPagingBaseDataSource<QueryPurInfoRespBean>() {
    /**
     * Built on the first load, not at construction.
     */
    private val repository by lazy { PurReturnRepository() }

    override fun loadAfterLimit(offset: Int, limit: Int) {
        repository.queryPurInfoPage(reqBean, offset, limit, pageHandler)
    }

    override fun loadInitialLimit(offset: Int, limit: Int) {
        repository.queryPurInfoPage(reqBean, offset, limit, initialHandler)
    }
}
