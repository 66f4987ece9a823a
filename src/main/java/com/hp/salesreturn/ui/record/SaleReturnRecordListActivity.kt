/*
 * Shows a refreshable, paged list of sale-return records that the user can narrow with a filter
 * screen. inject sets up mObserver to put each loaded page into the adapter, and it also watches
 * submitState. initData2 runs an unfiltered query, then listens on LiveDataBus for
 * SaleFilterEventBean results. Each filter event clears the list, stores the filter fields,
 * queries again and re-attaches mObserver, so inject must have assigned mObserver before the first
 * event arrives. Tapping a row calls submitCheck with the row's id, and a successful submit
 * reloads the list through refresh.
 */
package com.hp.salesreturn.ui.record

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.LayoutIds
import com.hp.salesreturn.SalesReturnMenuIds
import com.hp.salesreturn.StringIds
import com.hp.salesreturn.ViewIds
import com.hp.salesreturn.adapter.SaleReturnHistoryDelegateV2
import com.hp.salesreturn.models.SaleFilterEventBean
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.ui.filter.SaleReturnFilterActivity
import com.ixrirex.salesreturn.vm.SaleReturnModelFactory
import com.ixrirex.salesreturn.vm.SaleReturnViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

/**
 * 退货记录页面入口
 */
@Route(path = "/saleReturn/record/page")
class SaleReturnRecordListActivity : PDABaseRefreshListActivity() {

    companion object {

        /**
         * Bus key that initData2 subscribes to; each SaleFilterEventBean posted under it replaces
         * the current filter.
         */
        const val SALE_FILTER_INFO = "SALE_RETURN_RECORD_INFO"

        /**
         * The intent carries no extras, so the first query always uses the default field values
         * below.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SaleReturnRecordListActivity::class.java))
        }
    }

    /**
     * Filter state is null, or 0 for selectType, until the first filter event; each event
     * overwrites all five fields.
     */
    private var sourceBillNo: String? = null
    private var startTime: String? = null//开始时间
    private var endTime: String? = null//结束时间
    private var materialId: String? = null//物料
    private var selectType: Int = 0//查询类型
    private lateinit var mObserver: Observer<NetStateResponse<PagedList<SaleReturnRecordBean>>>

    /**
     * Serves as the lazy initializer for adapter: invoking it builds the paging adapter, and its
     * row delegate forwards clicks to the view model.
     */
    private class AdapterFactory(private val activity: SaleReturnRecordListActivity) :
            (() -> BasePagingAdapter<SaleReturnRecordBean>) {
        class ItemClickListener(private val factory: AdapterFactory) :
                (SaleReturnRecordBean) -> Unit {
            override fun invoke(record: SaleReturnRecordBean) {
                // Submits the tapped record's id; the outcome arrives on submitState, which inject
                // observes.
                factory.activity.viewModel.submitCheck(record.id)
            }
        }

        override fun invoke(): BasePagingAdapter<SaleReturnRecordBean> {
            val itemClickListener = ItemClickListener(this)
            return BasePagingAdapter(SaleReturnHistoryDelegateV2(itemClickListener), LayoutIds.sreturn_list_item_layout)
        }
    }

    private val adapter by lazy(AdapterFactory(this))

    internal val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, SaleReturnModelFactory(this)).get(SaleReturnViewModel::class.java)
    }

    override fun initListener() {
    }

    private fun showLeftQueryDialog() {
        SaleReturnFilterActivity.start(this@SaleReturnRecordListActivity)
    }

    override fun getOptionMenu(): Int {
        return SalesReturnMenuIds.sreturn_select_menu
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return if (ViewIds.menu_select == item?.itemId) {
            showLeftQueryDialog()
            true
        } else
            super.onMenuItemClick(item)
    }

    override fun initData2() {
        viewModel.queryRecordPage(sourceBillNo, startTime, endTime, materialId, selectType)
        with(LiveDataBus.get().with(
                SALE_FILTER_INFO,
                SaleFilterEventBean::class.java)) {
            observe(this@SaleReturnRecordListActivity, Observer {
                // Drops every observer this activity holds on recordPageState, which is only
                // mObserver, so it gets no updates while the list is cleared and the new query
                // starts.
                viewModel.recordPageState.removeObservers(this@SaleReturnRecordListActivity)
                // Empties the visible rows so results from the old filter don't linger.
                adapter.submitList(null)
                sourceBillNo = it.deliverOrder
                materialId = it.materialId
                startTime = it.startDate
                endTime = it.endData
                selectType = it.selectType
                viewModel.queryRecordPage(sourceBillNo, startTime, endTime, materialId, selectType)
                viewModel.recordPageState.observe(this@SaleReturnRecordListActivity, mObserver)
            })
        }
    }

    override fun getRecyclerViewAdapter() = adapter

    override fun inject() {
        // Kept in a field so initData2 can re-attach the same observer after each filter change.
        mObserver = loadObserver({
            adapter.submitList(it)
            verifyDatas()
        }, true)
        viewModel.recordPageState.observe(this@SaleReturnRecordListActivity, mObserver)

        viewModel.submitState.observe(this@SaleReturnRecordListActivity, loadObserver({
            showToast("撤销成功")
            refresh()
        }, false))
    }

    /**
     * Calls the refresh callback carried by the latest page state; does nothing before any state
     * arrives or when that callback is null.
     */
    override fun refresh() {
        viewModel.recordPageState.value?.run {
            refresh?.invoke()
        }
    }

    override fun title(): String {
        return getString(StringIds.sreturn_activity_list_title)
    }

}
