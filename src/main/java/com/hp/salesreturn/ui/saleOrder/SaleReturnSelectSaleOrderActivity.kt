/*
 * Shows a paged list of delivery orders matching the bill number, barcode, material id and source
 * type passed in the intent, and returns the one the user taps. initView reads the extras and
 * builds the paging adapter before calling super.initView, so the adapter is ready when
 * getRecyclerViewAdapter is asked for it. initData2 starts the query through the shared view
 * model. inject pushes each loaded page into the adapter. A tap posts the chosen order on the
 * "saleOrder" bus channel and closes the screen.
 */
package com.hp.salesreturn.ui.saleOrder

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.LayoutIds
import com.hp.salesreturn.adapter.SaleReturnSelectSaleOrderDelegate
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.ixrirex.salesreturn.vm.SaleReturnModelFactory
import com.ixrirex.salesreturn.vm.SaleReturnViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

/**
 * 销售订单列表
 */
@Route(path = "/saleReturn/saleOrder/page")
class SaleReturnSelectSaleOrderActivity :
    PDABaseRefreshListActivity() {
    private var billNo: String? = null
    private var barcode: String? = null
    private var materialId: String? = null
    private var stockId: String? = null
    /**
     * Stays -1 when the caller gives no source type, and is forwarded to the query unchanged.
     */
    private var outboundSourceType: Int = -1
    // 创建viewmodel
    private val viewModel: SaleReturnViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, SaleReturnModelFactory(this))
            .get(SaleReturnViewModel::class.java)
    }

    private lateinit var adapter: BasePagingAdapter<QueryDeliverOrderNumBean>

    override fun initData2() {
        // stockId is not part of the query; it only goes to the item delegate.
        viewModel.queryDeliverPage(billNo, barcode, materialId, outboundSourceType)
    }

    override fun initView() {
        this.barcode = intent.getStringExtra("barcode")
        this.stockId = intent.getStringExtra("stockId")
        this.billNo = intent.getStringExtra("billNo")
        this.materialId = intent.getStringExtra("materialId")
        // A missing extra gives -1, the same default that start uses.
        this.outboundSourceType = intent.getIntExtra("outboundSourceType", -1)
        // A null stockId becomes "", so the delegate always gets a non-null id.
        adapter = BasePagingAdapter(
            SaleReturnSelectSaleOrderDelegate(stockId ?: ""),
            LayoutIds.sreturn_select_sale_list_item_layout
        )
        super.initView()
    }

    override fun title(): String {
        return "请选择销售订单"
    }

    override fun inject() {
        // Null values are skipped; each non-null PagedList replaces the adapter's contents, then
        // verifyDatas runs.
        viewModel.queryDeliverPageState.observe(this, loadObserver({
            it?.let {
                adapter.submitList(it)
                verifyDatas()
            }
        }, true))
    }

    /**
     * 单击条目回调
     */
    fun onItemClickListener(data: QueryDeliverOrderNumBean, i: Int) {
        // LiveData postValue hands the order to the main thread, so any screen observing
        // "saleOrder" receives it after this activity finishes.
        LiveDataBus.get().with("saleOrder", QueryDeliverOrderNumBean::class.java)
            .postValue(data)
        finish()
    }

    override fun initListener() {
    }

    override fun refresh() {
        // Does nothing until a state value with a refresh callback has arrived.
        viewModel.queryDeliverPageState.value?.refresh?.invoke()
    }

    override fun getRecyclerViewAdapter(): BasePagingAdapter<QueryDeliverOrderNumBean> {
        return adapter
    }

    companion object {
        /**
         * Null strings are stored as "", so the activity reads "" rather than null for these
         * extras. Example: start(ctx, null, "B1", null) stores stockId "", billNo "B1", barcode
         * "", materialId "" and outboundSourceType -1.
         */
        fun start(context: Context, stockId: String?,billNo:String?,barcode:String?, materialId: String? = null, outboundSourceType:Int = -1) {
            Intent(context, SaleReturnSelectSaleOrderActivity::class.java).apply {
                putExtra("billNo", billNo ?: "")
                putExtra("barcode", barcode ?: "")
                putExtra("stockId", stockId ?: "")
                putExtra("materialId", materialId ?: "")
                putExtra("outboundSourceType", outboundSourceType)
            }.run(context::startActivity)
        }
    }

}
