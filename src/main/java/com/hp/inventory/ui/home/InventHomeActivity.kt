/*
 * Shows a paged list of inventory-count documents that can be filtered by typed or scanned text
 * and reloaded with a swipe. initData2 builds the adapter, the list observer and the swipe
 * listener, then loads an unfiltered list, and initListener attaches the search watcher. Every
 * load goes through refresh, which hooks inventoryObserver onto the view model's list state. Each
 * result is submitted to the adapter, and verifyDatas then switches between the list and the empty
 * layout. mFiterData keeps the last filter, so a swipe reloads the same query.
 */
package com.hp.inventory.ui.home

import android.view.View
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hp.inventory.R.string as InventoryStrings
import com.hp.inventory.InventoryViewIds
import com.hp.inventory.R.layout as LayoutRes2
import com.hp.inventory.adapter.InventoryHomeDelegate
import com.hp.inventory.models.InventHomeBean
import com.hp.inventory.ui.InventBaseActivity
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import kotlinx.android.synthetic.main.inventory_home_activity.*

/**
 * @description 盘点
 */
@Route(path = "/inventory/page")
class InventHomeActivity : InventBaseActivity() {
    // Created in initData2 and null until then, which is why verifyDatas checks it before reading
    // the item count.
    private var adapter: BasePagingAdapter<InventHomeBean>? = null
    // Assigned in initData2 before the first refresh. Because it is lateinit, calling refresh
    // before that would throw.
    private lateinit var inventoryObserver: Observer<NetStateResponse<PagedList<InventHomeBean>>>
    // Last filter text from typing or a scan. It is null at start, so a swipe before any input
    // reloads the unfiltered list.
    private var mFiterData: String? = null

    /**
     * 是否是下抛刷新
     */
    private var isSwipeRefresh: Boolean = false

    /**
     * 单号
     */
    private var inventoryCode: String? = null

    /**
     * 单号对应的Id
     */
    private var inventoryId: String? = null

    override fun inject() {
    }

    /**
     * title
     */
    override fun title() = getString(InventoryStrings.invent_activity_title)

    override fun getLayoutId() = LayoutRes2.inventory_home_activity

    override fun initData2() {
        // The delegate gets two callbacks: an item click that opens the detail page, and a string
        // callback that only re-runs verifyDatas.
        adapter = BasePagingAdapter<InventHomeBean>(
                InventoryHomeDelegate(object : InventoryHomeDelegate.ItemClickListener {
                    override fun onItemClick(data: InventHomeBean, i: Int) {
                        adapter?.notifyItemChanged(i)
                        // The clicked row's bill number and id are kept in fields and passed on
                        // with its counting status to the code page.
                        inventoryCode = data.billNo
                        inventoryId = data.id
                        ARouter.getInstance()
                                .build("/inventory/code/page")
                                .withString("code", inventoryCode)
                                .withString("id", inventoryId)
                                .withInt("stkCountingStatus", data.stkCountingStatus)
                                .navigation()
                    }
                }, object : ResultCallback<String> {
                    override fun onCall(t: String) {
                        verifyDatas()
                    }
                }), LayoutRes2.inventory_home_item_view)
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
        }, { dismissLoading() }, false)

        // A swipe repeats the last filter rather than clearing it.
        refresh_layout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                //设置下抛刷新
                isSwipeRefresh = true
                refresh(mFiterData)
            }
        })
        //列表查询
        refresh(null)

    }

    private val scannerTextWatcher = object : SearchBaseTextWatcher() {
        // Text with a line break, or a scan key code reported by the watcher, is handled as
        // scanner input. Other non-empty text filters directly. In the else branch content is
        // empty, so mFiterData is empty too and the list reloads with an empty filter.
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
     * 按过滤条件刷新列表
     */
    fun refresh(s: String?) {
        // Set for every load, not only swipes, so the next result always stops the refresh
        // spinner.
        isSwipeRefresh = true
        // The observer is detached while loadHomeList starts the new query and is attached again
        // afterwards, so it stays registered on homeListState after each request.
        viewModel.homeListState.removeObserver(inventoryObserver)
        viewModel.loadHomeList(s)
        viewModel.homeListState.observe(this, inventoryObserver)
    }

    /**
     * 校验是否有数据,并相应地更改相应【列表】和【空布局】
     */
    fun verifyDatas() {
        if (adapter != null) {
            if (adapter!!.dataCount() > 0) {
                recycler_view?.visibility = View.VISIBLE
                findViewById<View>(InventoryViewIds.layout_empty)?.visibility = View.GONE
            } else {
                recycler_view?.visibility = View.GONE
                findViewById<View>(InventoryViewIds.layout_empty)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     *  如果是扫码则调用
     */
    private fun scanner() {
        // Uses the search box's full text as the filter and stores it as mFiterData. The watcher
        // is detached only while this runs.
        ihv_top.removeWatcher(scannerTextWatcher)
        refresh(ihv_top.getEditText())
        mFiterData = ihv_top.getEditText()
        ihv_top.addWatcher(scannerTextWatcher)
    }
}
