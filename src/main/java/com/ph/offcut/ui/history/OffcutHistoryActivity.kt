/*
 * Lists offcut stock-in records page by page, filtered by flow card, material and batch, and lets
 * each record be revoked. inject attaches observers to the view model's history and revoke states.
 * initData2 starts the first load and listens on the LiveDataBus for filter results from the
 * filter screen opened through the menu. Each loadHistory call swaps in a new historyState
 * LiveData, so a filter change must detach observers from the old one, load, then re-attach
 * mObserver to the new one.
 */
package com.ph.offcut.ui.history

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.offcut.LayoutIds
import com.ph.offcut.OffcutMenuIds
import com.ph.offcut.R
import com.ph.offcut.adapter.OffcutHistoryDelegate
import com.ph.offcut.models.HistoryFilterEventBean
import com.ph.offcut.models.OffcutRecordBean
import com.ph.offcut.ui.filter.OffcutHistoryFilterActivity
import com.ph.offcut.vm.OffcutViewModel
import kotlin.LazyThreadSafetyMode

class OffcutHistoryActivity : PDABaseRefreshListActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OffcutHistoryActivity::class.java))
        }
    }

    /**
     * These three hold the latest filter received and are passed unchanged to every loadHistory
     * call; they start null.
     */
    private var cardNo: String? = null // 流程卡
    private var materialId: String? = null // 物料号
    private var batchNo: String? = null // 批次号
    private val adapter: BasePagingAdapter<OffcutRecordBean> by lazy {
        BasePagingAdapter(OffcutHistoryDelegate { viewModel.revoke(it) },
            LayoutIds.offcut_item_history)
    }
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(OffcutViewModel::class.java)
    }
    /**
     * Set in inject and reused when a filter event arrives, so inject must have run before the
     * first event, or this lateinit read throws.
     */
    private lateinit var mObserver: Observer<NetStateResponse<PagedList<OffcutRecordBean>>>

    override fun title(): String {
        return "边角料入库记录"
    }

    override fun getRecyclerViewAdapter(): RecyclerView.Adapter<*> {
        return adapter
    }

    override fun initData2() {
        viewModel.loadHistory(cardNo, materialId, batchNo)
        LiveDataBus.get()
            .with("OFFCUT_HISTORY_FILTER_INFO",
                HistoryFilterEventBean::class.java)
            .observe(this) {
                this.cardNo = it.cardNo
                this.materialId = it.materialId
                this.batchNo = it.batchNo
                // Drops observers on the outgoing historyState; loadHistory then replaces it, so
                // mObserver has to be re-attached to the new instance below.
                viewModel.historyState.removeObservers(this)
                // Clears rows from the previous filter before the new pages arrive.
                adapter.submitList(null)
                viewModel.loadHistory(cardNo, materialId, batchNo)
                viewModel.historyState.observe(this, mObserver)
            }
    }

    override fun initListener() {
    }

    override fun getOptionMenu(): Int = OffcutMenuIds.offcut_history_menu

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId != R.id.menu_select) return super.onMenuItemClick(item)
        startActivity(Intent(this, OffcutHistoryFilterActivity::class.java))
        return true
    }

    override fun inject() {
        mObserver = loadObserver({ adapter.submitList(it) }, true)
        viewModel.historyState.observe(this, mObserver)
        viewModel.revokeState.observe(this, loadObserver({
            this.showToast("撤销成功")
            refresh()
        }))
    }

    override fun refresh() {
        // Re-runs the current query through the refresh callback carried by the latest response;
        // does nothing if there is no response yet or it has no callback.
        viewModel.historyState.value?.refresh?.invoke()
    }
}
