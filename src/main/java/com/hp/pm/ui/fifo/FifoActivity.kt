/*
 * Shows a read-only list of PmFifoBean entries passed as JSON in the launching intent. start
 * builds that intent with the JSON and a sourceFrom value; initView reads sourceFrom before base
 * setup, and initData2 parses the JSON into the adapter.
 */
package com.hp.pm.ui.fifo

import android.content.Context
import android.content.Intent
import com.hp.pm.LayoutIds
import com.hp.pm.adapter.PickingFifoAdapter
import com.hp.pm.models.PmFifoBean
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.commonlib.base.PDABaseRefreshListActivity

class FifoActivity : PDABaseRefreshListActivity() {
    private val adapter: BaseListAdapter<PmFifoBean> by lazy {
        BaseListAdapter(
            ArrayList(),
            PickingFifoAdapter(sourceFrom),
            LayoutIds.pm_fifo_list_item_layout_v2
        )
    }

    override fun title(): String = "先进先出批次浏览"

    override fun getRecyclerViewAdapter(): BaseListAdapter<PmFifoBean> = adapter

    override fun initListener() {
    }

    override fun inject() {
    }

    override fun initData2() {
        // The list comes only from the intent, so pull-to-refresh is turned off and refresh() does
        // nothing.
        refreshLayout.isEnabled = false
        val list =
            JsonUtil.fromJson<ArrayList<PmFifoBean>>(intent.getStringExtra("extra"),
            PmFifoBeanListToken()
        )
        adapter.setData(list)
    }

    override fun refresh() {
    }

    /**
     * Defaults to 30, matching start and initView; it must be set before adapter is first read,
     * because the lazy block passes it to PickingFifoAdapter once.
     */
    private var sourceFrom = 30
    override fun initView() {
        sourceFrom = intent.getIntExtra("sourceFrom", 30)
        super.initView()
    }


    companion object {
        fun start(context: Context, json: String, integer: Int? = 30) {
            Intent(context, FifoActivity::class.java).apply {
                putExtra("extra", json)
                putExtra("sourceFrom", integer)
            }.also {
                context.startActivity(it)
            }
        }
    }
}
