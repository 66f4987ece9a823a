/*
 * Builds a fresh PwDataSource on each call for one warehouseId and type. The optional code, name
 * and status filters stay fixed for the factory's life.
 */
package com.hp.pm.paging

import com.hp.pelteza.models.PwRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class PwDataSourceFactory(private val warehouseId: Int, private val code: String?, private val name: String?,
                          private val status: String?, private val type: Int) : BaseDataSourceFactory<PwRecordBean>() {
    override fun createDataSource(): BaseDataSource<PwRecordBean> = PwDataSource(warehouseId, code, name, status, type)
}
