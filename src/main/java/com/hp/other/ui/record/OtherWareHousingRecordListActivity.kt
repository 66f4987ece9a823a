/*
 * Shows a paged list of history records, with a filter menu and a revoke action on each row. Each
 * row's delete callback calls deleteRecord, and a successful result shows a toast and refreshes
 * the current paged list. History first loads with no filter. Each OwFilterEventBean posted under
 * PW_FILTER_INFO clears the list, reloads with that filter and reattaches the shared mObserver, so
 * inject() must have created it before any event arrives.
 */
package com.hp.other.ui.record

import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.other.LayoutIds
import com.hp.other.OwMenuIds
import com.hp.other.StringIds
import com.hp.other.ViewIds
import com.hp.other.adapter.OwRecordDelegate
import com.hp.other.models.OwFilterEventBean
import com.hp.other.models.OwHistoryRecordBean
import com.hp.other.ui.filter.OtherWareHousingFilterActivity
import com.hp.other.vm.OwModelFactory
import com.hp.other.vm.OwViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

@Route(path = "/otherWarehousing/history/page")
class OtherWareHousingRecordListActivity : PDABaseRefreshListActivity() {
    private val adapter: BasePagingAdapter<OwHistoryRecordBean> by lazy {
        // A record with no id still triggers deleteRecord, with an empty string as the id.
        BasePagingAdapter(OwRecordDelegate { listBean: OwHistoryRecordBean ->
            viewModel.deleteRecord(listBean.id ?: "")
        }, LayoutIds.other_in_ware_list_item_layout)
    }

    private lateinit var mObserver: Observer<NetStateResponse<PagedList<OwHistoryRecordBean>>>

    /**
     * LazyThreadSafetyMode.NONE skips locking, so viewModel should only be reached from the main
     * thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, OwModelFactory(this)).get(OwViewModel::class.java)
    }

    private fun showLeftQueryDialog() {
        OtherWareHousingFilterActivity.start(this)
    }

    override fun getOptionMenu(): Int {
        return OwMenuIds.ow_select_menu
    }

    override fun initData2() {
        viewModel.loadHistory(null)

        LiveDataBus.get().with(OtherWareHousingRecordListActivity.PW_FILTER_INFO, OwFilterEventBean::class.java).observe(this, Observer {
            viewModel.historyPages.removeObservers(this)
            // Clearing the list first keeps rows from the previous filter off screen while the new
            // query loads.
            adapter.submitList(null)
            viewModel.loadHistory(it)
            viewModel.historyPages.observe(this, mObserver)
        })
    }

    override fun inject() {
        mObserver = loadObserver({
            adapter.submitList(it)
            verifyDatas()
        }, true)
        viewModel.historyPages.observe(this, mObserver)

        viewModel.deleteResult.observe(this, loadObserver({
            showToast("撤销成功")
            refresh()
        }))
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return if (ViewIds.menu_select == item?.itemId) {
            showLeftQueryDialog()
            return true
        } else {
            super.onMenuItemClick(item)
        }
    }

    override fun initListener() {
    }

    override fun refresh() {
        // Nothing happens if no paged list has been delivered yet.
        viewModel.historyPages.value?.refresh?.invoke()
    }

    override fun title(): String {
        return getString(StringIds.ow_activity_record_title)
    }

    override fun getRecyclerViewAdapter(): BasePagingAdapter<OwHistoryRecordBean> {
        return adapter
    }

    companion object {
        /**
         * initData2 listens on this key, so a sender must post an OwFilterEventBean under it.
         */
        const val PW_FILTER_INFO = "OW_IN_FILTER_INFO"
    }
}
