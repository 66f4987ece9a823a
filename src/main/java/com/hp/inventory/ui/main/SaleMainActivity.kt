/*
 * Shows one sale order's goods in two switchable tabs, not yet shipped out and already shipped
 * out, each a fragment in one shared container, with per-tab counts and a select-all bar for the
 * first tab. The order code and id come from the intent in getLayoutId. initData2 then builds the
 * count observer, opens the first tab, subscribes to two LiveDataBus keys and starts the count
 * query, and tab clicks switch fragments afterwards. The transaction field, currentTabIndex and
 * isSelect are shared by the tab switches, the count observer, the bus handlers and the select-all
 * click.
 */
package com.hp.inventory.ui.main

import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.inventory.ui.fragment.SoutHaveFragment
import com.hp.inventory.ui.fragment.SoutNotFragment
import com.hp.salesout.R
import com.hp.salesout.models.SaleCountBean
import com.hp.salesout.ui.SaleOutBaseActivity
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.dpToPx
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.bus.LiveDataBus

import toast.ToastUtils

/**
 * 发货单号页面
 */
@Route(path = "/saleout/code/page")
class SaleMainActivity : SaleOutBaseActivity() {

    private var saleOutFragment: SoutHaveFragment? = null
    private var notSaleOutFragment: SoutNotFragment? = null
    private var isSelect = true

    /**
     * Each tab switch replaces this with a new transaction before hide() queues work on it,
     * because a transaction cannot be committed twice.
     */
    private var transaction = supportFragmentManager.beginTransaction()

    private var currentTabIndex = 0 // 0 为未出库tab, 1 为已出库tab

    private lateinit var mObserver: Observer<NetStateResponse<SaleCountBean>>//未出库、已出库数量的Observer
    private var saleOrder: String? = null
    private var saleOrderId: String? = null


    /**
     * Only queues hide operations on the current transaction, so the caller must begin it first
     * and commit it afterwards, as both show methods do.
     */
    private fun hide() {
        notSaleOutFragment?.let {
            transaction.hide(it)
        }

        saleOutFragment?.let {
            transaction.hide(it)
        }
        invalidateOptionsMenu()
    }

    private fun setTabTitle(notSaleOutCount: Int = 0, saleOutCount: Int = 0) {
        findViewById<TextView>(R.id.tab_by_not_inventory).text = "未出($notSaleOutCount)"
        findViewById<TextView>(R.id.tab_by_has_inventory).text = "已出($saleOutCount)"
    }

    /*
     * 切换未出库tab
     */
    internal fun showNotSaleOutFragment() {
        // Must come before hide(), which queues its hides on whatever transaction the field holds.
        transaction = supportFragmentManager.beginTransaction()

        findViewById<TextView>(R.id.tab_by_not_inventory).isSelected = true
        findViewById<TextView>(R.id.tab_by_has_inventory).isSelected = false

        findViewById<LinearLayout>(R.id.ll_check).isVisible = true
        findViewById<TextView>(R.id.tv_content).isVisible = false

        hide()
        currentTabIndex = 0

        changeSelectTabHeight(
            findViewById(R.id.tab_by_not_inventory)
            , findViewById(R.id.tab_by_has_inventory)
        )


        // The first visit adds the fragment and later visits show the hidden instance again, so
        // each fragment and its state is created once and kept across tab switches.
        if (null == notSaleOutFragment) {
            notSaleOutFragment = SoutNotFragment()
            notSaleOutFragment?.let {
                transaction.add(R.id.flayout_fragment_container, it)
            }
        } else {
            notSaleOutFragment?.let {
                transaction.show(it)
            }
        }

        // saleOrderId is set to the extra or to an empty string in getLayoutId, so this !! fails
        // only if that has not run yet; the order id is passed again on every switch.
        notSaleOutFragment!!.setOrderNo(saleOrderId!!)
        transaction.commit()
    }

    /*
     *切换已出库tab
     */
    internal fun showSaleOutFragment() {
        transaction = supportFragmentManager.beginTransaction()


        findViewById<TextView>(R.id.tab_by_not_inventory).isSelected = false
        findViewById<TextView>(R.id.tab_by_has_inventory).isSelected = true
        findViewById<LinearLayout>(R.id.ll_check).isGone = true
        findViewById<TextView>(R.id.tv_content).isVisible = true
        hide()
        currentTabIndex = 1



        changeSelectTabHeight(
            findViewById(R.id.tab_by_has_inventory)
            , findViewById(R.id.tab_by_not_inventory)
        )

        if (null == saleOutFragment) {
            saleOutFragment = SoutHaveFragment()
            saleOutFragment?.let {
                transaction.add(R.id.flayout_fragment_container, it)
            }
        } else {
            saleOutFragment?.let {
                transaction.show(it)
            }
        }

        saleOutFragment!!.setOrderNo(saleOrderId!!)
        transaction.commit()

    }

    /* 放大选中的tab的高度, 显示为凸起状态
     *
     */
    fun changeSelectTabHeight(
        textTabSelect: TextView,
        textTabUnSelect: TextView
    ) {
        (textTabSelect.layoutParams as LinearLayoutCompat.LayoutParams).apply {
            // The selected tab is 34dp tall and the other is 26dp, both bottom-aligned with a -2dp
            // bottom margin, so their bottoms line up and the selected tab stands 8dp higher.
            height = dpToPx(34)
            gravity = Gravity.BOTTOM
            bottomMargin = -dpToPx(2)
            textTabSelect.layoutParams = this
        }

        (textTabUnSelect.layoutParams as LinearLayoutCompat.LayoutParams).apply {
            height = dpToPx(26)
            gravity = Gravity.BOTTOM
            bottomMargin = -dpToPx(2)
            textTabUnSelect.layoutParams = this
        }
    }

    override fun inject() {
    }

    override fun getLayoutId(): Int {
        // A missing extra becomes an empty string rather than null.
        saleOrder = intent.getStringExtra("code") ?: ""
        saleOrderId = intent.getStringExtra("id") ?: ""
        return R.layout.sout_activity_main
    }

    override fun initData2() {

        setTabTitle(0, 0)

        // The first lambda handles count results and the second handles failures by hiding the
        // loading state and showing the message.
        mObserver = loadObserver({ bean ->
            val waitStockQty = bean?.waitStockQty!!
            // With waitStockQty 3 on tab 0, the check bar shows and resets to selected; with 3 on
            // tab 1, or 0 on either tab, tv_content shows instead.
            if (waitStockQty > 0) {
                if (currentTabIndex == 0) {
                    findViewById<LinearLayout>(R.id.ll_check).isVisible = true
                    findViewById<TextView>(R.id.tv_content).isVisible = false

                    findViewById<ImageView>(R.id.iv_whole_check).setImageResource(R.drawable.sout_select_icon)
                    isSelect = true
                } else {
                    findViewById<LinearLayout>(R.id.ll_check).isVisible = false
                    findViewById<TextView>(R.id.tv_content).isVisible = true
                }

            } else {
                findViewById<LinearLayout>(R.id.ll_check).isVisible = false
                findViewById<TextView>(R.id.tv_content).isVisible = true
            }

            // For example, waitStockQty 3 and stockQty 5 give the titles 未出(3) and 已出(5).
            setTabTitle(bean?.waitStockQty!!, bean?.stockQty!!)

        }, {

            dismissLoading()
            ToastUtils.show(this, it?.msg)

        }, true)


        // Opens the first tab before any counts arrive, so the titles stay at the zeros set above
        // until the query returns.
        showNotSaleOutFragment()
        LiveDataBus.get().with("update_inventory_count", String::class.java).observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                // Removes this activity's observers before querying and then re-adds mObserver, so
                // each count update registers mObserver only once.
                viewModel.saleCountState.removeObservers(this@SaleMainActivity)
                viewModel.querySaleCount(saleOrderId)
                viewModel.saleCountState.observe(this@SaleMainActivity, mObserver)
            }
        })

        LiveDataBus.get().with("cancle_whole_select", String::class.java).observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                // "false" shows the unselected icon, "isSelect" shows the selected icon, and
                // "true" asks the unshipped fragment to refresh its select-all state; any other
                // value is ignored.
                when (t) {
                    "false" -> {
                        findViewById<ImageView>(R.id.iv_whole_check).setImageResource(R.drawable.sout_unselect_icon)
                        isSelect = false
                    }
                    "true" -> {
                        notSaleOutFragment?.refreshSelectAllState()
                    }
                    "isSelect" -> {
                        findViewById<ImageView>(R.id.iv_whole_check).setImageResource(R.drawable.sout_select_icon)
                        isSelect = true
                    }
                }
            }
        })


        // The observer is registered before the first query is sent.
        viewModel.saleCountState.observe(this, mObserver)
        viewModel.querySaleCount(saleOrderId)

        findViewById<LinearLayout>(R.id.ll_check).setOnClickListener {
            // isSelect follows the icon shown; bus messages and count updates keep it in step.
            if (isSelect) {
                //不选择
                findViewById<ImageView>(R.id.iv_whole_check).setImageResource(R.drawable.sout_unselect_icon)
                notSaleOutFragment?.deselectAll()
            } else {
                //全选
                findViewById<ImageView>(R.id.iv_whole_check).setImageResource(R.drawable.sout_select_icon)
                notSaleOutFragment?.selectAll()
            }
            // The flag flips after the icon and fragment have been updated, so the next click does
            // the opposite action.
            isSelect = !isSelect
        }


    }

    override fun initListener() {

        // Tapping the tab that is already open runs the switch again, which hides both fragments,
        // shows the same one and passes the order id again.
        findViewById<TextView>(R.id.tab_by_not_inventory).singleClick(1000) {
            showNotSaleOutFragment()
        }

        findViewById<TextView>(R.id.tab_by_has_inventory).singleClick(1000) {
            showSaleOutFragment()
        }


    }

    override fun onError(method: String?, err: String?) {
        dismissLoading()
        // Errors whose method is 20029003 only dismiss the loading state, and every other error
        // also goes to the base handler.
        if ("20029003" == method) {
            return
        }
        super.onError(method, err)
    }

    /**
     * For example, a code extra of A1 gives the title 发货单号(A1), and a missing code gives empty
     * brackets.
     */
    override fun title(): String = "发货单号(${saleOrder})"


}
