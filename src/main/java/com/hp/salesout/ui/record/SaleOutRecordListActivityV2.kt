/*
 * Shows a paged list of sale-out records, choosing between two view-model queries by the launch
 * "type" extra (1 selects the fuzzy query, anything else the exact query). Filter criteria arrive
 * as SaleFilterEventBean events on a LiveDataBus channel; each event clears the list, stores the
 * criteria in the fields, reruns the query and reattaches the shared list observer. Row actions
 * call submitRecord, and a successful submit result shows a toast and refreshes the current paged
 * list. mObserver must be created in inject before any filter event can reattach it.
 */
package com.hp.salesout.ui.record

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.hp.salesout.R
import com.hp.salesout.adapter.SaleOutHistoryDelegateV2
import com.hp.salesout.models.SaleFilterEventBean
import com.hp.salesout.models.SaleRecordBean
import com.hp.salesout.ui.filter.SaleOutFilterActivityV2
import com.ixrirex.pda.vm.SaleOutModelFactory
import com.ixrirex.pda.vm.SaleOutViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import kotlin.LazyThreadSafetyMode

class SaleOutRecordListActivityV2 : PDABaseRefreshListActivity() {
    /**
     * Filter criteria start as null, with selectType 0 and sourceType 99, so the first query in
     * initData2 sends exactly those values until a filter event replaces them.
     */
    private var billId: String? = null
    private var materialId: String? = null
    private var barcode: String? = null
    private var saleOrderId: String? = null
    private var selectType: Int = 0

    @JvmField
    var type: Int = 1

    private var writeOrderCode: String? = null
    private var sourceType = 99

    override fun getOptionMenu(): Int {
        return R.menu.sout_select_menu
    }

    override fun initContentView() {
        super.initContentView()
        // A missing extra falls back to 1, which selects the fuzzy query path.
        type = intent.getIntExtra("type", 1)
    }

    override fun initData2() {
        // The same query is issued again in the filter observer, with the fields then holding the
        // event's values.
        if(type == 1) {
            viewModel.fuzzyPagedSaleRecords(
                barcode,
                billId,
                materialId,
                selectType,
                saleOrderId,
                writeOrderCode,
                sourceType
            )
        }else{
            viewModel.queryPagedSaleRecords(
                barcode,
                billId,
                materialId,
                selectType,
                saleOrderId,
                writeOrderCode,
                sourceType
            )
        }
        // Listens on the SALE_FILTER_INFO channel for as long as this activity's lifecycle allows.
        LiveDataBus.get().with(
            SALE_FILTER_INFO,
            SaleFilterEventBean::class.java
        )
            .observe(this, object : Observer<SaleFilterEventBean> {
                override fun onChanged(t: SaleFilterEventBean?) {
                    // Detaches every observer this activity has on the paged state, including
                    // mObserver, so the old list stops feeding the adapter while it is emptied and
                    // the query is replaced.
                    viewModel.pagedSaleRecordsState.removeObservers(this@SaleOutRecordListActivityV2)
                    adapter.submitList(null)
                    // The event must be non-null; a null value throws at this first t!!.
                    billId = t!!.billId
                    materialId = t!!.materialId
                    this@SaleOutRecordListActivityV2.barcode = t!!.barcode
                    this@SaleOutRecordListActivityV2.selectType = t!!.selectType

                    this@SaleOutRecordListActivityV2.saleOrderId = t!!.saleOrderId
                    this@SaleOutRecordListActivityV2.writeOrderCode = t!!.writeSourceBillNo
                    this@SaleOutRecordListActivityV2.sourceType = t!!.sourceType

                    if(type == 1) {
                        viewModel.fuzzyPagedSaleRecords(
                            barcode,
                            billId,
                            materialId,
                            selectType,
                            saleOrderId,
                            writeOrderCode,
                            sourceType
                        )
                    }else{
                        viewModel.queryPagedSaleRecords(
                            barcode,
                            billId,
                            materialId,
                            selectType,
                            saleOrderId,
                            writeOrderCode,
                            sourceType
                        )
                    }
                    // Reattaches the shared observer so results of the new query reach the
                    // adapter.
                    viewModel.pagedSaleRecordsState.observe(
                        this@SaleOutRecordListActivityV2,
                        mObserver
                    )
                }
            })
    }

    private lateinit var mObserver: Observer<NetStateResponse<PagedList<SaleRecordBean>>>
    override fun inject() {
        // The same observer instance is kept in a field because the filter handler removes and
        // re-adds it by reference.
        mObserver = loadObserver({
            adapter.submitList(it)
            verifyDatas()
        }, true)
        viewModel.pagedSaleRecordsState.observe(
            this,
            mObserver
        )

        viewModel.submitResultState.observe(
            this,
            loadObserver({
                // The toast text means the undo succeeded; the list is then reloaded to show the
                // changed record.
                showToast("撤销成功")
                refresh()
            }, false)
        )

    }

    /**
     * Built lazily, so it reads type on first access rather than at construction; the delegate
     * forwards a row's record to submitRecord.
     */
    private val adapter by lazy {
        BasePagingAdapter(
            SaleOutHistoryDelegateV2({
                viewModel.submitRecord(it)
            },type),
            R.layout.sout_list_item_layout_v2
        )
    }


    private fun showLeftQueryDialog() {
        SaleOutFilterActivityV2.start(this)
    }


    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val viewId = item?.itemId
        // Only the filter menu item is handled here; every other item goes to the base class.
        if (R.id.menu_select == viewId) {
            showLeftQueryDialog()
            return true
        }
        return super.onMenuItemClick(item)
    }

    override fun refresh() {
        // Does nothing when the paged state has no value yet, since both the value and its refresh
        // callback are read through safe calls.
        viewModel.pagedSaleRecordsState.value?.refresh?.invoke()
    }

    override fun title(): String {
        return getString(R.string.sout_activity_list_title )
    }

    override fun getRecyclerViewAdapter(): BasePagingAdapter<*> {
        return adapter
    }

    override fun initListener() {

    }
    /**
     * The view model comes from SaleOutModelFactory and is created on first access without
     * synchronisation.
     */
    private  val viewModel: SaleOutViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, SaleOutModelFactory(this)).get(SaleOutViewModel::class.java)
    }

    companion object {
        /**
         * Channel name this activity subscribes to for filter events.
         */
        const val SALE_FILTER_INFO = "SALE_FILTER_INFO"

        fun start(context: Context, type: Int?) {
            val intent = Intent(context, SaleOutRecordListActivityV2::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }



}
