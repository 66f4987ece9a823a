/*
 * Shows a refreshable list of purchase-order lines for one purchase order and hands the tapped
 * line back over LiveDataBus. start packs purOrderId, orderLineId and stockFinish into the Intent,
 * and initView reads them back, sets the checkbox image to match and builds the adapter. inject
 * binds the view model's orderState to the adapter's list. Both initData2 and refresh fetch orders
 * with the current purOrderId and stockFinish, so the checkbox toggle reloads the list with the
 * new filter. Tapping a row posts the bean on the "bill_no" channel and closes the screen.
 */
package com.hp.purchase.ui.receipt

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import com.hp.purchase.DrawableRes
import com.hp.purchase.PurchaseLayoutIds
import com.hp.purchase.ViewIds
import com.hp.purchase.adapter.PurchaseOrderAdapter
import com.hp.purchase.models.PurchaseOrderBean
import com.hp.purchase.vm.PurchaseModelFactory
import com.hp.purchase.vm.PurchaseViewModel
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.commonlib.base.PDABaseRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus

class PurchaseOrderActivityV2 : PDABaseRefreshListActivity() {

    /**
     * Declared lateinit, so getRecyclerViewAdapter throws if anything calls it before initView
     * assigns this.
     */
    private lateinit var adapter: BaseListAdapter<PurchaseOrderBean>
    private var purOrderId: String? = null
    private var orderLineId: String? = null
    /**
     * Filter flag passed to fetchOrders. The toggle only ever sets 0 or 1, but initView accepts
     * any int from the Intent and shows the checked image for any non-zero value.
     */
    private var stockFinish = 0

    /**
     * Built on first access; the factory-backed provider returns the same PurchaseViewModel for
     * this activity rather than a new one on each call.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, PurchaseModelFactory(this)).get(PurchaseViewModel::class.java)
    }

    override fun getContentView() = PurchaseLayoutIds.purchase_activity_select_stock

    override fun initData2() {
        viewModel.fetchOrders(purOrderId, stockFinish)
    }

    override fun initListener() {
        // Each tap flips stockFinish (0 becomes 1, anything else becomes 0), swaps the checkbox
        // image to match, and reloads through refresh.
        findViewById<LinearLayout>(ViewIds.layout_all_out).setOnClickListener {
            if (stockFinish == 0) {
                stockFinish = 1
                findViewById<ImageView>(ViewIds.img_all_out).setBackgroundResource(DrawableRes.lib_ic_checkbox_checked)
            } else {
                stockFinish = 0
                findViewById<ImageView>(ViewIds.img_all_out).setBackgroundResource(DrawableRes.lib_ic_checkbox_normal)
            }
            refresh()
        }
    }

    override fun initView() {
        purOrderId = intent.getStringExtra("purOrderId")
        orderLineId = intent.getStringExtra("orderLineId")
        // A missing extra gives 0, which selects the unchecked image below.
        stockFinish = intent.getIntExtra("stockFinish", 0)

        if (stockFinish == 0) {
            findViewById<ImageView>(ViewIds.img_all_out).setBackgroundResource(DrawableRes.lib_ic_checkbox_normal)
        } else {
            findViewById<ImageView>(ViewIds.img_all_out).setBackgroundResource(DrawableRes.lib_ic_checkbox_checked)
        }

        // The list starts empty and is filled later by the orderState observer. A null orderLineId
        // reaches the row binder as an empty string.
        adapter = BaseListAdapter(ArrayList(), PurchaseOrderAdapter(orderLineId ?: ""), PurchaseLayoutIds.purchase_order_list_item_layout_v2)

        super.initView()
    }

    override fun inject() {
        // Whenever orderState delivers a non-null list, it replaces the adapter's rows; a null
        // value skips setList, and the current rows stay.
        viewModel.orderState.observe(this, loadObserver({
            it?.let { adapter.setList(it) }
        }, true))
    }

    fun onItemClickListener(data: PurchaseOrderBean, position: Int) {
        // Posts the tapped line for whichever screen observes "bill_no", then finish returns to
        // that screen.
        LiveDataBus.get().with("bill_no", PurchaseOrderBean::class.java).postValue(data)
        finish()
    }

    override fun getRecyclerViewAdapter() = adapter

    /**
     * Fetches again instead of reusing an earlier request, so the latest stockFinish from the
     * toggle takes effect.
     */
    override fun refresh() {
        viewModel.fetchOrders(purOrderId, stockFinish)
    }

    override fun title() = "请选择采购订单行"

    companion object {
        /**
         * orderLineId defaults to null and stockFinish to 0. A null String extra reads back as
         * null in initView.
         */
        fun start(context: Context, purOrderId: String?, orderLineId: String? = null, stockFinish: Int = 0) {
            context.startActivity(Intent(context, PurchaseOrderActivityV2::class.java).apply {
                putExtra("purOrderId", purOrderId)
                putExtra("orderLineId", orderLineId)
                putExtra("stockFinish", stockFinish)
            })
        }
    }
}
