/*
 * Each time the paging framework asks for a data source, builds a new InventHomeDataSource bound
 * to the stored accountId.
 */
package com.hp.inventory.paging

import com.hp.inventory.models.InventHomeBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class InventHomeDataSourceFactory(private val accountId: String?) : BaseDataSourceFactory<InventHomeBean>() {

    override fun create(): BaseDataSource<InventHomeBean> {
        return InventHomeDataSource(accountId)
    }

}
