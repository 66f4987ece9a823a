/*
 * Shows the same paged sale-return record list, but uses the V2 filter screen, the v2 row layout
 * and bus key SALE_FILTER_INFO_V2. The first query in initData2 sends only the five base fields.
 * Each SaleFilterEventBean from the bus also supplies outboundSourceType, saleOrderId and
 * writeSourceBillNo, and it triggers an eight-argument queryRecordPage. inject assigns mObserver,
 * which feeds pages to the adapter, and it watches submitState. A row tap calls submitCheck with
 * the record id, and a successful submit reloads the list through refresh.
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
import com.hp.salesreturn.ui.filter.SaleReturnFilterActivityV2
import com.ixrirex.salesreturn.vm.SaleReturnModelFactory
import com.ixrirex.salesreturn.vm.SaleReturnViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

/**
 * 退货记录页面入口
 * V2版本查询
 */
@Route(path = "/saleReturn/record/page/v2")
class SaleReturnRecordListActivityV2 : PDABaseRefreshListActivity() {

    companion object {

        /**
         * Differs from the first screen's key, so filter events posted under one key are not
         * delivered to the other screen's listener.
         */
        const val SALE_FILTER_INFO_V2 = "SALE_RETURN_RECORD_INFO_V2"

        /**
         * The intent carries no extras, so filtering begins only once an event arrives on the bus.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SaleReturnRecordListActivityV2::class.java))
        }
    }

    private var sourceBillNo: String? = null
    private var startTime: String? = null//开始时间
    private var endTime: String? = null//结束时间
    private var materialId: String? = null//物料
    private var selectType: Int = 0//查询类型
    /**
     * Stays -1 until a filter event sets it, and the initial query never sends it.
     */
    private var outboundSourceType: Int = -1//出库来源类型
    private var saleOrderId: String? = null//销售订单ID
    private var writeSourceBillNo: String? = null//源单单号

    private lateinit var mObserver: Observer<NetStateResponse<PagedList<SaleReturnRecordBean>>>

    /**
     * Used as the lazy initializer for adapter; it builds a paging adapter whose delegate sends
     * row clicks to submitCheck.
     */
    private class AdapterFactory(private val activity: SaleReturnRecordListActivityV2) :
            (() -> BasePagingAdapter<SaleReturnRecordBean>) {
        class ItemClickListener(private val factory: AdapterFactory) :
                (SaleReturnRecordBean) -> Unit {
            override fun invoke(record: SaleReturnRecordBean) {
                factory.activity.viewModel.submitCheck(record.id)
            }
        }

        override fun invoke(): BasePagingAdapter<SaleReturnRecordBean> {
            val itemClickListener = ItemClickListener(this)
            // Uses the same row delegate as the first screen, but inflates the v2 item layout.
            return BasePagingAdapter(
                    SaleReturnHistoryDelegateV2(itemClickListener),
                    LayoutIds.sreturn_list_item_layout_v2
            )
        }
    }

    private val adapter by lazy(AdapterFactory(this))

    /**
     * LazyThreadSafetyMode.NONE does no locking, so the first access must happen on a single
     * thread.
     */
    internal val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, SaleReturnModelFactory(this))
                .get(SaleReturnViewModel::class.java)
    }

    override fun initListener() {
    }

    private fun showLeftQueryDialog() {
        SaleReturnFilterActivityV2.launch(this@SaleReturnRecordListActivityV2)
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
        // The initial load uses the default filter values; the three V2-only fields are not passed
        // here.
        viewModel.queryRecordPage(sourceBillNo,
                startTime,
                endTime,
                materialId,
                selectType
        )
        with(LiveDataBus.get().with(SALE_FILTER_INFO_V2,SaleFilterEventBean::class.java)) {
            observe(this@SaleReturnRecordListActivityV2, Observer {
                // Removes this activity's observers on recordPageState, which is only mObserver,
                // before the new query, so no updates for the stale filter reach the adapter.
                viewModel.recordPageState.removeObservers(this@SaleReturnRecordListActivityV2)
                // Clears the shown rows while the new query loads.
                adapter.submitList(null)
                sourceBillNo = it.deliverOrder
                materialId = it.materialId
                startTime = it.startDate
                endTime = it.endData
                selectType = it.selectType
                // These three fields come only from the event and are passed only to the
                // eight-argument query below.
                outboundSourceType = it.outboundSourceType
                saleOrderId = it.saleOrderId
                writeSourceBillNo = it.writeSourceBillNo
                viewModel.queryRecordPage(sourceBillNo,
                        startTime,
                        endTime,
                        materialId,
                        selectType,
                        outboundSourceType,
                        saleOrderId,
                        writeSourceBillNo
                )
                // Re-attach only after queryRecordPage has run. This requires mObserver to have
                // been assigned in inject().
                viewModel.recordPageState.observe(this@SaleReturnRecordListActivityV2, mObserver)
            })
        }
    }

    override fun getRecyclerViewAdapter() = adapter

    override fun inject() {
        // Replaces the adapter list with each loaded page, then runs verifyDatas.
        mObserver = loadObserver({
            adapter.submitList(it)
            verifyDatas()
        }, true)
        viewModel.recordPageState.observe(this@SaleReturnRecordListActivityV2, mObserver)

        // After a successful submit, shows the toast and reloads the current query.
        viewModel.submitState.observe(this@SaleReturnRecordListActivityV2, loadObserver({
            showToast("撤销成功")
            refresh()
        }, false))
    }

    /**
     * Invokes the refresh callback held by the latest page state; does nothing when no state or
     * callback exists yet.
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
