/*
 * Shows a list of SaleFifoBean records handed in as a JSON string under the "extra" intent extra.
 * launch builds that intent, initData2 parses it with FifoListTypeToken, and the result goes into
 * a lazily built adapter that the base class gets through getRecyclerViewAdapter.
 */
package com.hp.salesout.ui.fifo

import android.content.Context
import android.content.Intent
import com.hp.salesout.LayoutIds
import com.hp.salesout.adapter.SaleFifoDelegate
import com.hp.salesout.models.SaleFifoBean
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.commonlib.base.PDABaseRefreshListActivity

class FifoActivity : PDABaseRefreshListActivity() {

    companion object {

        /**
         * The JSON must be an array of SaleFifoBean objects, stored under the same "extra" key
         * that initData2 reads.
         */
        fun launch(context: Context, json: String) {
            context.startActivity(Intent(context, FifoActivity::class.java).apply {
                putExtra("extra", json)
            })
        }
    }

    override fun inject() {

    }

    override fun title(): String = "先进先出批次浏览"

    /**
     * Built on first access, by initData2 or getRecyclerViewAdapter, whichever comes first.
     */
    private val adapter: BaseListAdapter<SaleFifoBean> by lazy {
        BaseListAdapter(ArrayList(), SaleFifoDelegate(), LayoutIds.sout_fifo_list_item_layout)
    }

    override fun initListener() {

    }

    override fun refresh() {

    }

    override fun initData2() {
        // refresh does nothing, so pull-to-refresh is switched off.
        refreshLayout.isEnabled = false
        // No exception is caught here, so JSON that fails to parse propagates out of initData2.
        adapter.setList(JsonUtil.fromJson(intent.getStringExtra("extra"), FifoListTypeToken()))
    }

    override fun getRecyclerViewAdapter(): BaseListAdapter<SaleFifoBean> = adapter
}
