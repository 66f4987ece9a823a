/*
 * Shows a paged list of review records for the type given at launch, and picks one of two row
 * delegates and layouts from that type. The view model's paged-records LiveData feeds the adapter
 * through mObserver, which inject creates and registers. initData2 starts an unfiltered load and
 * then listens on the PW_FILTER_INFO bus channel. Each filter event replaces the stored filter
 * fields, detaches the observer, empties the list, reloads, and reattaches. Because that handler
 * reuses the lateinit mObserver, inject must have run before the first filter event arrives.
 */
package com.hp.pelteza.ui.record

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.hp.pelteza.Layouts
import com.hp.pelteza.PwResourceIds
import com.hp.pelteza.ResourceIds
import com.hp.pelteza.StringResIds
import com.hp.pelteza.adapter.PwCaseRecordDelegate
import com.hp.pelteza.adapter.PwRecordDelegate
import com.hp.pelteza.models.PwFilterEventBean
import com.hp.pelteza.models.PwRecordBean
import com.hp.pelteza.ui.filter.PwFilterActivity
import com.hp.pelteza.vm.PwModelFactory
import com.hp.pelteza.vm.PwViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

/**
 * description: 物品复核-查询
 */
class PwRecordListActivity : PDABaseRefreshListActivity() {
    companion object {
        /**
         * Bus key this screen observes for PwFilterEventBean values; the V2 screen uses its own
         * key, so the two never pick up each other's filters.
         */
        const val PW_FILTER_INFO = "PW_FILTER_INFO"

        fun start(context: Context, type: Int) {
            val intent = Intent(context, PwRecordListActivity::class.java)
            // initView reads this back with default 0, so a launch without it gets type 0, which
            // falls into the case-layout branch of adapter1.
            intent.putExtra("extra", type)
            context.startActivity(intent)
        }
    }

    private val adapter1: BasePagingAdapter<PwRecordBean> by lazy {
        // Only type 1 uses PwRecordDelegate and the standard layout; every other value uses the
        // case delegate and layout. Being lazy, this is evaluated once, so type must already be
        // set when the adapter is first requested.
        if (type == 1) {
            val delegate = PwRecordDelegate {
                viewModel.inspectRecord(type, it)
            }
            return@lazy BasePagingAdapter(delegate, Layouts.pw_list_item_layout)
        } else {
            val delegate = PwCaseRecordDelegate {
                viewModel.inspectRecord(type, it)
            }
            return@lazy BasePagingAdapter(delegate, Layouts.pw_cn_list_item_layout)
        }

    }
    override fun getRecyclerViewAdapter(): BasePagingAdapter<PwRecordBean> {
        return adapter1
    }

    val viewModel: PwViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, PwModelFactory(this)).get(PwViewModel::class.java)
    }

    internal var type = 1

    /**
     * All filters start null or 0, so the first load in initData2 is unfiltered.
     */
    private var cardCaseId: String? = null
    private var billId: String? = null
    private var materialId: String? = null
    private var selectType = 0

    override fun title(): String {
        return getString(StringResIds.pw_activity_title);
    }

    override fun getOptionMenu(): Int {
        return PwResourceIds.pw_select_menu;
    }

    override fun initView() {

        // Assigned before super.initView() so anything the base setup triggers sees the launch
        // type rather than the default 1.
        type = intent.getIntExtra("extra", 0)
        super.initView()
    }

    override fun initData2() {
        viewModel.loadPagedRecords(type, cardCaseId, billId, materialId, selectType)
        LiveDataBus.get().with(PW_FILTER_INFO, PwFilterEventBean::class.java).observe(
            this,
            Observer {
                cardCaseId = it.cardCaseId
                billId = it.billId
                materialId = it.materialId
                selectType = it.selectType
                // Dropping this owner's observers first stops the previous paged list from being
                // resubmitted over the cleared adapter while the new query starts.
                viewModel.pagedRecordsState.removeObservers(this)
                adapter1.submitList(null)
                viewModel.loadPagedRecords(type, cardCaseId, billId, materialId, selectType)
                viewModel.pagedRecordsState.observe(this, mObserver)
            }
        )

    }

    /**
     * Kept in a field so the filter handler can reattach the same observer after each reload.
     */
    private lateinit var mObserver: Observer<NetStateResponse<PagedList<PwRecordBean>>>
    override fun inject() {

        mObserver = loadObserver(
            { list ->
                adapter1.submitList(list)
                // Runs after each new page list is handed to the adapter.
                verifyDatas()
            }, true
        )
        viewModel.pagedRecordsState.observe(this, mObserver)

        //作废
        viewModel.inspectState.observe(this, loadObserver({
            showToast("撤销成功")
            // Re-runs the current query so the undone record's new state shows.
            refresh()
        }))
    }

    override fun initListener() {
    }

    override fun refresh() {
        // Does nothing until a first response has set a value.
        viewModel.pagedRecordsState.value?.refresh?.invoke()
    }

    private fun showLeftQueryDialog() {
        PwFilterActivity.start(this, type)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {

        // A null item makes this comparison false, so it goes to super.
        if (ResourceIds.menu_select == item?.itemId) {
            showLeftQueryDialog()
            return true
        }
        return super.onMenuItemClick(item)
    }
}
