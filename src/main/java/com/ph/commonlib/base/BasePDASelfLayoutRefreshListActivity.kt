/*
 * Base screen for PDA list pages with their own layout: it wires a RecyclerView and
 * SwipeRefreshLayout found by shared ids, and switches among list, empty and network-error views.
 * Subclasses supply the adapter and refresh(), and loadObserver turns NetStateResponse updates
 * into loading, success, filter and error callbacks. A swipe sets isSwipeRefresh, which keeps the
 * spinner visible only while a loading state arrives; every completion callback clears it.
 */
package com.ph.commonlib.base

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.activity.pda.BasePDAToolBarActivity
import com.ph.arch.lib.common.business.BusinessIds
import com.ph.arch.lib.common.business.BusinessIcons

import net.http.client.core.api.error.ErrorCode

/**
 * @description pda角色， 替换外部布局后的基本列表页面，列表功能ui， 基础ui组件
 */
abstract class BasePDASelfLayoutRefreshListActivity : BasePDAToolBarActivity() {

    abstract fun getRecyclerViewAdapter(): RecyclerView.Adapter<*>

    abstract fun refresh()

    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView

    @CallSuper
    override fun initView() {
        // The layout must contain recycler_view and refresh_layout; getRecyclerViewAdapter is
        // called once here, so the subclass adapter must be buildable by the time initView runs.
        recyclerView = findViewById(BusinessIds.recycler_view)
        refreshLayout = findViewById(BusinessIds.refresh_layout)

        recyclerView.layoutManager = getLayoutManager()
        recyclerView.adapter = getRecyclerViewAdapter()

        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Set before refresh() so the observer of the request it starts keeps the spinner
                // on during that request's loading state.
                isSwipeRefresh = true
                refreshRecycleView(refreshLayout)
                refresh()
            }
        })

    }

    /**
     * -1 means no key recorded. No onKeyUp override clears it here, so the last code stays until
     * reset() is called.
     */
    private var keyCode = -1

    val isScanKeyCode: Boolean
        get() = ScanKeyCodeUtils.isScanKeyCode(keyCode)

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        this.keyCode = keyCode
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Read once in initView; override to use a grid or another layout manager.
     */
    open fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }


    fun reset() {
        keyCode = -1
    }

    /**
     * 判断是列表否有数据，显示不同状态布局
     */
    open fun verifyDatas() {

        val adapter = recyclerView.adapter

        // Only the two framework adapter types are checked; a null adapter or any other adapter
        // type leaves the current view as it is.
        adapter?.let {
            when (adapter) {
                is BaseListAdapter<*> -> {
                    if (adapter.getDataCount() > 0) showContent() else showEmpty()
                }
                is BasePagingAdapter<*> -> {
                    if (adapter.getDataCount() > 0) showContent() else showEmpty()
                }
            }
        }

    }

    /**
     * 是否是通过下拉刷新进来的
     */
    var isSwipeRefresh = false

    private fun refreshRecycleView(refreshLayout: SwipeRefreshLayout) {

    }

    /**
     * 网络请求成功返回
     */
    open fun <T> onSuccess(unit: (T?) -> Unit, t: T?) {
        dismissLoading()
        // The callback runs before verifyDatas so the adapter already holds the new data when its
        // count decides between content and empty.
        unit.invoke(t)
        verifyDatas()
        isSwipeRefresh = false
    }

    /**
     * 网络请求错误返回
     */
    open fun onError(errorCode: String?, msg: String?) {
        dismissLoading()
        isSwipeRefresh = false
        // A CUSTOMER_ERROR code shows nothing more. A five-character code such as "12345" also
        // shows the network-error view, and verifyDatas then replaces it with content or empty for
        // the two recognized adapter types. A null or other code only toasts and rechecks the
        // list.
        when {
            errorCode == ErrorCode.CUSTOMER_ERROR.errorCode -> {

            }
            errorCode?.length == 5 -> {
                showToast(msg)
                showNetError()
                verifyDatas()
            }
            else -> {
                showToast(msg)
                verifyDatas()
            }
        }
    }

    /**
     * 网络请求过滤返回
     */
    open fun onFilter(errorCode: String?, msg: String?) {
        // No toast here; only loading and the swipe flag are cleared and the list is rechecked.
        dismissLoading()
        verifyDatas()
        isSwipeRefresh = false
    }


    /**
     * 数据请求统一对象
     */
    fun <T> loadObserver(
        unit: (T?) -> Unit,
        failed: (state: NetState) -> Unit,
        isShowLoading: Boolean = true
    ): Observer<NetStateResponse<T>> =
        object : Observer<NetStateResponse<T>> {

            override fun onChanged(it: NetStateResponse<T>?) {

                // A null response or status is skipped by the when block, but the spinner line
                // below still runs.
                val status = it?.state?.status
                status?.let { netStatus ->
                    when (netStatus) {
                        NetState.Status.LOADING -> {
                            if (isShowLoading) {
                                showLoading()
                            }
                        }
                        NetState.Status.SUCCESS -> onSuccess(unit, it!!.data)
                        NetState.Status.FILTER -> onFilter(it!!.state.code, it.state.msg)
                        NetState.Status.ERROR -> {
                            // failed runs before onError, so the caller gets the state before the
                            // toast and view switch.
                            failed.invoke(it!!.state)
                            onError(it.state.code, it.state.msg)
                        }
                        else -> {}
                    }
                }

                // The spinner stays on only for a swipe-started request whose state equals
                // NetState.loading(); any other update, including loading not started by a swipe,
                // turns it off.
                refreshLayout.isRefreshing = isSwipeRefresh && it?.state == NetState.loading()
            }
        }


    /**
     * 数据请求统一对象
     */
    fun <T> loadObserver(unit: (T?) -> Unit): Observer<NetStateResponse<T>> =
        object : Observer<NetStateResponse<T>> {
            // Same as the overload above, except that loading is always shown and there is no
            // failure callback.
            override fun onChanged(it: NetStateResponse<T>?) {
                val status = it?.state?.status
                status?.let { netStatus ->
                    when (netStatus) {
                        NetState.Status.LOADING -> showLoading()
                        NetState.Status.SUCCESS -> onSuccess(unit, it!!.data)
                        NetState.Status.FILTER -> onFilter(it!!.state.code, it.state.msg)
                        NetState.Status.ERROR -> onError(it!!.state.code, it.state.msg)
                        else -> {}
                    }
                }

                refreshLayout.isRefreshing = isSwipeRefresh && it?.state == NetState.loading()

            }
        }

    /**
     * -----------------------------------------------------------------------------
     * 帧布局空数据/网络错误---start
     */

    /**
     * 自定义空数据提示文案
     */
    open fun getEmptyTip(): String {
        // Default tip; override getEmptyTip for page-specific text.
        return "暂无数据"
    }

    /**
     * 自定义空数据布局icon
     */
    open fun getEmptyIcon(): Int {
        return BusinessIcons.business_icon_data_empty
    }

    open fun showEmpty() {

        // The empty and network-error views share layout_empty, iv_empty_icon and tv_empty_tip;
        // each show call rewrites icon and text, so whichever ran last is shown.
        findViewById<LinearLayout>(BusinessIds.layout_empty).visibility = View.VISIBLE
        recyclerView.visibility = View.GONE

        findViewById<ImageView>(BusinessIds.iv_empty_icon)
            .setImageResource(getEmptyIcon())

        findViewById<TextView>(BusinessIds.tv_empty_tip)
            .text = getEmptyTip()
    }


    open fun showContent() {
        // Hides the shared placeholder for both the empty and error states.
        findViewById<LinearLayout>(BusinessIds.layout_empty).visibility = View.GONE
        recyclerView.visibility = View.VISIBLE

    }

    open fun showNetError() {
        // Uses the same placeholder as showEmpty with a fixed network-error icon and text that
        // getEmptyIcon and getEmptyTip do not affect.
        findViewById<LinearLayout>(BusinessIds.layout_empty).visibility = View.VISIBLE
        recyclerView.visibility = View.GONE

        findViewById<ImageView>(BusinessIds.iv_empty_icon)
            .setImageResource(BusinessIcons.business_icon_network_error)

        findViewById<TextView>(BusinessIds.tv_empty_tip)
            .text = "无法连接到网络"
    }
}
