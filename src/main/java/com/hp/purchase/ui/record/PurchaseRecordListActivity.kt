/*
 * Shows a paged list of purchase records and reloads it whenever filter values arrive on the
 * PO_FILTER_INFO bus key. The menu item opens PurchaseFilterActivity to produce those values.
 * inject registers mObserver on pagedRecordState and a cancelState observer. initData2 loads the
 * list with the current filter fields and subscribes to the bus. Cancelling a row through the
 * delegate calls cancelRecord, and a successful cancel triggers refresh.
 */
package com.hp.purchase.ui.record

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.hp.purchase.MenuResourceIds
import com.hp.purchase.PurchaseLayoutIds
import com.hp.purchase.PurchaseStrings
import com.hp.purchase.ViewIds
import com.hp.purchase.adapter.PurchaseHistoryDelegate
import com.hp.purchase.models.PoFilterEventBean
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.vm.PurchaseModelFactory
import com.hp.purchase.vm.PurchaseViewModel
import com.hp.salesout.ui.filter.PurchaseFilterActivity
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

class PurchaseRecordListActivity : PDABaseRefreshListActivity() {
    private val adapter: BasePagingAdapter<PurchaseRecordBean> by lazy {
        BasePagingAdapter(
            PurchaseHistoryDelegate {
                viewModel.cancelRecord(it)
            },
            PurchaseLayoutIds.purchase_list_item_layout
        )
    }

    /**
     * Kept as a field so the same observer can be detached and attached again when filters change.
     * inject must assign it before any filter event is handled.
     */
    private lateinit var mObserver: Observer<NetStateResponse<PagedList<PurchaseRecordBean>>>

    private var sourceId: String? = null

    private var materialId: String? = null

    private var barcode: String? = null

    /**
     * Stays 0 until a filter event supplies a value.
     */
    private var selectType: Int = 0

    companion object {
        const val PO_FILTER_INFO: String = "PO_FILTER_INFO"

        fun start(context: Context) {
            context.startActivity(Intent(context, PurchaseRecordListActivity::class.java))
        }
    }

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, PurchaseModelFactory(this))[PurchaseViewModel::class.java]
    }

    private fun showLeftQueryDialog() {
        PurchaseFilterActivity.start(this)
    }

    override fun getOptionMenu() = MenuResourceIds.pm_select_menu

    override fun initData2() {
        viewModel.loadRecords(barcode = barcode, sourceId = sourceId, materialId = materialId, selectType = selectType)
        LiveDataBus.get().with(PO_FILTER_INFO, PoFilterEventBean::class.java).observe(this, Observer {
            // The list is cleared and the observer detached while the new filter values are stored
            // and loadRecords runs. mObserver is then attached again, so it picks up
            // pagedRecordState from the new load.
            viewModel.pagedRecordState.removeObservers(this)
            adapter.submitList(null)
            sourceId = it.sourceId
            materialId = it.materialId
            barcode = it.barcode
            selectType = it.selectType
            viewModel.loadRecords(barcode = barcode, sourceId = sourceId, materialId = materialId, selectType = selectType)
            viewModel.pagedRecordState.observe(this, mObserver)
        })
    }

    override fun initListener() {}

    /**
     * Reruns the refresh action carried by the current paged response; this does nothing if none
     * has arrived yet.
     */
    override fun refresh() {
        (viewModel.pagedRecordState.value as NetStateResponse<PagedList<PurchaseRecordBean>>?)?.refresh?.invoke()
    }

    override fun title() = getString(PurchaseStrings.purchase_activity_title)

    override fun getRecyclerViewAdapter() = adapter

    override fun inject() {
        mObserver = loadObserver({
            adapter.submitList(it)
            verifyDatas()
        }, true)
        viewModel.pagedRecordState.observe(this, mObserver)
        viewModel.cancelState.observe(this, loadObserver({
            showToast("撤销成功")
            // After a cancel, the current query is refreshed so the list reflects the change.
            refresh()
        }))
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // menu_select opens the filter screen and consumes the click. Other items go to the base
        // handler.
        when (item?.itemId) {
            ViewIds.menu_select -> showLeftQueryDialog()
            else -> return super.onMenuItemClick(item)
        }
        return true
    }

}
