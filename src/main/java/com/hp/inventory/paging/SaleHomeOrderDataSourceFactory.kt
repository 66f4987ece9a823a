/*
 * Builds a new SaleHomeOrderDataSource per create() call and logs the same getDataSource message
 * as SaleHomeDataSourceFactory, so a trace needs context to tell which factory ran.
 */
package com.hp.inventory.paging

import com.hp.inventory.ui.home.SaleHomeActivity
import com.hp.salesout.models.SaleHomeBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory
import com.ph.arch.lib.common.business.utils.log.LogUtil

class SaleHomeOrderDataSourceFactory(private val accountId: String?) : BaseDataSourceFactory<SaleHomeBean>() {
    override fun create(): BaseDataSource<SaleHomeBean> {
        LogUtil.log(SaleHomeActivity.TAG,"queryHomeDataState:getDataSource")
        return SaleHomeOrderDataSource(accountId)
    }


}
