/*
 * Builds a pull-to-refresh list screen on top of the toolbar activity. initView looks up the
 * RecyclerView and SwipeRefreshLayout in the content layout, installs the subclass's layout
 * manager and adapter, and routes the swipe gesture to refresh(). An observer on the adapter
 * reruns verifyDatas after every data change, switching between the list and an empty view. The
 * swipeRefreshing flag, raised when a swipe starts, suppresses the base loading view. It stays
 * raised until something calls setSwipeRefresh(false).
 */
package com.ph.arch.lib.common.business.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.common.business.BusinessIcons
import com.ph.arch.lib.common.business.BusinessIds
import com.ph.arch.lib.common.business.BusinessLayouts

/**
 * 下拉刷新列表Activity
 */
abstract class BaseRefreshListActivity : BaseToolBarActivity() {
    /**
     * Both views are assigned in initView. Reading either one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Set to true by onRefresh and changed otherwise only through setSwipeRefresh. showLoading
     * reads it.
     */
    private var swipeRefreshing = false
    /**
     * The content layout must contain recycler_view, refresh_layout, layout_empty, iv_empty_icon
     * and tv_empty_tip, because this class looks all of them up by id.
     */
    override fun getContentView(): Int? = BusinessLayouts.business_activity_refresh_list

    abstract fun getRecyclerViewAdapter(): RecyclerView.Adapter<*>?

    open fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(this)

    /**
     * Overrides must call super. Otherwise recyclerView and refreshLayout stay unassigned and the
     * swipe and data observers are never installed.
     */
    @CallSuper
    override fun initView() {
        recyclerView = findViewById(BusinessIds.recycler_view)
        refreshLayout = findViewById(BusinessIds.refresh_layout)
        recyclerView.layoutManager = getLayoutManager()
        // If the adapter is null, the RecyclerView gets none. The observer registration below then
        // does nothing, so verifyDatas is never triggered by data changes.
        getRecyclerViewAdapter()?.apply {
            recyclerView.adapter = this
        }

        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The flag is raised before refresh() runs, so any showLoading reached during the
                // reload is skipped while the swipe spinner is showing.
                setSwipeRefresh(true)
                refreshRecycleView(refreshLayout)
                refresh()
            }
        })

        // The observer attaches to the adapter present at this moment. An adapter set later
        // through recyclerView.adapter is not observed.
        recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                LogUtil.e("BaseRefreshListActivity", "AdapterDataObserver onChanged")
                verifyDatas()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                LogUtil.e("BaseRefreshListActivity", "AdapterDataObserver onItemRangeChanged")
                verifyDatas()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                LogUtil.e("BaseRefreshListActivity", "AdapterDataObserver onItemRangeChanged")
                verifyDatas()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                LogUtil.e("BaseRefreshListActivity", "AdapterDataObserver onItemRangeInserted")
                verifyDatas()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                LogUtil.e("BaseRefreshListActivity", "AdapterDataObserver onItemRangeMoved")
                verifyDatas()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                LogUtil.e("BaseRefreshListActivity", "AdapterDataObserver onItemRangeRemoved")
                verifyDatas()
            }
        })
    }

    // Join point for the tracking aspect's refresh advice; has no work of its own.
    private fun refreshRecycleView(refreshView: SwipeRefreshLayout) {
    }

    /**
     * Returns whatever adapter the RecyclerView currently holds, which may be null.
     */
    open fun getBaseAdapter(): RecyclerView.Adapter<*>? {
        return recyclerView.adapter
    }

    fun setSwipeRefresh(refreshing: Boolean) {
        swipeRefreshing = refreshing
    }

    override fun showLoading() {
        // During a swipe refresh, the base loading view is skipped. The SwipeRefreshLayout's own
        // spinner is the only progress shown.
        if (!swipeRefreshing) {
            super.showLoading()
        }
    }

    open fun showContent() {
        // Hides the empty layout and reveals the list. verifyDatas calls this when the count is
        // above zero.
        findViewById<LinearLayout>(BusinessIds.layout_empty).visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    open fun showEmpty() {
        // Shows the empty layout with the icon and tip from the overridable getters. The
        // RecyclerView's visibility is left as it is.
        findViewById<LinearLayout>(BusinessIds.layout_empty).visibility = View.VISIBLE
        findViewById<ImageView>(BusinessIds.iv_empty_icon).setImageResource(getEmptyIcon())
        findViewById<TextView>(BusinessIds.tv_empty_tip).text = getEmptyTip()
    }

    /**
     * Only BaseListAdapter and BasePagingAdapter are checked; any other adapter leaves the views
     * as they are. For those two, getDataCount() above zero shows content, otherwise the empty view.
     */
    open fun verifyDatas() {
        LogUtil.e("BaseRefreshListActivity", "verifyDatas")
        recyclerView.adapter?.let {
            if (it is BaseListAdapter<*>) {
                LogUtil.e("BaseRefreshListActivity", "verifyDatas BaseListAdapter ${it.getDataCount()}")
                if (it.getDataCount() > 0) {
                    showContent()
                } else {
                    showEmpty()
                }
            } else if (it is BasePagingAdapter<*>) {
                LogUtil.e("BaseRefreshListActivity", "verifyDatas BasePagingAdapter ${it.getDataCount()}")
                if (it.getDataCount() > 0) {
                    showContent()
                } else {
                    showEmpty()
                }
            }
        }
    }

    /**
     * Runs on every swipe after the flag is set. Subclasses reload their data here.
     */
    abstract fun refresh()

    /**
     * The default icon and tip used by showEmpty. Override either one to customise the empty
     * state.
     */
    open fun getEmptyIcon()  = BusinessIcons.business_icon_data_empty

    open fun getEmptyTip() = "暂无数据"
}
