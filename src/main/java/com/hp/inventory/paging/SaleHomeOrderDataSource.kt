/*
 * Pages sales-out home list entries for one account. It mirrors SaleHomeDataSource but calls
 * queryHomeList instead of queryHomeData and logs the same messages, so log lines alone do not
 * tell the two sources apart.
 */
package com.hp.inventory.paging

import com.hp.inventory.ui.home.SaleHomeActivity
import com.hp.salesout.models.SaleHomeBean
import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource
import com.ph.arch.lib.common.business.utils.log.LogUtil
import app.purchase.api.SaleOutRepository

class SaleHomeOrderDataSource(private val accountId: String?) : LimitPagingBaseDataSource<SaleHomeBean>() {
    private val repository by lazy { SaleOutRepository() }

    override fun loadAfterLimit(offset: Int, limit: Int) {
        repository.queryHomeList(accountId,offset,limit,pageHandler)
        LogUtil.log(SaleHomeActivity.TAG,"queryHomeDataState:loadAfter")

    }

    override fun loadInitialLimit(offset: Int, limit: Int) {
        repository.queryHomeList(accountId,offset,limit,initialHandler)
        LogUtil.log(SaleHomeActivity.TAG,"queryHomeDataState:loadInitial")

    }
}
