/*
 * On every create() call, supplies a new SaleHomeDataSource for one account. Each request is
 * logged under SaleHomeActivity's TAG, so source creation shows up in the same trace as the loads.
 */
package com.hp.inventory.paging

import com.hp.inventory.ui.home.SaleHomeActivity
import com.hp.salesout.models.SaleHomeBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory
import com.ph.arch.lib.common.business.utils.log.LogUtil

class SaleHomeDataSourceFactory(private val accountId: String?) : BaseDataSourceFactory<SaleHomeBean>() {
    override fun create(): BaseDataSource<SaleHomeBean> {
        LogUtil.log(SaleHomeActivity.TAG,"queryHomeDataState:getDataSource")
        return SaleHomeDataSource(accountId)
    }


}
