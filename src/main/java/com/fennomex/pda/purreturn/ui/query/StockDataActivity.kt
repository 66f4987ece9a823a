/*
 * Shows a paged, refreshable list of stock records for the request in the launch intent and
 * returns the one the user taps. The delegate is built with the earlier stock id, the view model
 * loads stock pages, and one observer feeds each page list to the adapter. A tap redraws the
 * affected rows, posts the item under the bus key stock_data and finishes.
 */
package com.fennomex.pda.purreturn.ui.query

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.bean.AdapterDelegateCallBackData
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import com.fennomex.pda.purreturn.LayoutRes2
import com.fennomex.pda.purreturn.adapter.StockDataDelegate
import com.fennomex.pda.purreturn.models.StockInfoRespBean
import com.fennomex.pda.purreturn.models.StockReqBean
import com.fennomex.pda.purreturn.vm.PurReturnViewModel

class StockDataActivity : PDABaseRefreshListActivity() {
    companion object {
        /**
         * @param currentStockId 不为空时，表示该行被选择过
         */
        fun start(activity: Context, reqBean: com.fennomex.pda.purreturn.models.StockReqBean, currentStockId: String?) =
            Intent(activity, StockDataActivity::class.java).let {
                it.putExtra("data", reqBean)
                it.putExtra("stockId", currentStockId)
                activity.startActivity(it)
            }
    }

    private var adapter: BasePagingAdapter<StockInfoRespBean>? = null
    private var adapterDelegate: StockDataDelegate? = null
    /**
     * Lateinit, set only in initData2; inject and refresh read it, so they depend on initData2
     * having run.
     */
    private lateinit var dataObserver: Observer<NetStateResponse<PagedList<StockInfoRespBean>>>

    private val viewModel: PurReturnViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(PurReturnViewModel::class.java)
    }

    private lateinit var reqBean: com.fennomex.pda.purreturn.models.StockReqBean
    private var stockId: String? = null

    override fun title(): String = "请选择库存账"

    override fun getRecyclerViewAdapter(): RecyclerView.Adapter<*> {
        // The stock id comes from the stockId extra set in initView; null means no row was chosen
        // before.
        adapterDelegate = StockDataDelegate(stockId, object : ResultCallback<AdapterDelegateCallBackData<StockInfoRespBean>> {
            override fun onCall(it: AdapterDelegateCallBackData<StockInfoRespBean>) {
            // An old position below zero means no earlier selection, so only the new row rebinds;
            // old 0 and new 3 refresh rows 0 and 3.
            if (it.oldPosition >= 0)
                adapter?.notifyItemChanged(it.oldPosition)
            adapter?.notifyItemChanged(it.newPosition)
            LiveDataBus.get().with("stock_data", StockInfoRespBean::class.java).postValue(it.data)
            finish()
            }
        })
        adapter = BasePagingAdapter(adapterDelegate!!, LayoutRes2.purreturn_item_stock)
        return adapter!!
    }

    override fun initData2() {
        dataObserver = loadObserver({ adapter?.submitList(it) }, false)
        viewModel.loadStockPages(reqBean)
    }

    override fun initListener() {
    }

    override fun initView() {
        // The extras are read before super.initView(), so the base setup sees the request and
        // stock id; the request stays unset if the extra is missing.
        intent.getParcelableExtra<StockReqBean>("data")?.let { reqBean = it }
        stockId = intent.getStringExtra("stockId")
        super.initView()
    }

    override fun inject() {
        viewModel.stockPages.observe(this, dataObserver)
    }

    /**
     * Removing the observer, reloading, then observing again leaves one observer on the stockPages
     * value present after the reload.
     */
    override fun refresh() {
        viewModel.stockPages.removeObserver(dataObserver)
        viewModel.loadStockPages(reqBean)
        viewModel.stockPages.observe(this, dataObserver)
    }
}
