/*
 * Shows a paged, refreshable list of DlRecordBean records and reloads it each time a
 * DlFilterEventBean arrives on the LiveDataBus under DL_FILTER_INFO. The seven filter fields start
 * as null with selectType 0, so initData2 first runs an unfiltered search. A filter event then
 * overwrites the fields, detaches the list observer, empties the adapter, reloads and reattaches.
 * inject creates mObserver, and a filter event handled before that would reattach an uninitialized
 * lateinit. The query menu item opens DlFilterActivity.
 */
package com.hp.displacement.ui.record

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.hp.displacement.R
import com.hp.displacement.models.DlFilterEventBean
import com.hp.displacement.models.DlRecordBean
import com.hp.displacement.vm.DlViewModel
import com.hp.displacement.vm.DlViewModelFactory
import com.hp.invent.ui.filter.DlFilterActivity
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

/**
 *<pre>
 *     desc   :调拨记录界面
 *</pre>
 */
class DlRecordListActivity : PDABaseRefreshListActivity() {
    /**
     * RecordAdapterFactory is the lazy initializer, so one adapter is built on first access and
     * reused for this activity.
     */
    private val adapter: BasePagingAdapter<DlRecordBean> by lazy(RecordAdapterFactory)

    /**
     * NONE skips locking, so this must only be first touched on one thread, the main thread here.
     */
    private val viewModel: DlViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, DlViewModelFactory()).get(DlViewModel::class.java)
    }

    override fun getOptionMenu(): Int = R.menu.dl_select_menu

    override fun initData2() {
        viewModel.loadPagedSearch(
            barcode,
            destinationStockId,
            materialId,
            destinationLocationId,
            sourceStockId,
            sourceLocationId,
            selectType
        )
        // Observing with this activity as owner ties the subscription to its lifecycle.
        LiveDataBus.get().with(DL_FILTER_INFO, DlFilterEventBean::class.java).observe(this, Observer {
            barcode = it.barcode
            materialId = it.materialId
            destinationStockId = it.stockId
            destinationLocationId = it.distinationLocationId
            sourceStockId = it.sourceStockId
            sourceLocationId = it.sourceLocationId
            selectType = it.selectType

            // Removes every observer this activity holds on pagedSearchState before the reload.
            // The same mObserver is attached again below, so results from the new search still
            // reach the adapter.
            viewModel.pagedSearchState.removeObservers(this)
            // Submitting null empties the list, so rows from the previous filter do not stay
            // visible while the new search loads.
            adapter.submitList(null)
            viewModel.loadPagedSearch(
                barcode,
                destinationStockId,
                materialId,
                destinationLocationId,
                sourceStockId,
                sourceLocationId,
                selectType
            )
            // Observes the reloaded state so the new search's pages reach the adapter.
            viewModel.pagedSearchState.observe(this, mObserver)
        })
    }


    override fun title(): String = getString(R.string.dl_activity_title)

    override fun getRecyclerViewAdapter(): BasePagingAdapter<DlRecordBean> = adapter

    override fun initListener() {
    }

    /**
     * Calls the refresh function of the latest response. If nothing has been posted yet, value is
     * null and this does nothing.
     */
    override fun refresh() {
        viewModel.pagedSearchState.value?.refresh?.invoke()
    }

    override fun inject() {
        // Each delivered PagedList is handed to the adapter, and verifyDatas runs after it.
        mObserver = loadObserver({
            adapter.submitList(it)
            verifyDatas()
        }, true)
        viewModel.pagedSearchState.observe(this, mObserver)
    }

    /**
     * 观察者
     */
    private lateinit var mObserver: Observer<NetStateResponse<PagedList<DlRecordBean>>>

    override fun onMenuItemClick(item: MenuItem?): Boolean {

        return when (item?.itemId) {
            //查询按钮
            R.id.menu_select -> {
                showLeftQueryDialog()
                true
            }
            else -> {
                super.onMenuItemClick(item)
            }
        }
    }

    private fun showLeftQueryDialog() {
        DlFilterActivity.start(this)
    }

    /**
     * Current filter criteria, passed in this same order to loadPagedSearch both at startup and
     * after each filter event.
     */
    private var barcode: String? = null
    private var materialId: String? = null
    private var destinationStockId: String? = null
    private var destinationLocationId: String? = null
    private var sourceStockId: String? = null
    private var sourceLocationId: String? = null
    private var selectType: Int = 0

    /**
     * 伴生对象
     */
    companion object {
        /**
         * Bus key this screen observes for DlFilterEventBean. A publisher must post under this
         * exact string and type.
         */
        const val DL_FILTER_INFO = "DL_FILTER_INFO"
        /**
         * 跳转方法
         *
         * @param context Context
         */
        fun launch(context: Context) {
            context.startActivity(
                Intent(context, DlRecordListActivity::class.java)
            )
        }
    }
}
