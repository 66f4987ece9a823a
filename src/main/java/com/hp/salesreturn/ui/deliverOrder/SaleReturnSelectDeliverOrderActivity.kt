/*
 * Shows a paged, refreshable list of delivery orders filtered by bill number, barcode, material
 * and outbound source type, and hands the picked order back through LiveDataBus under the key
 * "deliverOrder". start() packs the filters into extras, and initView() reads them back and builds
 * the adapter. initData2() fires the query, and inject() feeds each non-null list from
 * queryPageState into the adapter before verifyDatas(). Choosing an item posts it and closes the
 * screen.
 */
package com.hp.salesreturn.ui.deliverOrder

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.LayoutIds
import com.hp.salesreturn.adapter.SaleReturnSelectDeliverOrderDelegate
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.ixrirex.salesreturn.vm.SaleReturnModelFactory
import com.ixrirex.salesreturn.vm.SaleReturnViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

/**
 * Registered as an ARouter path, so the screen can also open without start(); then the string
 * extras read in initView are null and outboundSourceType falls back to -1.
 */
@Route(path = "/saleReturn/deliverOrder/page")
class SaleReturnSelectDeliverOrderActivity : PDABaseRefreshListActivity() {

    companion object {
        fun start(
            context: Context,
            barcode: String?,
            stockId: String?,
            billNo: String?,
            materialId: String? = null,
            outboundSourceType: Int = -1
        ) {
            val intent = Intent(context, SaleReturnSelectDeliverOrderActivity::class.java)
            // A null argument is stored as "", so initView reads back an empty string rather than
            // null for anything the caller left out.
            intent.putExtra("barcode", barcode ?: "")
            intent.putExtra("billNo", billNo ?: "")
            intent.putExtra("stockId", stockId ?: "")
            intent.putExtra("materialId", materialId ?: "")
            intent.putExtra("outboundSourceType", outboundSourceType)
            context.startActivity(intent)
        }
    }

    private var barcode: String? = null
    private var stockId: String? = null
    private var billNo: String? = null
    private var materialId: String? = null
    private var outboundSourceType = -1

    /**
     * Created on first use by this activity's ViewModelProvider with SaleReturnModelFactory; NONE
     * skips locking, which holds only while it is touched from the main thread alone.
     */
    private val viewModel: SaleReturnViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, SaleReturnModelFactory(this)).get(SaleReturnViewModel::class.java)
    }

    private lateinit var adapter: BasePagingAdapter<QueryDeliverOrderNumBean>

    /**
     * 初始化数据
     */
    override fun initData2() {
        // Turns the "" written by start() back into null: start(ctx, null, "S1", "B1") ends in
        // queryPage("B1", null, null, -1). billNo is passed as read, so it stays "" when omitted.
        if (barcode.isNullOrEmpty()) barcode = null
        if (materialId.isNullOrEmpty()) materialId = null
        viewModel.queryPage(billNo, barcode, materialId, outboundSourceType)
    }

    override fun initView() {
        barcode = intent.getStringExtra("barcode")
        stockId = intent.getStringExtra("stockId")
        billNo = intent.getStringExtra("billNo")
        materialId = intent.getStringExtra("materialId")
        outboundSourceType = intent.getIntExtra("outboundSourceType", -1)
        adapter = BasePagingAdapter(
            SaleReturnSelectDeliverOrderDelegate(
                stockId ?: ""
            ), LayoutIds.sreturn_select_stock_list_item_layout
        )
        // adapter must be assigned before this call, because getRecyclerViewAdapter() returns the
        // lateinit field and reading it earlier would throw.
        super.initView()
    }

    override fun initListener() {
    }


    override fun inject() {
        viewModel.queryPageState.observe(this, loadObserver({ it ->
            if (it != null) {
                adapter.submitList(it)
                verifyDatas()
            }
        }, true))
    }


    fun onItemClickListener(data: QueryDeliverOrderNumBean, position: Int) {
        // The picked order reaches whoever observes the "deliverOrder" key with this bean type; it
        // is posted first, then finish() closes the screen.
        LiveDataBus.get().with("deliverOrder", QueryDeliverOrderNumBean::class.java).postValue(data)
        finish()
    }

    override fun refresh() {
        // Uses the refresh action carried by the latest emitted value; before the first emission
        // the value is null and the call does nothing.
        viewModel.queryPageState.value?.refresh?.invoke()
    }


    override fun getRecyclerViewAdapter(): BasePagingAdapter<QueryDeliverOrderNumBean> = adapter

    override fun title(): String = "请选择发货单"

}
