/*
 * Shows sale-out records for one order number from SaleOutViewModel.saleOutDataState in a
 * non-paged list, with the submit button hidden. loadData queries page 1 for orderNo and
 * re-attaches one observer. That observer replaces the adapter data, updates the empty view and
 * shows toasts. pendingRefresh decides whether loading is shown through the activity dialog or
 * through the pull-to-refresh spinner. Reloads happen on view creation, on pull-to-refresh and
 * whenever the fragment is shown again.
 */
package com.hp.inventory.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hp.inventory.adapter.SoutNotFragmentDelegate
import com.hp.salesout.R
import com.hp.salesout.models.SaleOutDataBean
import com.ixrirex.pda.vm.SaleOutViewModel
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.bus.LiveDataBus
import net.http.client.core.api.error.ErrorCode
import toast.ToastUtils

/**
 * 出库已发货页面
 */
class SoutHaveFragment : Fragment() {

    /**
     * Set in onCreateView; onDestroy checks isInitialized before removing it, but loadData does
     * not.
     */
    lateinit var mInventoryObserver: Observer<NetStateResponse<ArrayList<SaleOutDataBean>>>
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var submitButton:Button? = null

    private var orderNo:String? = null

    /**
     * True only between a pull-to-refresh and the next dismissLoading, so a pulled reload uses the
     * spinner and every other load uses the activity dialog.
     */
    private var pendingRefresh = false

    private var adapter:BaseListAdapter<SaleOutDataBean>? = null

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProviders.of(this).get(SaleOutViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.sout_not_fragment_list, null)

        refreshLayout = rootView.findViewById(R.id.refresh_layout)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        emptyView = rootView.findViewById(R.id.layout_empty)
        submitButton = rootView.findViewById(R.id.sout_submit_btn)

        mInventoryObserver = Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {
                    showLoading()
                }
                NetState.Status.SUCCESS -> {
                    dismissLoading()
                    // Success with null data shows an empty list.
                    adapter?.replaceData(it.data ?: arrayListOf())
                    updateEmptyState()
                }
                NetState.Status.FILTER-> {
                    dismissLoading()
                    // context!! throws if a result arrives while the fragment is detached.
                    ToastUtils.show(context!!, it.state?.msg)
                }
                NetState.Status.ERROR-> {
                    dismissLoading()
                    // The customer error code is dismissed silently, without a toast.
                    if (it.state?.code != ErrorCode.CUSTOMER_ERROR.getErrorCode()) {
                        ToastUtils.show(context!!, it.state?.msg)
                    }
                }
                else -> {

                }
            }
        }

        submitButton?.visibility = View.GONE

        // Observed with the fragment itself as owner, so the registration lasts until the fragment
        // is destroyed instead of the view.
        viewModel.saleOutDataState.observe(this, mInventoryObserver)

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.saleOutDataState.postValue(null)
        if (::mInventoryObserver.isInitialized) viewModel.saleOutDataState.removeObserver(mInventoryObserver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Clears the rows, reassigns the current order number and reloads; the bus event asks
            // listeners to refresh the inventory count.
            adapter?.replaceData(arrayListOf())
            orderNo?.also { it->
                setOrderNo(it)
            }
            loadData()
            LiveDataBus.get().with("update_inventory_count", String::class.java).postValue("")

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created after the query, but delivery waits until this fragment is
        // started, so results reach a non-null adapter.
        loadData()
        initPlaceholder()
        adapter = BaseListAdapter(arrayListOf(), SoutNotFragmentDelegate(false), R.layout.sout_list_not_layout_item)
        recyclerView?.layoutManager = LinearLayoutManager(context)

        recyclerView?.adapter = adapter
        //注册下拉刷新监听
        refreshLayout?.setOnRefreshListener {
            pendingRefresh = true
            loadData()
        }
    }

    private fun initPlaceholder() {
    }

    fun loadData(){
        viewModel.saleOutDataState.removeObserver(mInventoryObserver)
        // Always requests page 1; a null orderNo is passed through unchanged.
        viewModel.queryOutData(orderNo,1)
        viewModel.saleOutDataState.observe(this, mInventoryObserver)
    }

    /**
     * 显示加载动画
     */
    private fun showLoading() {
        // During a pull the spinner is already visible, so no dialog is opened; outside a
        // BaseActivity nothing is shown.
        if(!pendingRefresh) {
            if (context is BaseActivity) {
                (context as BaseActivity).showLoading()
            }
        }

    }

    /**
     * 消除加载动画
     */
    private fun dismissLoading() {
        // After a pull, showLoading skipped the dialog, so this stops the spinner and clears the
        // flag; the next non-pull load then uses the dialog again.
        if(pendingRefresh){
            pendingRefresh = false
            refreshLayout?.isRefreshing = false
        }else{
            if (context is BaseActivity) {
                (context as BaseActivity).dismissLoading()
            }
        }
    }

    /**
     * 更新列表空状态
     */
    fun updateEmptyState() {
        // With no adapter yet, neither view is changed; otherwise visibility follows dataCount.
        adapter?.let {
            if (it.dataCount() > 0) {
                recyclerView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
            } else {
                recyclerView?.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only stores the number; loadData or a re-show applies it.
     */
    fun setOrderNo(no:String?){
        orderNo = no
    }

}
