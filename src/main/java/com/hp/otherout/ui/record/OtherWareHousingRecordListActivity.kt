/*
 * Shows history records in a paged, refreshable list loaded through OwViewModel. inject attaches
 * mObserver to historyPage, which passes each PagedList to the adapter. It also attaches an
 * observer to parentIdState that shows a toast and refreshes after a revoke. initData2 first runs
 * a search with no filter. It then reruns the search whenever an OwFilterEventBean arrives on the
 * PW_FILTER_INFO bus channel.
 */
package com.hp.otherout.ui.record

import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.otherout.LayoutIds
import com.hp.otherout.OwMenuIdsOut
import com.hp.otherout.StringIds
import com.hp.otherout.ViewIds
import com.hp.otherout.adapter.OwRecordDelegate
import com.hp.otherout.models.OwFilterEventBean
import com.hp.otherout.models.OwHistoryRecordBean
import com.hp.otherout.ui.filter.OtherWareHousingFilterActivity
import com.hp.otherout.vm.OwModelFactory
import com.hp.otherout.vm.OwViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

/**
 * 历史记录列表页
 */
@Route(path = "/otheroutWarehousing/history/page")
class OtherWareHousingRecordListActivity : PDABaseRefreshListActivity() {

    /**
     * 适配器
     */
    private val adapter by lazy {
        // The delegate's callback passes the record's id and parentId to loadParent, with null
        // values replaced. The observer on parentIdState in inject handles the result.
        BasePagingAdapter<OwHistoryRecordBean>(OwRecordDelegate{
            viewModel.loadParent(it.id ?:"",it.parentId ?: "")
        }, LayoutIds.ow_list_item_layout)
    }

    /**
     * 获取menu_id
     */
    override fun getOptionMenu(): Int = OwMenuIdsOut.ow_select_menu

    /**
     * 显示筛选框
     */
    private fun showLeftQueryDialog(){
        OtherWareHousingFilterActivity.start(this)
    }

    override fun initData2() {
        // The first load uses no filter condition.
        viewModel.searchHistory(null)
        // 收到筛选条件后按新条件重新查询记录
        LiveDataBus.get().with(PW_FILTER_INFO,OwFilterEventBean::class.java).observe(this, Observer {
            // The observer is detached and the list cleared first, so the old results are neither
            // shown nor delivered while the new search starts. The same observer is then
            // reattached to historyPage.
            viewModel.historyPage.removeObservers(this)
            adapter.submitList(null)
            viewModel.searchHistory(it)
            viewModel.historyPage.observe(this, mObserver)
        })
    }

    /**
     * 使用懒加载
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, OwModelFactory(this)).get(OwViewModel::class.java)
    }

    /**
     * 初始化监听
     */
    override fun initListener() {
    }

    /**
     * This is assigned in inject and reused by the filter observer in initData2, so inject must
     * run before any filter event arrives.
     */
    private lateinit var mObserver : Observer<NetStateResponse<PagedList<OwHistoryRecordBean>>>

    override fun inject() {
        // Each successful page list is submitted to the adapter, and then verifyDatas is called.
        mObserver = loadObserver({
            adapter.submitList(it)
            verifyDatas()
        }, true)
        viewModel.historyPage.observe(this, mObserver)
        viewModel.parentIdState.observe(this, loadObserver(
            {
                showToast("撤销成功")
                refresh()
            }
        ))
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when {
            ViewIds.menu_select == item?.itemId -> {
                showLeftQueryDialog()
                true
            }
            else -> {
                super.onMenuItemClick(item)
            }
        }
    }

    override fun refresh() {
        // This reloads through the current page list's refresh lambda. It does nothing while
        // historyPage has no value.
        viewModel.historyPage.value?.refresh?.invoke()

    }

    override fun title(): String {
        return getString(StringIds.ow_out_activity_record_title)
    }

    override fun getRecyclerViewAdapter(): BasePagingAdapter<OwHistoryRecordBean> = adapter

    companion object {
        /**
         * Bus channel key that initData2 listens on for filter conditions.
         */
        const val PW_FILTER_INFO : String = "OW_OUT_FILTER_INFO"
    }
}
