/*
 * Shows a paged list of records and lets the user undo one from its row. pagedRecordsState feeds
 * the adapter through mObserver, and an undo goes through inspectRecord, whose inspectState result
 * shows a toast and refreshes the list. The menu opens the filter screen, and its result comes
 * back over LiveDataBus under SW_FILTER_INFO to start a fresh load.
 */
package com.hp.sware.ui.record

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.hp.pelteza.ui.filter.SwFilterActivity
import com.hp.pelteza.vm.SwModelFactory
import com.hp.pelteza.vm.SwViewModel
import com.hp.sware.R
import com.hp.sware.adapter.SwRecordDelegate
import com.hp.sware.models.SwFilterEventBean
import com.hp.sware.models.SwRecordBean
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

/**
 * 单证核销记录
 */
class SwRecordListActivity : PDABaseRefreshListActivity() {

    /**
     * Built lazily so the row callback can reach viewModel; the delegate hands each tapped record
     * to inspectRecord.
     */
    private val adapter: BasePagingAdapter<SwRecordBean> by lazy {
        BasePagingAdapter(SwRecordDelegate {
            viewModel.inspectRecord(it)
        }, R.layout.sw_list_item_layout)
    }

    /**
     * ViewModelProviders keeps the view model for this activity, so it survives configuration
     * changes.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, SwModelFactory(this)).get(SwViewModel::class.java)
    }

    /**
     * Kept as a field so initData2 can reattach the same observer after a filter change; as
     * lateinit, it must be assigned in inject before a filter event arrives.
     */
    private lateinit var mObserver: Observer<NetStateResponse<PagedList<SwRecordBean>>>

    companion object {
        const val SW_FILTER_INFO = "SW_FILTER_INFO"

        fun launch(context: Context) {
            context.startActivity(Intent(context, SwRecordListActivity::class.java))
        }

    }

    private fun showLeftQueryDialog() {
        SwFilterActivity.start(this)
    }

    override fun title() = getString(R.string.sw_activity_title)

    override fun getOptionMenu() = R.menu.sw_select_menu

    override fun onMenuItemClick(item: MenuItem?): Boolean {

        return when (item?.itemId) {
            R.id.menu_select -> {
                showLeftQueryDialog()
                true
            }
            else -> super.onMenuItemClick(item)
        }
    }


    override fun initListener() {
    }
    override fun getRecyclerViewAdapter(): BasePagingAdapter<SwRecordBean> = adapter

    override fun refresh() {
        // Runs the refresh action held by the current state, and does nothing if no state has been
        // emitted yet.
        viewModel.pagedRecordsState.value?.refresh?.invoke()
    }

    override fun inject() {
        mObserver = loadObserver({
            adapter.submitList(it)
            verifyDatas()
        }, true)

        viewModel.pagedRecordsState.observe(this, mObserver)

        viewModel.inspectState.observe(this, loadObserver({
            showToast("撤销成功")
            refresh()
        }))

    }




    override fun initData2() {
        viewModel.loadPagedRecords(batchId, cardId, materialId, selectType)
        LiveDataBus.get().with(SW_FILTER_INFO, SwFilterEventBean::class.java)
                .observe(this, Observer {
                    // The observer is detached and the adapter emptied so rows from the previous
                    // filter disappear, and the observer is reattached after the new load.
                    viewModel.pagedRecordsState.removeObservers(this)
                    adapter.submitList(null)
                    batchId = it.batchNo
                    materialId = it.materialId
                    cardId = it.id
                    selectType = it.selectType


                    viewModel.loadPagedRecords(batchId, cardId, materialId, selectType)
                    viewModel.pagedRecordsState.observe(this, mObserver)
                })

    }



    /**
     * These start as null and 0 for the first load and are overwritten by each filter event.
     */
    private var batchId: String? = null
    private var materialId: String? = null
    private var cardId: String? = null
    private var selectType: Int = 0
}
