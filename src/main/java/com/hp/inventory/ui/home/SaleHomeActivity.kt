/*
 * Shows a paged list of sales-outbound orders filtered by typed or scanned text, with a history
 * menu entry and swipe to refresh. initData2 wires the adapter, the list observer and the swipe
 * listener, calls refresh(null), then sets the search hint and opens the soft keyboard on the
 * search box. refresh returns early on a null or empty filter and only shows the empty card.
 * Because of this, no query is made until text is entered or scanned. Each non-empty query hooks
 * inventoryObserver onto pagedSaleHomeState, and its results go to the adapter and then to
 * verifyDatas.
 */
package com.hp.inventory.ui.home

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hp.inventory.adapter.SoutHomeDelegate
import com.hp.salesout.LayoutIds
import com.hp.salesout.SaleOutMenuResources
import com.hp.salesout.SaleOutStrings
import com.hp.salesout.ViewIds
import com.hp.salesout.models.SaleHomeBean
import com.hp.salesout.ui.SaleOutBaseActivity
import com.hp.salesout.ui.record.SaleOutRecordListActivity
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import kotlinx.android.synthetic.main.sout_home_activity.*

/**
 * @description 销售出库
 */
@Route(path = "/saleout/home/page")
class SaleHomeActivity : SaleOutBaseActivity() {

    // Readable from outside the class, but assignable only inside it.
    companion object {
        var TAG: String = "SaleHomeActivity"
            private set
    }

    private var adapter: BasePagingAdapter<SaleHomeBean>? = null
    private lateinit var inventoryObserver: Observer<NetStateResponse<PagedList<SaleHomeBean>>>
    private var mFiterData: String? = null

    /**
     * 是否是下抛刷新
     */
    private var isSwipeRefresh: Boolean = false

    /**
     * 单号
     */
    private var saleOrderCode: String? = null

    /**
     * 单号对应的Id
     */
    private var saleOrderId: String? = null

    override fun getOptionMenu(): Int = SaleOutMenuResources.sout_menu

    // The history item opens SaleOutRecordListActivity with argument 2 only when
    // PermissionBtnsUtil's "SaleWholeShip"/"history" check runs the block. The item is reported as
    // handled either way, and every other item goes to the base class.
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (ViewIds.menu_history_item == item?.itemId) {
            PermissionBtnsUtil.checkBtnsPermission(activity, "SaleWholeShip", "history") {
                SaleOutRecordListActivity.start(this@SaleHomeActivity, 2)
            }
            return true
        }
        return super.onMenuItemClick(item)
    }


    override fun inject() {
    }

    /**
     * title
     */
    override fun title() = getString(SaleOutStrings.sout_activity_home_title)

    override fun getLayoutId() = LayoutIds.sout_home_activity

    override fun initData2() {
        // Same wiring as the inventory screen: a click stores the row's bill number and id and
        // routes to the code page, and the string callback re-runs verifyDatas.
        adapter = BasePagingAdapter<SaleHomeBean>(
            SoutHomeDelegate(object : SoutHomeDelegate.ItemClickListener {
                override fun onItemClick(data: SaleHomeBean, i: Int) {
                    adapter?.notifyItemChanged(i)
                    saleOrderCode = data.billNo
                    saleOrderId = data.id
                    ARouter.getInstance()
                        .build("/saleout/code/page")
                        .withString("code", saleOrderCode)
                        .withString("id", saleOrderId)
                        .navigation()
                }
            }, object : ResultCallback<String> {
                override fun onCall(t: String) {
                    verifyDatas()
                }
            }), LayoutIds.sout_home_item_view
        )
        recycler_view?.layoutManager = LinearLayoutManager(this)
        recycler_view?.adapter = adapter

        //观察列表
        inventoryObserver = loadObserver({ list ->
            dismissLoading()
            if (isSwipeRefresh) {
                isSwipeRefresh = false
                refresh_layout?.isRefreshing = false
            }
            adapter?.submitList(list)
            verifyDatas()
        }, {
            dismissLoading()
        }, false)

        // With mFiterData null or empty, a swipe only stops the spinner and shows the empty card,
        // without querying.
        refresh_layout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                //设置下抛刷新
                isSwipeRefresh = true
                refresh(mFiterData)
            }
        })
        //列表查询
        refresh(null)

        // This runs after refresh(null), so the screen opens on the empty card with the keyboard
        // up, ready for input.
        ihv_top.setHint("请输入或扫码")
        showSoftKeyBoard(ihv_top.getContentEdittext())
    }

    private val scannerTextWatcher = object : SearchBaseTextWatcher() {
        // Example: a scanner that sends "SO01\n" takes the first branch, and scanner re-reads the
        // box and queries with that text. Typed "SO01" takes the second branch. Clearing the box
        // reaches the else branch with an empty filter, which refresh turns into the empty card.
        override fun afterTextNoChanged(content: String) {
            mFiterData = content
            when {
                (content.contains("\n") or content.contains("\r")) or isScanKeyCode() -> {
                    scanner()
                    reset()
                }
                content.isNotEmpty() -> {
                    refresh(content)
                }
                else -> {
                    refresh(mFiterData)
                }
            }
        }
    }

    override fun initListener() {
        ihv_top.addWatcher(scannerTextWatcher)
    }

    /**
     * 按过滤条件刷新列表，条件为空时显示空布局
     */
    fun refresh(s: String?) {
        // Example: refresh(null) at start, or refresh("") after clearing the box, resets the flag
        // and spinner, hides the list and shows cv_empty. The view model is not called.
        if (TextUtils.isEmpty(s)) {
            isSwipeRefresh = false
            refresh_layout?.isRefreshing = false
            recycler_view?.visibility = View.GONE
            cv_empty?.visibility = View.VISIBLE
            return
        }
        // Reached only with non-empty text, so every query here also stops the spinner when its
        // result arrives.
        isSwipeRefresh = true
        // The observer is detached while queryHomeData starts the new query and is attached again
        // afterwards.
        viewModel.pagedSaleHomeState.removeObserver(inventoryObserver)
        viewModel.queryHomeData(s)
        viewModel.pagedSaleHomeState.observe(this, inventoryObserver)
    }

    /**
     * 校验是否有数据,并相应地更改相应【列表】和【空布局】
     */
    fun verifyDatas() {
        // Uses cv_empty from the synthetic layout binding, whereas the inventory screen looks up
        // its empty layout by id.
        if (adapter != null) {
            if (adapter!!.dataCount() > 0) {
                recycler_view?.visibility = View.VISIBLE
                cv_empty?.visibility = View.GONE
            } else {
                recycler_view?.visibility = View.GONE
                cv_empty?.visibility = View.VISIBLE
            }
        }
    }

    /**
     *  如果是扫码则调用
     */
    private fun scanner() {
        // Takes the whole box text as both the query and the stored filter, with the watcher
        // detached meanwhile. If that text is empty, refresh shows the empty card.
        ihv_top.removeWatcher(scannerTextWatcher)
        refresh(ihv_top.getEditText())
        mFiterData = ihv_top.getEditText()
        ihv_top.addWatcher(scannerTextWatcher)
    }


}
