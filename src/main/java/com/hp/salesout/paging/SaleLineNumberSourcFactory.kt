/*
 * Builds a fresh SaleLineNumberSource for each createDataSource call, always handing it the id and
 * material id given to this factory.
 */
package com.hp.salesout.paging

import com.hp.salesout.models.SaleRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class SaleLineNumberSourcFactory(id: String, materialId: String) :
    BaseDataSourceFactory<SaleRecordBean>() {
    private val saleId = id
    private val materialCode = materialId

    override fun createDataSource(): BaseDataSource<SaleRecordBean> {
        return SaleLineNumberSource(saleId, materialCode)
    }
}
