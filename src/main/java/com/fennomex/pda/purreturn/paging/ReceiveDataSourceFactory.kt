/*
 * Makes a new ReceiveDataSource on each create call, and hands every one the same request object
 * it was given.
 */
package com.fennomex.pda.purreturn.paging

import com.ph.arch.lib.base.repository.BaseDataSourceFactory
import com.fennomex.pda.purreturn.models.PurInfoReqBean
import com.fennomex.pda.purreturn.models.QueryPurInfoRespBean

class ReceiveDataSourceFactory(private var reqBean: PurInfoReqBean) : BaseDataSourceFactory<QueryPurInfoRespBean>() {
    override fun create(): ReceiveDataSource = ReceiveDataSource(reqBean)
}
