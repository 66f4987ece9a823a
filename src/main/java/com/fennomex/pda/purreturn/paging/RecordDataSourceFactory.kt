/*
 * Makes a fresh RecordDataSource on each create call, and all of them share the one filter request
 * passed to the factory.
 */
package com.fennomex.pda.purreturn.paging

import com.ph.arch.lib.base.repository.BaseDataSourceFactory
import com.fennomex.pda.purreturn.models.RecordFilterReqBean
import com.fennomex.pda.purreturn.models.RecordRespBean

class RecordDataSourceFactory(private var reqBean: RecordFilterReqBean) : BaseDataSourceFactory<RecordRespBean>() {
    override fun create(): RecordDataSource = RecordDataSource(reqBean)
}
