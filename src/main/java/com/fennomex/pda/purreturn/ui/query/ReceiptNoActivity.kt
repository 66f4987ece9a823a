/*
 * Shows a paged, refreshable list of receipt lines loaded for the request in the launch intent,
 * and lets the user pick one. The delegate gets any previously chosen id, the view model loads
 * pages, and one shared observer submits each page list to the adapter. Picking a row redraws it,
 * posts the item on the bus key receive_data and closes the screen.
 */
package com.fennomex.pda.purreturn.ui.query

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.bean.AdapterDelegateCallBackData
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import com.fennomex.pda.purreturn.LayoutRes2
import com.fennomex.pda.purreturn.adapter.PurReceiveDataDelegate
import com.fennomex.pda.purreturn.models.PurInfoReqBean
import com.fennomex.pda.purreturn.models.QueryPurInfoRespBean
import com.fennomex.pda.purreturn.vm.PurReturnViewModel

class ReceiptNoActivity : PDABaseRefreshListActivity() {
    companion object {
        /**
         * @param currentReceiptId 不为空时，表示该收货行被选择过
         */
        fun start(activity: Context, reqBean: PurInfoReqBean, currentReceiptId: String?) =
            Intent(activity, ReceiptNoActivity::class.java).let {
                it.putExtra("data", reqBean)
                it.putExtra("currentReceiptId", currentReceiptId)
                activity.startActivity(it)
            }
    }

    private var adapter: BasePagingAdapter<QueryPurInfoRespBean>? = null
    private var adapterDelegate: PurReceiveDataDelegate? = null
    /**
     * Lateinit and assigned only in initData2, so inject and refresh must run after it or the
     * access throws.
     */
    private lateinit var dataObserver: Observer<NetStateResponse<PagedList<QueryPurInfoRespBean>>>

    private val viewModel: PurReturnViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(PurReturnViewModel::class.java)
    }

    private lateinit var reqBean: PurInfoReqBean
    private var currentReceiptId: String? = null

    override fun title(): String = "请选择收货行"

    override fun getRecyclerViewAdapter(): RecyclerView.Adapter<*> {
        // The previous id is read in initView and is non-null only when a line was chosen before.
        adapterDelegate = PurReceiveDataDelegate(currentReceiptId, object : ResultCallback<AdapterDelegateCallBackData<QueryPurInfoRespBean>> {
            override fun onCall(it: AdapterDelegateCallBackData<QueryPurInfoRespBean>) {
            // A negative old position means nothing was selected before, so only the new row is
            // redrawn; with old 2 and new 5, rows 2 and 5 both rebind.
            if (it.oldPosition >= 0)
                adapter?.notifyItemChanged(it.oldPosition)
            adapter?.notifyItemChanged(it.newPosition)
            LiveDataBus.get().with("receive_data", QueryPurInfoRespBean::class.java).postValue(it.data)
            finish()
            }
        })
        adapter = BasePagingAdapter(adapterDelegate!!, LayoutRes2.purreturn_item_receipt_no)
        return adapter!!
    }

    override fun initData2() {
        dataObserver = loadObserver({ adapter?.submitList(it) }, false)
        viewModel.loadQueryPurInfoPages(reqBean)
    }

    override fun initListener() {
    }

    override fun initView() {
        // The request is only assigned when the extra exists; start always puts it, and the later
        // load needs it set.
        intent.getParcelableExtra<PurInfoReqBean>("data")?.let { reqBean = it }
        currentReceiptId = intent.getStringExtra("currentReceiptId")
        super.initView()
    }

    override fun inject() {
        viewModel.queryPurInfoPages.observe(this, dataObserver)
    }

    /**
     * Detaching before the reload and reattaching after keeps exactly one observer on whatever
     * queryPurInfoPages holds once loading restarts.
     */
    override fun refresh() {
        viewModel.queryPurInfoPages.removeObserver(dataObserver)
        viewModel.loadQueryPurInfoPages(reqBean)
        viewModel.queryPurInfoPages.observe(this, dataObserver)
    }
}
