/*
 * Shows a paged, refreshable list of purchase records, and lets the user re-query it through a
 * filter screen or cancel single records. The activity holds the query fields and passes them to
 * PurchaseViewModel.loadRecords, which swaps in a new paged LiveData on every call. inject
 * attaches the list observer and the cancel-result observer. initData2 runs the first load and
 * subscribes to the PO_FILTER_INFO bus channel. Each filter event detaches the old observer,
 * clears the adapter, stores the new criteria, reloads, and attaches mObserver to the fresh
 * LiveData. A successful cancel shows a toast and refreshes the current paged list.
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
import com.hp.purchase.adapter.PurchaseHistoryDelegateV2
import com.hp.purchase.models.PoFilterEventBean
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.vm.PurchaseModelFactory
import com.hp.purchase.vm.PurchaseViewModel
import com.hp.salesout.ui.filter.PurchaseFilterActivityV2
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.NewFunctionConfig

class PurchaseRecordListActivityV2 : PDABaseRefreshListActivity() {
    private var selectType: Int = 0
    private var barcode: String? = null
    private var sourceId: String? = null
    private var materialId: String? = null

    /**
     * -1 matches the default that loadRecords uses when no inbound source type is given, so the
     * first load in initData2 and an unfiltered reload send the same value.
     */
    private var inboundSourceType: Int = -1
    private var writeSourceBillNo: String? = null

    /**
     * Assigned in inject and reused by the filter handler to attach the same callback to each new
     * paged LiveData, so a filter event must not arrive before inject has run.
     */
    private lateinit var mObserver: Observer<NetStateResponse<PagedList<PurchaseRecordBean>>>
    private val adapter: BasePagingAdapter<PurchaseRecordBean> by lazy {
        BasePagingAdapter(
                PurchaseHistoryDelegateV2 {
                    // Row-level cancel action; its outcome arrives on cancelState, which inject
                    // observes.
                    viewModel.cancelRecord(it)
                },
                layoutId = PurchaseLayoutIds.purchase_list_item_layout_v2
        )
    }

    companion object {
        /**
         * Key of the LiveDataBus channel on which PoFilterEventBean filter results are received.
         */
        const val PO_FILTER_INFO = "PO_FILTER_INFO_V2"
        fun start(context: Context) {
            context.startActivity(Intent(context, PurchaseRecordListActivityV2::class.java))
        }

    }
    private fun showLeftQueryDialog() {
        PurchaseFilterActivityV2.start(this)
    }
    override fun getOptionMenu(): Int = MenuResourceIds.pm_select_menu

    /**
     * NONE skips lazy's locking, so the first access must happen on a single thread.
     */
    internal val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, PurchaseModelFactory(this))
                .get(PurchaseViewModel::class.java)
    }

    override fun initListener() {
    }

    override fun initData2() {
        viewModel.loadRecords(barcode, sourceId, materialId, selectType)
        //接收筛选结果
        LiveDataBus.get().with(PO_FILTER_INFO, PoFilterEventBean::class.java)
                .observe(
                        this,
                        Observer<PoFilterEventBean> {
                            // loadRecords replaces pagedRecordState with a new LiveData, so the
                            // old one is detached first; otherwise its pages could still reach the
                            // adapter after the new query starts.
                            viewModel.pagedRecordState.removeObservers(this)
                            // Empties the list so rows from the previous criteria are not shown
                            // while the new query loads.
                            adapter.submitList(null)
                            sourceId = it.sourceId
                            materialId = it.materialId
                            // With useSimpleStock the filter barcode is always kept; otherwise
                            // noBarcode() decides, e.g. useSimpleStock false and noBarcode true
                            // gives null whatever barcode was entered.
                            barcode = if (NewFunctionConfig.useSimpleStock()) it.barcode else if (BusinessUtils.noBarcode()) null else it.barcode
                            selectType = it.selectType
                            inboundSourceType = it.inboundSourceType
                            writeSourceBillNo = it.writeSourceBillNo

                            viewModel.loadRecords(barcode, sourceId, materialId, selectType, inboundSourceType, writeSourceBillNo)
                            // Re-attaches the shared observer to the LiveData that loadRecords has
                            // just created.
                            viewModel.pagedRecordState.observe(this, mObserver)
                        }
                )
    }

    override fun inject() {
        mObserver = loadObserver({
            adapter.submitList(it)
            verifyDatas()
        }, true)
        viewModel.pagedRecordState.observe(this, mObserver)
        viewModel.cancelState.observe(this, loadObserver({
            showToast("撤销成功")
            // Reloads the current paged list so that it reflects the cancelled record.
            refresh()
        }))
    }

    /**
     * 打开筛选页面
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item has no id, matches no branch, and falls through to the base handling.
        when (item?.itemId) {
            ViewIds.menu_select -> {
                showLeftQueryDialog()
                return true
            }
        }
        return super.onMenuItemClick(item)
    }

    override fun refresh() {
        // Invokes the refresh function carried by the latest NetStateResponse; nothing happens if
        // no value has been posted yet or it carries no refresh function.
        viewModel.pagedRecordState.value?.refresh?.invoke()
    }

    override fun title(): String = getString(PurchaseStrings.purchase_activity_record_title)
    override fun getRecyclerViewAdapter() = adapter
}
