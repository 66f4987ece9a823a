/*
 * Shows the same SaleFifoBean list as FifoActivity, and also passes a sourceFrom int from the
 * launching intent to SaleFifoTypedDelegate. If the JSON fails to parse, the screen shows an empty
 * list instead.
 */
package com.hp.salesout.ui.fifo

import android.content.Context
import android.content.Intent
import com.hp.salesout.LayoutIds
import com.hp.salesout.adapter.SaleFifoTypedDelegate
import com.hp.salesout.models.SaleFifoBean
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.commonlib.base.PDABaseRefreshListActivity

class FifoActivityV2 : PDABaseRefreshListActivity() {

    companion object {

        /**
         * sourceFrom travels as its own extra and defaults to 0 on the receiving side if it is
         * missing.
         */
        fun launch(context: Context, json: String, sourceFrom: Int) {
            context.startActivity(Intent(context, FifoActivityV2::class.java).apply {
                putExtra("extra", json)
                putExtra("sourceFrom", sourceFrom)
            })
        }
    }

    override fun inject() {

    }

    override fun title(): String = "先进先出批次浏览"

    private val adapter: BaseListAdapter<SaleFifoBean> by lazy {
        // The lazy body runs after construction, so the field's own "= 0" initializer has already
        // run. The value read here then sticks. A non-lazy initializer would be overwritten by
        // that later "= 0".
        sourceFrom = intent.getIntExtra("sourceFrom", 0)
        BaseListAdapter(ArrayList(), SaleFifoTypedDelegate(sourceFrom), LayoutIds.sout_fifo_list_item_layout)
    }

    private var sourceFrom: Int = 0

    override fun initListener() {

    }

    override fun refresh() {

    }

    override fun initData2() {
        // Pull-to-refresh is disabled because refresh is empty.
        refreshLayout.isEnabled = false
        val fifoJson = intent.getStringExtra("extra")
        // Any exception from parsing is printed and replaced by an empty list, so the screen still
        // opens.
        try {
            val t = JsonUtil.fromJson<ArrayList<SaleFifoBean>>(fifoJson, FifoV2ListTypeToken())
            adapter.setList(t)
        } catch (ex: Exception) {
            ex.printStackTrace()
            adapter.setList(ArrayList())
        }

    }

    override fun getRecyclerViewAdapter(): BaseListAdapter<SaleFifoBean> = adapter
}
