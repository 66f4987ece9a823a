/*
 * Pages sales-out home data for one account through the repository's queryHomeData. The first
 * window uses initialHandler and later windows use pageHandler.
 */
package com.hp.inventory.paging

import com.hp.inventory.ui.home.SaleHomeActivity
import com.hp.salesout.models.SaleHomeBean
import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource
import com.ph.arch.lib.common.business.utils.log.LogUtil
import app.purchase.api.SaleOutRepository

class SaleHomeDataSource(private val accountId: String?) : LimitPagingBaseDataSource<SaleHomeBean>() {

    private val repository by lazy { SaleOutRepository() }

    override fun loadAfterLimit(offset: Int, limit: Int) {
        // The log line runs after queryHomeData returns and uses SaleHomeActivity's TAG, so page
        // loads appear in the same trace as factory creation.
        repository.queryHomeData(accountId,offset,limit,pageHandler)
        LogUtil.log(SaleHomeActivity.TAG,"queryHomeDataState:loadAfter")
    }

    override fun loadInitialLimit(offset: Int, limit: Int) {
        repository.queryHomeData(accountId,offset,limit,initialHandler)
        LogUtil.log(SaleHomeActivity.TAG,"queryHomeDataState:loadInitial")
    }

}
