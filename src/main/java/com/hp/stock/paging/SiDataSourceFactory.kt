/*
 * Builds a new SiDataSource over the same possibly null filter bean each time the base paging
 * factory asks for one.
 */
package com.hp.stock.paging

import com.hp.stock.models.SiEditBean
import com.hp.stock.models.SiRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class SiDataSourceFactory(private val editBean: SiEditBean?) : BaseDataSourceFactory<SiRecordBean>() {
    override fun createDataSource(): BaseDataSource<SiRecordBean> {
        return SiDataSource(editBean)
    }
}
