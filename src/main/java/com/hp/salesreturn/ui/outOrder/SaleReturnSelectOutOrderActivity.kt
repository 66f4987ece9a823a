/*
 * Lists outbound orders page by page for a sales return, filtered by bill number, barcode,
 * outbound source type, id and material, and returns the chosen one on the LiveDataBus key
 * "outOrder". Filters travel as intent extras from start() into fields in initView(). initData2()
 * asks the view model to fill deliverOrderPageState, and inject() submits each non-null list to
 * the adapter before verifyDatas(). refresh() reuses the refresh action on the latest list.
 */
package com.hp.salesreturn.ui.outOrder

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.LayoutIds
import com.hp.salesreturn.adapter.SaleReturnSelectOutOrderDelegate
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.ixrirex.salesreturn.vm.SaleReturnModelFactory
import com.ixrirex.salesreturn.vm.SaleReturnViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

@Route(path = "/saleReturn/outOrder/page")
class SaleReturnSelectOutOrderActivity : PDABaseRefreshListActivity() {


    companion object {
        fun start(
            context: Context,
            stockId: String?,
            billNo: String?,
            barcode: String?,
            materialId: String? = null,
            outboundSourceType: Int = -1,
            id: String? = null
        ) {
            val intent = Intent(
                context,
                SaleReturnSelectOutOrderActivity::class.java
            )

            intent.putExtra("billNo", billNo ?: "")
            intent.putExtra("barcode", barcode ?: "")
            intent.putExtra("stockId", stockId ?: "")
            intent.putExtra("materialId", materialId ?: "")
            intent.putExtra("outboundSourceType", outboundSourceType)
            // Each string filter is stored as "" when null, and nothing here turns it back:
            // start(ctx, "S1", null, null) queries with billNo "", barcode "", outboundSourceType
            // -1, id "" and materialId "".
            intent.putExtra("id", id ?: "")
            context.startActivity(intent)
        }
    }

    private var barcode: String? = null
    private var stockId: String? = null
    private var billNo: String? = null
    private var materialId: String? = null
    private var outboundSourceType = -1
    private var id: String? = null

    private val viewModel: SaleReturnViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, SaleReturnModelFactory(this)).get(SaleReturnViewModel::class.java)
    }

    private lateinit var adapter: BasePagingAdapter<QueryDeliverOrderNumBean>


    /**
     * 初始化数据
     */
    override fun initData2() {
        // The argument order differs from start(): outboundSourceType sits third and materialId
        // last.
        viewModel.queryDeliverOrderPage(billNo, barcode, outboundSourceType, id, materialId)
    }

    override fun initView() {
        barcode = intent.getStringExtra("barcode")
        stockId = intent.getStringExtra("stockId")
        billNo = intent.getStringExtra("billNo")
        materialId = intent.getStringExtra("materialId")
        outboundSourceType = intent.getIntExtra("outboundSourceType", -1)
        id = intent.getStringExtra("id")
        // The delegate receives stockId, or "" when absent; this runs before super.initView()
        // because adapter is lateinit and getRecyclerViewAdapter() would throw if read first.
        adapter = BasePagingAdapter(
            SaleReturnSelectOutOrderDelegate(
                stockId ?: ""
            ), LayoutIds.sreturn_select_out_list_item_layout
        )
        super.initView()
    }

    override fun initListener() {
    }


    override fun inject() {
        viewModel.deliverOrderPageState.observe(this, loadObserver({ it ->
            if (it != null) {
                adapter.submitList(it)
                verifyDatas()
            }
        }, true))
    }


    /**
     * Posting on "outOrder" keeps this result apart from observers of other keys, even those
     * carrying the same QueryDeliverOrderNumBean type.
     */
    fun onItemClickListener(data: QueryDeliverOrderNumBean, position: Int) {
        // 出库单列表
        LiveDataBus.get().with("outOrder", QueryDeliverOrderNumBean::class.java).postValue(data)
        finish()
    }

    override fun refresh() {
        // Does nothing until deliverOrderPageState has emitted a value.
        viewModel.deliverOrderPageState.value?.refresh?.invoke()
    }


    override fun getRecyclerViewAdapter(): BasePagingAdapter<QueryDeliverOrderNumBean> = adapter

    override fun title(): String = "请选择出库单"

}
