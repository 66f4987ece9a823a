/*
 * Shows a paged list of MR records that the user can narrow with filters chosen in
 * MRFilterActivity. Filter values arrive on the LiveDataBus key MR_FILTER_INFO and are kept in the
 * filter fields. Those fields drive viewModel.loadPagedRecords, and pagedRecordState then hands
 * pages to the adapter through mObserver. A row action calls saveRecord, and recordState success
 * shows a toast and reloads the list.
 */
package com.hp.mr.ui.record

import android.content.Context
import android.content.Intent
import android.view.MenuItem

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList

import com.hp.mr.LayoutIds
import com.hp.mr.MRStrings
import com.hp.mr.MrMenuIds
import com.hp.mr.ViewIdRegistry
import com.hp.mr.adapter.MRHistoryDelegate
import com.hp.mr.models.MRFilterEventBean
import com.hp.mr.models.MRRecordBean
import com.hp.mr.ui.filter.MRFilterActivity
import com.hp.mr.vm.MRModelFactory
import com.hp.mr.vm.MRViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

class MRRecordListActivity : PDABaseRefreshListActivity() {

    /**
     * The lazy has no locking, so it must only be read from one thread.
     */
    private val viewModel: MRViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, MRModelFactory(this))[MRViewModel::class.java]
    }

    /**
     * Kept as a field so the filter handler can re-attach the same observer. inject must assign it
     * before any filter event arrives, or reading it throws.
     */
    private lateinit var mObserver: Observer<NetStateResponse<PagedList<MRRecordBean>>>

    /**
     * The filter fields start as null, and selectType starts at 0, until a bus event replaces
     * them.
     */
    private var barcode: String? = null

    private var materialId: String? = null

    private var billNo: String? = null

    private var selectType: Int = 0

    private val adapter: BasePagingAdapter<MRRecordBean> by lazy {
        BasePagingAdapter<MRRecordBean>(
            MRHistoryDelegate({
                viewModel.saveRecord(it)
            }),
            LayoutIds.mr_list_item_layout
        )
    }

    companion object {
        const val MR_FILTER_INFO = "MR_FILTER_INFO"
        fun start(context: Context) {
            context.startActivity(Intent(context, MRRecordListActivity::class.java))
        }
    }

    private fun showLeftQueryDialog() {
        MRFilterActivity.start(this@MRRecordListActivity)
    }

    override fun getRecyclerViewAdapter(): BasePagingAdapter<MRRecordBean> {
        return adapter
    }

    override fun getOptionMenu(): Int {
        return MrMenuIds.mr_select_menu
    }

    override fun initData2() {
        viewModel.loadPagedRecords(barcode, billNo, materialId, selectType)
        // Each filter event replaces all four filter values, then restarts the paged load with
        // them.
        LiveDataBus.get().with(MR_FILTER_INFO, MRFilterEventBean::class.java).observe(this, Observer { mrFilterEventBean ->
            barcode = mrFilterEventBean!!.barcode
            materialId = mrFilterEventBean.materialId
            billNo = mrFilterEventBean.billNo
            selectType = mrFilterEventBean.selectType
            // Detaches every observer this activity holds on pagedRecordState. The same observer
            // is attached again after the new load starts.
            viewModel.pagedRecordState.removeObservers(this)
            // Null goes to the adapter before reloading, so rows from the previous query are not
            // kept.
            adapter.submitList(null)
            viewModel.loadPagedRecords(barcode, billNo, materialId, selectType)
            viewModel.pagedRecordState.observe(this, mObserver)
        })
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            ViewIdRegistry.menu_select -> {
                showLeftQueryDialog()
                true
            }
            else -> super.onMenuItemClick(item)
        }
    }

    override fun inject() {
        mObserver = loadObserver({
            adapter.submitList(it)
            this.verifyDatas()
        }, true)
        viewModel.pagedRecordState.observe(this, mObserver)
        // On success, reports it and reloads the current list through refresh().
        viewModel.recordState.observe(this, loadObserver({
            showToast("撤销成功")
            refresh()
        }))
    }

    override fun initListener() {}

    override fun refresh() {
        // Does nothing when no paged state has been posted yet or when it carries no refresh
        // callback.
        viewModel.pagedRecordState.value?.refresh?.invoke()
    }

    override fun title(): String {
        return getString(MRStrings.mr_activity_record_title)
    }
}
