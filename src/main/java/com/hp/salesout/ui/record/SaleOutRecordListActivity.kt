/*
 * Lists sale-out records page by page, using the fuzzy query when type is 1 and the exact query
 * otherwise. Filters start empty. The filter screen posts a SaleFilterEventBean under
 * SALE_FILTER_INFO. Each event detaches the list observer, clears the list, stores the new filters
 * and re-runs the query, then re-attaches mObserver. A row action calls submitRecord. A success on
 * submitResultState shows a toast and refreshes the current query.
 */
package com.hp.salesout.ui.record

import android.content.Context
import android.content.Intent
import android.view.MenuItem

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList

import com.hp.salesout.LayoutIds
import com.hp.salesout.SaleOutMenuResources
import com.hp.salesout.SaleOutStrings
import com.hp.salesout.ViewIds
import com.hp.salesout.adapter.SaleOutHistoryDelegate
import com.hp.salesout.models.SaleFilterEventBean
import com.hp.salesout.models.SaleRecordBean
import com.hp.salesout.ui.filter.SaleOutFilterActivity
import com.ixrirex.pda.vm.SaleOutModelFactory
import com.ixrirex.pda.vm.SaleOutViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

class SaleOutRecordListActivity : PDABaseRefreshListActivity() {

    /**
     * Set from the intent in initContentView. The lazy adapter captures it on first access, so
     * touching the adapter earlier would fix it at 1.
     */
    var type = 1
    override fun getOptionMenu(): Int {
        return SaleOutMenuResources.sout_select_menu
    }

    override fun initContentView() {
        super.initContentView()
        type = intent.getIntExtra("type", 1)
    }

    private val adapter: BasePagingAdapter<SaleRecordBean> by lazy {
        BasePagingAdapter(SaleOutHistoryDelegate({
            viewModel.submitRecord(it)
        }, type), LayoutIds.sout_list_item_layout)
    }

    internal val viewModel: SaleOutViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, SaleOutModelFactory(this)).get(SaleOutViewModel::class.java)
    }
    private var barcode: String? = null
    private var materialId: String? = null
    private var billId: String? = null
    /**
     * Kept in a field so the filter handler can re-attach the same observer. It is assigned in
     * inject, which must run before any filter event arrives.
     */
    private lateinit var mObserver: Observer<NetStateResponse<PagedList<SaleRecordBean>>>
    /**
     * Stays 0 until a filter event supplies a value.
     */
    private var selectType = 0

    override fun initData2() {
        if (type == 1) {
            // The first load runs with all filters null and selectType 0.
            viewModel.fuzzyPagedSaleRecords(barcode, billId, materialId, selectType)
        } else {
            viewModel.queryPagedSaleRecords(barcode, billId, materialId, selectType)
        }
        LiveDataBus.get().with(SALE_FILTER_INFO, SaleFilterEventBean::class.java)
            .observe(this, object : Observer<SaleFilterEventBean> {
                override fun onChanged(bean: SaleFilterEventBean) {
                    // Removes every observer this activity holds on the state and empties the
                    // list. Results of the old query cannot land while the query is replaced.
                    viewModel.pagedSaleRecordsState.removeObservers(this@SaleOutRecordListActivity)
                    adapter.submitList(null)
                    billId = bean.billId
                    materialId = bean.materialId
                    barcode = bean.barcode
                    selectType = bean.selectType
                    if (type == 1) {
                        viewModel.fuzzyPagedSaleRecords(barcode, billId, materialId, selectType)
                    } else {
                        viewModel.queryPagedSaleRecords(barcode, billId, materialId, selectType)
                    }
                    // Re-attaches the list observer from inject.
                    viewModel.pagedSaleRecordsState.observe(this@SaleOutRecordListActivity, mObserver)
                }
            })

    }

    override fun inject() {
        mObserver = loadObserver<PagedList<SaleRecordBean>>({
            getRecyclerViewAdapter().submitList(it)
            verifyDatas()
        }, true)
        viewModel.pagedSaleRecordsState.observe(this, mObserver)
        // Fires after a row's submitRecord call. A success shows a confirmation toast and reloads
        // the list so the change is visible.
        viewModel.submitResultState.observe(this, loadObserver<String>({
            showToast("撤销成功")
            refresh()
        }, false))
    }

    override fun initListener() {

    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item or any other id falls through to the base handler.
        if (item != null && ViewIds.menu_select == item.itemId) {
            showLeftQueryDialog()
            return true
        }
        return super.onMenuItemClick(item)
    }

    private fun showLeftQueryDialog() {
        // The chosen filters come back through the SALE_FILTER_INFO observer set up in initData2.
        SaleOutFilterActivity.start(this)
    }

    override fun refresh() {
        viewModel.pagedSaleRecordsState.value?.refresh?.invoke()
    }

    override fun title(): String {
        return getString(SaleOutStrings.sout_activity_list_title)
    }

    override fun getRecyclerViewAdapter(): BasePagingAdapter<SaleRecordBean> {
        return adapter
    }

    companion object {
        /**
         * The nullable type is stored as a boxed value. A null makes getIntExtra return its
         * default of 1, which selects the fuzzy query.
         */
        fun start(context: Context, type: Int?) {
            val intent = Intent(context, SaleOutRecordListActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        /**
         * The bus key the filter screen posts to and initData2 observes.
         */
        const val SALE_FILTER_INFO = "SALE_FILTER_INFO"
    }
}
