/*
 * Shows one order's items in two tabs, pending and done, and swaps a fragment for each tab in one
 * container. Order code, id and sourceType come from the intent. The id and sourceType are passed
 * to whichever fragment is shown and used for a count query on the view model. Each count result
 * updates both tab titles and decides whether the select-all row or the tv_content text is
 * visible. LiveDataBus events re-run the count and keep the select-all icon and isSelect in step
 * with the pending fragment.
 */
package com.hp.inventory.ui.main

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.inventory.ui.fragment.SoutHaveFragmentV2
import com.hp.inventory.ui.fragment.SoutNotFragmentV2
import com.hp.salesout.DrawableIds
import com.hp.salesout.LayoutIds
import com.hp.salesout.ViewIds
import com.hp.salesout.models.SaleCountBean
import com.hp.salesout.ui.SaleOutBaseActivity
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.dpToPx
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.bus.LiveDataBus
import toast.ToastUtils

@Route(path = "/saleout/code/page/v2")
class SaleMainActivityV2 : SaleOutBaseActivity() {

    private var currentTabIndex: Int = 0       //0 未零售出库  1已零售出库

    private var notSaleOutFragment: SoutNotFragmentV2? = null      //待零售出库
    private var saleOutFragment: SoutHaveFragmentV2? = null       //已零售出库

    /**
     * Each show method replaces this with a fresh transaction before hide() writes into it,
     * because a committed transaction cannot be reused.
     */
    private var transaction: FragmentTransaction =
        supportFragmentManager.beginTransaction()
    private var saleOrder = ""

    private var saleOrderId = ""

    /**
     * title() uses the sales-order wording only when this is 10; any other value gets the shipment
     * wording.
     */
    private var sourceType = 10

    /**
     * Assigned in initData2 before any observe call, then reused by the update_inventory_count
     * handler to re-attach.
     */
    private lateinit var mObserver: Observer<NetStateResponse<SaleCountBean>>

    override fun inject() {
    }

    override fun getLayoutId(): Int {
        // A missing string extra becomes an empty string, and a missing sourceType falls back to
        // 10.
        saleOrder = intent.getStringExtra("code") ?: ""
        saleOrderId = intent.getStringExtra("id") ?: ""
        sourceType = intent.getIntExtra("sourceType", 10)
        return LayoutIds.sout_activity_main_v2
    }

    //初始化数据
    override fun initData2() {
        // Tabs read 未出(0) and 已出(0) until the first count result arrives.
        setTabTitle(0, 0)
        // The success branch shows the select-all row only when waitStockQty > 0 and the pending
        // tab is current. Then it also forces the selected icon and isSelect = true. For example,
        // waitStockQty 3 on tab 1, or 0 on tab 0, hides the row and shows tv_content. A null
        // result changes nothing.
        mObserver = loadObserver(
            {
                if (it != null) {
                    if (it.waitStockQty > 0) {
                        if (currentTabIndex == 0) {
                            findViewById<LinearLayout>(ViewIds.ll_check).visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.tv_content).visibility = View.GONE
                            findViewById<ImageView>(ViewIds.iv_whole_check).setImageResource(DrawableIds.sout_select_icon)
                            isSelect = true
                        } else {
                            findViewById<LinearLayout>(ViewIds.ll_check).visibility = View.GONE
                            findViewById<TextView>(ViewIds.tv_content).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<LinearLayout>(ViewIds.ll_check).visibility = View.GONE
                        findViewById<TextView>(ViewIds.tv_content).visibility = View.VISIBLE
                    }
                    setTabTitle(it.waitStockQty, it.stockQty)
                }

            },
            {
                // Failure dismisses the loading indicator and toasts the returned message.
                dismissLoading()
                ToastUtils.show(this, it?.msg)
            },
            true
        )
        // Runs before the bus handlers and click listener, so notSaleOutFragment already exists
        // when they call into it.
        showNotSaleOutFragment()
        LiveDataBus.get().with("update_inventory_count", String::class.java)
            .observe(this, object : Observer<String?> {
                override fun onChanged(t: String?) {
                    // Detaches this activity's observers and queries again, then re-attaches
                    // mObserver, so the observer is registered again after each new request.
                    viewModel.saleCountState.removeObservers(this@SaleMainActivityV2)
                    viewModel.querySaleCount(saleOrderId, sourceType)
                    viewModel.saleCountState.observe(this@SaleMainActivityV2, mObserver)
                    viewModel.saleCountState.observe(this@SaleMainActivityV2, mObserver)
                }
            })
        LiveDataBus.get().with("cancle_whole_select", String::class.java)
            .observe(this,
                object : Observer<String?> {
                    override fun onChanged(t: String?) {
                        // "true" asks the fragment to recheck its select-all state. "false" and
                        // "isSelect" swap the icon and isSelect with it. Any other value is ignored.
                        when (t) {
                            "true" -> {
                                notSaleOutFragment?.updateSelectAllState()
                            }
                            "false" -> {
                                findViewById<ImageView>(ViewIds.iv_whole_check).setImageResource(
                                    DrawableIds.sout_unselect_icon
                                )
                                isSelect = false
                            }
                            "isSelect" -> {
                                findViewById<ImageView>(ViewIds.iv_whole_check).setImageResource(
                                    DrawableIds.sout_select_icon
                                )
                                isSelect = true
                            }
                        }
                    }
                })
        // Observer is attached before the first query is issued.
        viewModel.saleCountState.observe(this, mObserver)
        viewModel.querySaleCount(saleOrderId, sourceType)
        // Toggles select-all: the icon and the fragment call follow the current isSelect, then
        // isSelect flips. If the fragment is null, only the icon and the flag change.
        findViewById<LinearLayout>(ViewIds.ll_check).setOnClickListener {
            if (isSelect) {
                findViewById<ImageView>(ViewIds.iv_whole_check).setImageResource(DrawableIds.sout_unselect_icon)
                notSaleOutFragment?.deselectAll()
            } else {
                findViewById<ImageView>(ViewIds.iv_whole_check).setImageResource(DrawableIds.sout_select_icon)
                notSaleOutFragment?.selectAll()

            }
            isSelect = !isSelect
        }
    }

    /**
     * Shared by the count observer, the cancle_whole_select handler and the click listener; it
     * starts true to match the selected icon.
     */
    private var isSelect = true

    //初始化点击事件
    override fun initListener() {
        // Each tab click goes through singleClick with a 1000L interval argument.
        findViewById<TextView>(ViewIds.tab_by_not_inventory).singleClick(1000L) {
            showNotSaleOutFragment()
        }
        findViewById<TextView>(ViewIds.tab_by_has_inventory).singleClick(1000L) {
            showSaleOutFragment()
        }
    }

    //显示待零售出库Fragment
    fun showNotSaleOutFragment() {
        // Sequence: new transaction, tab selected states, row visibility, hide both fragments, set
        // index, resize tabs, then add or show, then commit.
        transaction = supportFragmentManager.beginTransaction()
        findViewById<TextView>(ViewIds.tab_by_not_inventory).isSelected = true
        findViewById<TextView>(ViewIds.tab_by_has_inventory).isSelected = false
        findViewById<LinearLayout>(ViewIds.ll_check).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_content).visibility = View.GONE
        hide()
        currentTabIndex = 0
        changeSelectTabHeight(
            findViewById<TextView>(ViewIds.tab_by_not_inventory),
            findViewById<TextView>(ViewIds.tab_by_has_inventory)
        )
        // The fragment is added only on its first showing; later calls only show the existing
        // instance.
        if (notSaleOutFragment == null) {
            notSaleOutFragment =
                SoutNotFragmentV2()
            transaction.add(ViewIds.flayout_fragment_container, notSaleOutFragment!!)
        } else {
            transaction.show(notSaleOutFragment!!)
        }
        // Query parameters are handed over on every showing, before commit.
        notSaleOutFragment?.setQuery(saleOrderId, sourceType)
        transaction.commit()

    }

    //显示已零售出库Fragment
    fun showSaleOutFragment() {
        // Mirror of showNotSaleOutFragment for tab 1; it always hides the select-all row.
        transaction = supportFragmentManager.beginTransaction()
        findViewById<TextView>(ViewIds.tab_by_not_inventory).isSelected = false
        findViewById<TextView>(ViewIds.tab_by_has_inventory).isSelected = true
        findViewById<LinearLayout>(ViewIds.ll_check).visibility = View.GONE
        findViewById<TextView>(ViewIds.tv_content).visibility = View.VISIBLE
        hide()
        currentTabIndex = 1
        changeSelectTabHeight(
            findViewById<TextView>(ViewIds.tab_by_has_inventory),
            findViewById<TextView>(ViewIds.tab_by_not_inventory)
        )
        if (saleOutFragment == null) {
            saleOutFragment = SoutHaveFragmentV2()
            transaction.add(ViewIds.flayout_fragment_container, saleOutFragment!!)
        } else {
            transaction.show(saleOutFragment!!)
        }
        saleOutFragment?.setQueryParams(saleOrderId, sourceType)
        transaction.commit()
    }

    //标题
    override fun title(): String {
        return if (sourceType == 10) "销售订单号($saleOrder)" else "发货单号($saleOrder)"
    }

    override fun onError(code: String?, msg: String?) {
        dismissLoading()
        // Loading is dismissed first, so even this silently dropped code leaves no spinner. All
        // other codes go to the base handler.
        if (code == "20029003") {
            return
        }
        super.onError(code, msg)
    }

    /**
     * 隐藏所有Fragment
     */
    private fun hide() {
        if (notSaleOutFragment != null) {
            transaction.hide(notSaleOutFragment!!)
        }
        if (saleOutFragment != null) {
            transaction.hide(saleOutFragment!!)
        }
        // The options menu is rebuilt on every tab switch.
        invalidateOptionsMenu()
    }

    /**
     * For example, counts 3 and 5 give 未出(3) and 已出(5). The defaults of 0 cover the initial call.
     */
    private fun setTabTitle(waitStockQty: Int=0,stockQty:Int=0) {
        findViewById<TextView>(ViewIds.tab_by_not_inventory).text = "未出($waitStockQty)"
        findViewById<TextView>(ViewIds.tab_by_has_inventory).text = "已出($stockQty)"
    }

    /**
     * The first argument is the selected tab and gets 34dp height; the other gets 26dp. Both are
     * bottom-aligned with a -2dp bottom margin. The casts require both tabs to sit in a
     * LinearLayoutCompat, or they throw ClassCastException.
     */
    private fun changeSelectTabHeight(view: TextView, view1: TextView) {
        val layoutParams = view.layoutParams as LinearLayoutCompat.LayoutParams
        layoutParams.height = dpToPx(34)
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.bottomMargin = 0-dpToPx(2)
        view.layoutParams = layoutParams
        val layoutParams1 = view1.layoutParams as LinearLayoutCompat.LayoutParams
        layoutParams1.height = dpToPx(26)
        layoutParams1.gravity = Gravity.BOTTOM
        layoutParams1.bottomMargin = 0 - dpToPx(2)
        view1.layoutParams = layoutParams1

    }

}
