/*
 * Pages through outbound orders for a sales return with the outbound source type fixed at 10,
 * shows rows through SaleReturnSelectOutOrderDelegateV2 and its own item layout, and posts the
 * choice on the LiveDataBus key "outOrderV2". Extras go from start() into fields in initView(),
 * and initData2() starts the query. inject() puts each non-null list from deliverOrderPageState
 * into the adapter.
 */
package com.hp.salesreturn.ui.outOrder

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.LayoutIds
import com.hp.salesreturn.adapter.SaleReturnSelectOutOrderDelegateV2
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.ixrirex.salesreturn.vm.SaleReturnModelFactory
import com.ixrirex.salesreturn.vm.SaleReturnViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

@Route(path = "/saleReturn/outOrder/page/v2")
class SaleReturnSelectOutOrderActivityV2 : PDABaseRefreshListActivity() {


    companion object {
        /**
         * Every parameter must be given here, though each string may be null; nulls are stored as
         * "".
         */
        fun start(
            context: Context,
            stockId: String?,
            billNo: String?,
            barcode: String?,
            materialId: String?,
            id: String?
        ) {
            val intent = Intent(context, SaleReturnSelectOutOrderActivityV2::class.java)
            intent.putExtra("billNo", billNo ?: "")
            intent.putExtra("barcode", barcode ?: "")
            intent.putExtra("stockId", stockId ?: "")
            intent.putExtra("materialId", materialId ?: "")
            intent.putExtra("id", id ?: "")
            context.startActivity(intent)
        }
    }

    private var barcode: String? = null
    private var stockId: String? = null
    private var billNo: String? = null
    private var materialId: String? = null
    private var id: String? = null

    /**
     * The view model comes from this activity's ViewModelProvider, so deliverOrderPageState
     * outlives a configuration change while the activity lives.
     */
    private val viewModel: SaleReturnViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, SaleReturnModelFactory(this)).get(SaleReturnViewModel::class.java)
    }

    private lateinit var adapter: BasePagingAdapter<QueryDeliverOrderNumBean>


    /**
     * 初始化数据
     */
    override fun initData2() {
        // 10 fills the outboundSourceType position of queryDeliverOrderPage; the other filters are
        // passed as read, so omitted ones arrive as "".
        viewModel.queryDeliverOrderPage(billNo, barcode, 10, id, materialId)
    }

    override fun initView() {
        barcode = intent.getStringExtra("barcode")
        stockId = intent.getStringExtra("stockId")
        billNo = intent.getStringExtra("billNo")
        materialId = intent.getStringExtra("materialId")
        id = intent.getStringExtra("id")
        // Built before super.initView(), since getRecyclerViewAdapter() returns this lateinit
        // field.
        adapter = BasePagingAdapter(
            SaleReturnSelectOutOrderDelegateV2(
                stockId ?: ""
            ), LayoutIds.sreturn_select_out_list_item_layout_v2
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
     * The choice reaches only observers of "outOrderV2" for QueryDeliverOrderNumBean; it is posted
     * first, then the screen finishes.
     */
    fun onItemClickListener(data: QueryDeliverOrderNumBean, position: Int) {
        // 出库单列表
        LiveDataBus.get().with("outOrderV2", QueryDeliverOrderNumBean::class.java).postValue(data)
        finish()
    }

    override fun refresh() {
        // If no list has been emitted yet, the safe calls make this a no-op.
        viewModel.deliverOrderPageState.value?.refresh?.invoke()
    }


    override fun getRecyclerViewAdapter(): BasePagingAdapter<QueryDeliverOrderNumBean> = adapter

    override fun title(): String = "请选择出库单"

}
