/*
 * Works like PwDataSourceFactory but also passes categoryId and a startDate/endDate range. All
 * three may be null and are handed on as given, and each call makes a fresh PwDataSourceV2 with
 * the same values.
 */
package com.hp.pm.paging

import com.hp.pelteza.models.PwRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class PwDataSourceFactoryV2(private val warehouseId: Int, private val code: String?, private val name: String?,
                            private val status: String?, private val type: Int, private val categoryId: Int?,
                            private val startDate: String?, private val endDate: String?) : BaseDataSourceFactory<PwRecordBean>() {
    override fun createDataSource(): BaseDataSource<PwRecordBean> =
        PwDataSourceV2(warehouseId, code, name, status, type, categoryId, startDate, endDate)
}
