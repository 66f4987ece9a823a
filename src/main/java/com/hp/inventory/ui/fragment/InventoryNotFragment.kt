/*
 * Shows a paged list of inventory records from InventViewModel.fuzzyNameRecordState, filtered by
 * the stored warehouse, owner, order type, source type and search keyword. loadInventory sends
 * these values to the view model as a page-1 query and re-attaches one observer. That observer
 * turns each state into the refresh spinner, adapter contents, empty view or a toast. A reload
 * runs when the view is created, on pull-to-refresh, when the fragment is shown again, on an
 * "add_inventory_success" bus event and when the search box settles. onCreateView must run first
 * because it creates the observer that loadInventory and onDestroy use.
 */
package com.hp.inventory.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hp.inventory.FeatureSwitch
import com.hp.inventory.R
import com.hp.inventory.adapter.InventoryNotFragmentDelegate
import com.hp.inventory.adapter.OldInventoryNotFragmentDelegate
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.vm.InventViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import kotlinx.android.synthetic.main.inventory_not_fragment_list.*
import net.http.client.core.api.error.ErrorCode
import toast.ToastUtils

/**
 * 库存未盘点页面
 */
class InventoryNotFragment : Fragment() {

    /**
     * Assigned only in onCreateView, so loadInventory and onDestroy throw if they run before the
     * view has been created.
     */
    lateinit var mInventoryNotObserver: Observer<NetStateResponse<PagedList<InventRecordBean>>>
    //下拉控件和列表
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var pagingAdapter: BasePagingAdapter<InventRecordBean>? = null

    private var pendingRefresh = false
    //搜索参数
    private var sourceType: String? = null
    private var warehouseCode: String? = null
    private var ownerCode: String? = null
    private var orderType: String? = null
    //查询框输入的关键字
    private var searchKeyword: String = ""

    /**
     * Created on first use and scoped to this fragment; the NONE mode adds no locking, so it
     * relies on access from the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProviders.of(this).get(InventViewModel::class.java) }

    private val scannerTextWatcher = object : SearchBaseTextWatcher() {

        override fun afterTextNoChanged(content: String) {
            // A line break in the text or a scan key means the whole box content is used through
            // reloadWithSearchText; typed text is trimmed instead, so "  A1 " searches "A1".
            if (content.contains("\n") or content.contains("\r") or (activity as PDABaseLoadingActivity).isScanKeyCode()) {
                reloadWithSearchText()
            } else {
                searchKeyword = content.trim()
                loadInventory()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.inventory_not_fragment_list, null)

        refreshLayout = rootView.findViewById(R.id.refresh_layout)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        emptyView = rootView.findViewById(R.id.layout_empty)

        // A null response, such as the one posted in onDestroy, has no status and falls through to
        // the empty else branch.
        mInventoryNotObserver = Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {
                    showLoading()
                }
                NetState.Status.SUCCESS -> {
                    dismissLoading()
                    pagingAdapter?.submitList(it.data)
                    // Null data counts as 0, so the empty view is shown instead of the list.
                    updateEmptyState(it.data?.size ?: 0)
                }
                NetState.Status.FILTER -> {
                    dismissLoading()
                    context?.also { ctx ->
                        ToastUtils.show(ctx, it.state?.msg)
                    }
                }
                NetState.Status.ERROR -> {
                    dismissLoading()
                    // Errors carrying the customer error code close the spinner without a toast.
                    if (it.state?.code != ErrorCode.CUSTOMER_ERROR.getErrorCode()) {
                        context?.also { ctx ->
                            ToastUtils.show(ctx, it.state?.msg)
                        }
                    }
                }
                else -> {

                }
            }
        }

        // Tied to the view lifecycle, so the observer is removed automatically when the view is
        // destroyed.
        viewModel.fuzzyNameRecordState.observe(viewLifecycleOwner, mInventoryNotObserver)

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared state so a stale result is not redelivered, then detaches the
        // observer.
        viewModel.fuzzyNameRecordState.postValue(null)
        viewModel.fuzzyNameRecordState.removeObserver(mInventoryNotObserver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // When shown again, the list is emptied and every filter except sourceType is reset
            // before reloading; the bus event then asks listeners to refresh the inventory count.
            pagingAdapter?.submitList(null)
            setFilters(null, null, null, sourceType)
            loadInventory()
            LiveDataBus.get().with("update_inventory_count", String::class.java).postValue("")

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before pagingAdapter is set, but LiveData only delivers once the view lifecycle is
        // started, so the adapter exists by the time results arrive.
        loadInventory()
        // The feature switch picks both the row delegate and its matching item layout.
        pagingAdapter = if (FeatureSwitch.instance.isEnabled()) {
            BasePagingAdapter(InventoryNotFragmentDelegate(true), R.layout.invent_list_not_layout_item)
        } else {
            BasePagingAdapter(OldInventoryNotFragmentDelegate(true), R.layout.old_invent_list_not_layout_item)
        }
        recyclerView?.layoutManager = LinearLayoutManager(context)

        recyclerView?.adapter = pagingAdapter
        //注册下拉刷新监听
        refreshLayout?.setOnRefreshListener {
            pendingRefresh = true
            loadInventory()
        }

        registerListeners()
    }

    /**
     * 重新加载列表内容
     */
    fun loadInventory() {
        // Removing and re-adding the observer makes LiveData redeliver the latest value to it; the
        // query always starts at page 1 with the second filter left null.
        viewModel.fuzzyNameRecordState.removeObserver(mInventoryNotObserver)
        viewModel.loadFuzzyNameRecords(warehouseCode, null, ownerCode, orderType, sourceType, 1, searchKeyword)
        viewModel.fuzzyNameRecordState.observe(viewLifecycleOwner, mInventoryNotObserver)
    }

    /**
     * 清空列表内容
     */
    fun clearList() {
        pagingAdapter?.submitList(null)
    }

    /**
     * Only stores the keyword; it takes effect on the next loadInventory call.
     */
    fun setSearchKeyword(keyword: String) {
        searchKeyword = keyword
    }

    /**
     * Only stores the filters; a null value is passed to the query unchanged on the next
     * loadInventory.
     */
    fun setFilters(warehouseCode: String?,
                   ownerCode: String?,
                   orderType: String?,
                   sourceType: String?) {

        this.warehouseCode = warehouseCode
        this.ownerCode = ownerCode
        this.orderType = orderType
        this.sourceType = sourceType
    }

    /**
     * 显示加载动画
     */
    private fun showLoading() {
        refreshLayout?.isRefreshing = true
    }

    /**
     * 消除加载动画
     */
    private fun dismissLoading() {
        refreshLayout?.isRefreshing = false
    }

    /**
     * 更新注册
     */
    private fun registerListeners() {
        // ihv_top comes from the inflated layout, so this must run after onCreateView, as it does
        // from onViewCreated.
        ihv_top.addTextWatcher(scannerTextWatcher)
        LiveDataBus.get().with("add_inventory_success", String::class.java)
                .observe(viewLifecycleOwner, Observer {
                    loadInventory()
                })
    }

    /**
     * 扫码或回车时用输入框内容重新加载
     */
    private fun reloadWithSearchText() {
        // The watcher is detached while the keyword is read and the reload starts, then
        // reattached, so it cannot fire again in between.
        ihv_top.removeTextWatcher(scannerTextWatcher)
        // A null box value becomes an empty keyword.
        searchKeyword = ihv_top.editText ?: ""
        loadInventory()
        ihv_top.addTextWatcher(scannerTextWatcher)
    }

    /**
     * 更新列表空状态
     */
    private fun updateEmptyState(count: Int) {
        // The list and the empty view are always toggled as a pair: one is visible and the other
        // is gone.
        if (count > 0) {
            recyclerView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        }
    }


}
