/*
 * Lists records through the search query, using one row layout and more filter fields than the
 * first version. The query type comes from each filter event's sourceType rather than from the
 * launch: 0 gives 4, 10 gives 3, 20 gives 1, and anything else gives -1. The first load always
 * uses -1. handwrittenSourceNo is kept only for source 0 and workOrderId only for source 10. A row
 * action calls reviewRecord with a type parsed from the record's barcodeKind, and falls back to
 * the screen's current type.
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
import com.hp.pelteza.adapter.PwRecordDelegateV2
import com.hp.pelteza.models.PwFilterEventBean
import com.hp.pelteza.models.PwRecordBean
import com.hp.pelteza.ui.filter.PwFilterActivityV2
import com.hp.pelteza.vm.PwModelFactory
import com.hp.pelteza.vm.PwViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

/**
 * description:
 *  物品复核-查询
 */
class PwRecordListActivityV2 : PDABaseRefreshListActivity() {
    /**
     * Sent with the query only when the filter's sourceType is 0; otherwise cleared before
     * searching.
     */
    private var handwrittenSourceNo:String? = null
    companion object {
        /**
         * Separate key from PwRecordListActivity, so only filters posted for this screen reach it.
         */
        const val PW_FILTER_INFO = "PW_FILTER_INFO_V2"

        fun start(context: Context, type: Int) {
            val intent = Intent(context, PwRecordListActivityV2::class.java)
            intent.putExtra("extra", type)
            context.startActivity(intent)
        }
    }

    private val adapter1: BasePagingAdapter<PwRecordBean> by lazy {
            val delegate = PwRecordDelegateV2 {
                // 条码类型无法解析时使用当前查询类型
                val recordType = try {
                    it.barcodeKind.toInt()
                } catch (e: Exception) {
                    type
                }
                viewModel.reviewRecord(recordType, it)
            }
            return@lazy BasePagingAdapter(delegate, Layouts.pw_list_item_layout_v2)

    }
    override fun getRecyclerViewAdapter(): BasePagingAdapter<PwRecordBean> {
        return adapter1
    }

    val viewModel: PwViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, PwModelFactory(this)).get(PwViewModel::class.java)
    }

    /**
     * Set from the launch intent, then overwritten by every filter event with the type derived
     * from sourceType.
     */
    internal var type = 1

    private var cardCaseId: String? = null
    private var billId: String? = null
    private var materialId: String? = null
    private var workOrderId: String? = null
    private var selectType = 0
    /**
     * Starts at -1, which the mapping below turns into query type -1.
     */
    private var sourceType: Int? = -1       // 传入单据类型

    override fun title(): String {
        return getString(StringResIds.pw_activity_title);
    }

    override fun getOptionMenu(): Int {
        return PwResourceIds.pw_select_menu;
    }

    override fun initView() {
        type = intent.getIntExtra("extra", 0)
        super.initView()
    }

    override fun initData2() {
        // The initial search ignores the launch type and passes -1 with no source, handwritten
        // number or work order.
        viewModel.searchPagedRecords(-1, cardCaseId, billId, materialId, selectType)
        LiveDataBus.get().with(PW_FILTER_INFO, PwFilterEventBean::class.java)
            .observe(this, Observer {
                cardCaseId = it?.cardCaseId
                billId = it?.billId
                materialId = it?.materialId
                selectType = it.selectType
                sourceType = it?.sourceType
                handwrittenSourceNo = it?.handwrittenSourceNo
                workOrderId = it?.workOrderId
                viewModel.pagedSearchState.removeObservers(this)
                adapter1.submitList(null)
                // For example, sourceType 10 clears handwrittenSourceNo but keeps workOrderId; a
                // null sourceType clears both.
                if (sourceType == null || sourceType != 0) {
                handwrittenSourceNo = null
                }
                if (sourceType == null || sourceType != 10) {
                    workOrderId = null
                }

                // 根据来源类型确定查询类型
                type = when(sourceType){
                    0-> 4
                    10 -> 3
                    20 -> 1
                    else -> -1
                }
                // Uses the longer search overload, so the source filters reach the query.
                viewModel.searchPagedRecords(type, cardCaseId, billId, materialId, selectType,sourceType,handwrittenSourceNo,workOrderId)
                viewModel.pagedSearchState.observe(this, mObserver)
            })

    }

    private lateinit var mObserver: Observer<NetStateResponse<PagedList<PwRecordBean>>>
    override fun inject() {

        mObserver = loadObserver(
            { list ->
                adapter1?.submitList(list)
                verifyDatas()
            }, true
        )
        viewModel.pagedSearchState.observe(this, mObserver)

        //作废
        viewModel.reviewState.observe(this, loadObserver({
            showToast("撤销成功")
            refresh()
        }))
    }

    override fun initListener() {
    }

    override fun refresh() {
        viewModel.pagedSearchState.value?.refresh?.invoke()
    }

    private fun showLeftQueryDialog() {
        // Passes the current type, which after any filter event is the derived value rather than
        // the launch type.
        PwFilterActivityV2.start(this, type)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {

        if (ResourceIds.menu_select == item?.itemId) {
            showLeftQueryDialog()
            return true
        }
        return super.onMenuItemClick(item)
    }
}
