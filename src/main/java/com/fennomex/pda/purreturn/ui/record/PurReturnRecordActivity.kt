/*
 * Shows a paged, refreshable list of records from PurReturnViewModel, narrowed by the current
 * RecordFilterReqBean. The filter menu opens PurReturnFilterActivity, and a bean posted on the
 * LiveDataBus key record_filter_data replaces the filter and reloads. A record reported by
 * RecordDelegate's callback goes to viewModel.submitRecord. Success shows a toast, resets the
 * filter and reloads. initData2 must set dataObserver before inject or refresh read it.
 */
package com.fennomex.pda.purreturn.ui.record

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import com.fennomex.pda.purreturn.LayoutRes2
import com.fennomex.pda.purreturn.MenuRes
import com.fennomex.pda.purreturn.ViewIds
import com.fennomex.pda.purreturn.adapter.RecordDelegate
import com.fennomex.pda.purreturn.models.RecordFilterReqBean
import com.fennomex.pda.purreturn.models.RecordRespBean
import com.fennomex.pda.purreturn.ui.filter.PurReturnFilterActivity
import com.fennomex.pda.purreturn.vm.PurReturnViewModel
import toast.ToastUtils

class PurReturnRecordActivity : PDABaseRefreshListActivity() {

    /**
     * The filter starts with default values. It is replaced by a bus post, or by a fresh bean
     * after a successful submit.
     */
    private var recordFilterReqBean: RecordFilterReqBean = RecordFilterReqBean()
    private var adapter: BasePagingAdapter<RecordRespBean>? = null
    private var adapterDelegate: RecordDelegate? = null

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProviders.of(this)[PurReturnViewModel::class.java] }

    override fun title(): String = "历史记录"

    override fun getOptionMenu(): Int = MenuRes.purreturn_menu_record_filter

    override fun initListener() {
        // empty
    }

    override fun getRecyclerViewAdapter(): RecyclerView.Adapter<*> {
        // The callback passes the record to the view model, and the outcome arrives on
        // recordResult, which inject observes.
        adapterDelegate = RecordDelegate(object : ResultCallback<RecordRespBean> {
            override fun onCall(t: RecordRespBean) {
                viewModel.submitRecord(t)
            }
        })
        adapter = BasePagingAdapter(adapterDelegate!!, LayoutRes2.purreturn_item_record)
        return adapter!!
    }

    override fun initData2() {
        dataObserver = loadObserver({
            adapter?.submitList(it)
        }, false)
        viewModel.loadRecordPages(recordFilterReqBean)
    }

    override fun inject() {
        viewModel.recordPages.observe(this, dataObserver!!)
        viewModel.recordResult.observe(this, loadObserver({
            ToastUtils.show(this, "撤销成功")
            // A fresh bean drops any active filter, so the reload after a submit shows the
            // unfiltered list.
            recordFilterReqBean = RecordFilterReqBean()
            refresh()
        }, true))
        LiveDataBus.get().with("record_filter_data", RecordFilterReqBean::class.java)
            .observe(this, Observer {
                recordFilterReqBean = it
                refresh()
            })
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return if (item?.itemId == ViewIds.menu_filter) {
            PurReturnFilterActivity.start(this)
            true
        } else {
            super.onMenuItemClick(item)
        }
    }

    /**
     * Because this is lateinit, reading it in inject or refresh before initData2 assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataObserver: Observer<NetStateResponse<PagedList<RecordRespBean>>>

    override fun refresh() {
        // Removing the observer and adding it again after the new load makes LiveData treat it as
        // new, so it receives the current page list again.
        viewModel.recordPages.removeObserver(dataObserver)
        viewModel.loadRecordPages(recordFilterReqBean)
        viewModel.recordPages.observe(this, dataObserver)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PurReturnRecordActivity::class.java))
        }
    }



}
