/*
 * Adds pull-to-refresh and an empty or network-error placeholder to a toolbar activity that shows
 * a RecyclerView. initView binds the list and SwipeRefreshLayout, installs the subclass layout
 * manager and adapter, and on a pull sets isSwipeRefresh and calls the abstract refresh. Observers
 * from loadObserver route NetStateResponse statuses to onSuccess, onFilter and onError, which
 * clear isSwipeRefresh and call verifyDatas to show the list or the empty view by the adapter's
 * data count. After every update the observer recomputes the spinner from isSwipeRefresh.
 */
package com.ph.arch.lib.common.business.activity.pda

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.BusinessIds
import com.ph.arch.lib.common.business.BusinessIcons
import net.http.client.core.api.error.ErrorCode

/**
 * RecyclerView刷新Activity的简单封装
 *    1、包含 SwipeRefreshLayout离开刷新动画
 *    2、抽离网络请求返回的分支
 */
abstract class BasePDARefreshListActivity : BasePDAToolBarActivity() {
    /**
     * Set only by a user pull and cleared by each of onSuccess, onFilter and onError, so the
     * spinner follows pulls and not loads started in code.
     */
    var isSwipeRefresh = false
    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Subclasses overriding initView must call super, because recyclerView and refreshLayout are
     * lateinit and set only here; reading them before that throws.
     */
    @CallSuper
    override fun initView() {
        recyclerView = findViewById(BusinessIds.recycler_view)
        refreshLayout = findViewById(BusinessIds.refresh_layout)

        recyclerView.layoutManager = getLayoutManager()
        recyclerView.adapter = getRecyclerViewAdapter()
        refreshLayout.setOnRefreshListener {
            isSwipeRefresh = true
            refreshRecycleView(refreshLayout)
            refresh()
        }
    }

    // Empty body; its execution is advised by ViewAspect.pdaRefresh for tracking.
    private fun refreshRecycleView(refreshView: SwipeRefreshLayout) {
    }

    /**
     * ************************************************
     *    加载网络数据，带loading
     * ************************************************
     */

    fun <T> loadObserver(
        unit: (T) -> Unit, isDetectableLoadView: Boolean = true
    ): Observer<NetStateResponse<T>> {
        // As with the overload below, a one-argument call resolves to that one, so this observer
        // is built only when isDetectableLoadView is passed explicitly.
        return object : Observer<NetStateResponse<T>> {
            override fun onChanged(stateResponse: NetStateResponse<T>?) {
                when (stateResponse?.state?.status) {
                    NetState.Status.START -> {
                        if (isDetectableLoadView)
                            showLoading()
                    }
                    NetState.Status.SUCCESS -> {
                        onSuccess(unit, stateResponse.data)
                    }
                    NetState.Status.ERROR -> {
                        onError(stateResponse?.state?.code, stateResponse?.state?.msg)
                    }
                    NetState.Status.FILTER -> {
                        onFilter(stateResponse?.state?.code, stateResponse?.state?.msg)
                    }
                    else -> {}
                }
                // The hooks above reset isSwipeRefresh before this line, so a SUCCESS, FILTER or
                // ERROR update turns the spinner off. It stays on only for a pull whose state
                // equals NetState.loading().
                refreshLayout.isRefreshing = isSwipeRefresh && stateResponse?.state == NetState.loading()
            }
        }
    }

    /**
     * Order matters here: unit fills the adapter first, so verifyDatas counts the new data.
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T> onSuccess(unit: (T) -> Unit, data: T?) {
        dismissLoading()
        unit(data as T)
        verifyDatas()
        isSwipeRefresh = false
    }

    open fun onFilter(code: String?, msg: String?) {
        dismissLoading()
        verifyDatas()
        isSwipeRefresh = false
    }

    open fun onError(code: String?, msg: String?) {
        dismissLoading()
        isSwipeRefresh = false
        // A CUSTOMER_ERROR code shows no toast and leaves the views as they are.
        if (code != ErrorCode.CUSTOMER_ERROR.errorCode) {
            // A five-character code such as "12345" also shows the network-error placeholder. A
            // null code has no length and takes the plain toast branch.
            if (code?.length == 5) {
                showToast(msg)
                showNetError()
            } else {
                showToast(msg)
            }
            verifyDatas()
            val message = "onError：$code--->$msg"
        }
    }

    /**
     * ************************************************
     *    加载网络数据，始终带loading
     * ************************************************
     */
    fun <T> loadObserver(
        unit: (T) -> Unit
    ): Observer<NetStateResponse<T>> {
        return object : Observer<NetStateResponse<T>> {
            override fun onChanged(stateResponse: NetStateResponse<T>?) {
                when (stateResponse?.state?.status) {
                    NetState.Status.START -> {
                        showLoading()
                    }
                    NetState.Status.SUCCESS -> {
                        onSuccess(unit, stateResponse.data)
                    }
                    NetState.Status.ERROR -> {
                        onError(stateResponse?.state?.code, stateResponse?.state?.msg)
                    }
                    NetState.Status.FILTER -> {
                        onFilter(stateResponse?.state?.code, stateResponse?.state?.msg)
                    }
                    else -> {}
                }
                refreshLayout.isRefreshing = isSwipeRefresh && stateResponse?.state == NetState.loading()
            }
        }
    }

    /**
     * Only BaseListAdapter and BasePagingAdapter are checked. A count above zero shows the list
     * and zero shows the empty view, while a null or any other adapter leaves visibility
     * unchanged.
     */
    open fun verifyDatas() {
        val itemCount = recyclerView.adapter
        if (itemCount != null) {
            if (itemCount is BaseListAdapter<*>) {
                if (itemCount.getDataCount() > 0)
                    showContent()
                else
                    showEmpty()
            } else if (itemCount is BasePagingAdapter<*>) {
                if (itemCount.getDataCount() > 0)
                    showContent()
                else
                    showEmpty()
            }
        }
    }

    open fun showContent() {
        findViewById<LinearLayout>(BusinessIds.layout_empty).visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    /**
     * The empty and network-error states share layout_empty and differ only in icon and tip text.
     */
    open fun showEmpty() {
        findViewById<LinearLayout>(BusinessIds.layout_empty).visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        (findViewById<ImageView>(BusinessIds.iv_empty_icon)).
            setImageResource(getEmptyIcon())
        (findViewById<TextView>(BusinessIds.tv_empty_tip)).text = getEmptyTip()
    }

    open fun showNetError() {
        findViewById<LinearLayout>(BusinessIds.layout_empty).visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        (findViewById<ImageView>(BusinessIds.iv_empty_icon)).
            setImageResource(BusinessIcons.business_icon_network_error)
        (findViewById<TextView>(BusinessIds.tv_empty_tip)).text = "无法连接到网络"
    }

    open fun getEmptyIcon():Int {
        return BusinessIcons.business_icon_data_empty
    }

    open fun getEmptyTip():String{
        return "暂无数据"
    }

    open fun getLayoutManager(): RecyclerView.LayoutManager {
        return androidx.recyclerview.widget.LinearLayoutManager(this)
    }

    /**
     * Returns the installed adapter, which is the one getRecyclerViewAdapter gave initView unless
     * it was replaced.
     */
    open fun getBaseAdapter(): RecyclerView.Adapter<*>? {
        return recyclerView.adapter
    }

    /**
     * Called once, from initView.
     */
    abstract fun getRecyclerViewAdapter(): RecyclerView.Adapter<*>

    /**
     * Called on each pull after isSwipeRefresh is set. The spinner is cleared only when an
     * observer from loadObserver receives a non-loading update.
     */
    abstract fun refresh()
}
