/*
 * Shows a swipe-refreshable list of SaleOutDataBean rows loaded through SaleOutViewModel, with an
 * empty-state view and a hidden submit button. onCreateView inflates the views and builds two
 * observers with the same handling, one for saleOutDataState and one for saleOutDataListState.
 * onViewCreated starts the first load and creates the adapter. After that, reloadData, called on
 * swipe and whenever the fragment is shown, re-runs the query. The observers drive the loading
 * indicators, fill the adapter and toggle the empty view. Callers set keyword and pageSize with
 * setQueryParams before reloadData for them to take effect.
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
import com.hp.inventory.adapter.SoutNotFragmentDelegateV2
import com.hp.salesout.LayoutIds
import com.hp.salesout.ViewIds
import com.hp.salesout.models.SaleOutDataBean
import com.ixrirex.pda.vm.SaleOutViewModel
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.arch.lib.base.repository.NetState.Status
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.bus.LiveDataBus
import net.http.client.core.api.error.ErrorCode
import toast.ToastUtils

class SoutHaveFragmentV2 : Fragment() {
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var submitButton: Button? = null
    /**
     * Set to true only by the swipe listener; dismissLoading clears it, so later loads go back to
     * the activity's loading dialog.
     */
    private var refreshing: Boolean = false
    private var adapter: BaseListAdapter<SaleOutDataBean>? = null
    private var keyword: String? = null
    /**
     * A value of 10 makes reloadData call queryOutDataList; any other value, including the default
     * 20, calls queryOutData.
     */
    private var pageSize: Int = 20

    /**
     * Scoped to this fragment and created on first use without synchronisation.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(
            SaleOutViewModel::class.java
        )
    }

    /**
     * Skipped during a swipe refresh, because the SwipeRefreshLayout spinner is already showing;
     * hosts that are not a BaseActivity get no indicator.
     */
    private fun showLoading() {
        if (!refreshing) {
            context?.let {
                if (it is BaseActivity) {
                    it.showLoading()
                }
            }
        }
    }

    /**
     * Stops whichever indicator showLoading chose: the swipe spinner if refreshing is true,
     * otherwise the activity dialog.
     */
    private fun dismissLoading() {
        if (refreshing) {
            refreshing = false
            refreshLayout?.isRefreshing = false
        } else {
            context?.let {
                if (it is BaseActivity) {
                    it.dismissLoading()
                }
            }
        }
    }
    /**
     * Detaches both observers and re-attaches them to the current viewLifecycleOwner, because
     * LiveData rejects one observer bound to two lifecycles. Both queries always request page 1.
     */
    fun reloadData(){
        viewModel.saleOutDataState.removeObserver(inventoryObserver)
        viewModel.saleOutDataListState.removeObserver(orderInventoryObserver)
        if (pageSize==10){
            viewModel.queryOutDataList(keyword,1)
        }else{
            viewModel.queryOutData(keyword,1)
        }
        viewModel.saleOutDataState.observe(viewLifecycleOwner,inventoryObserver)
        viewModel.saleOutDataListState.observe(viewLifecycleOwner,orderInventoryObserver)
    }

    /**
     * Only stores the values; nothing is fetched until reloadData runs.
     */
    fun setQueryParams(keyword: String?, pageSize: Int) {
        this.keyword = keyword
        this.pageSize = pageSize
    }

    /**
     * Assigned in onCreateView, so reloadData must not run before it; onDestroy checks
     * isInitialized for that reason.
     */
    private lateinit var inventoryObserver: Observer<NetStateResponse<ArrayList<SaleOutDataBean>>>
    private lateinit var orderInventoryObserver: Observer<NetStateResponse<ArrayList<SaleOutDataBean>>>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the layout root's own layout params are ignored.
        val inflate = inflater.inflate(LayoutIds.sout_not_fragment_list, null)
        refreshLayout = inflate.findViewById(ViewIds.refresh_layout)
        recyclerView = inflate.findViewById(ViewIds.recycler_view)
        emptyView = inflate.findViewById(ViewIds.layout_empty)
        submitButton = inflate.findViewById(ViewIds.sout_submit_btn)
        // A null response or status is ignored. SUCCESS with null data only dismisses the
        // indicator. FAILED always toasts the message.
        inventoryObserver = object : Observer<NetStateResponse<ArrayList<SaleOutDataBean>>> {
            override fun onChanged(t: NetStateResponse<ArrayList<SaleOutDataBean>>?) {
                t?.state?.status?.also {
                    when (it) {
                        Status.LOADING -> {
                            showLoading()
                        }
                        Status.SUCCESS -> {
                            dismissLoading()
                            t.data?.let { data ->
                                adapter?.refreshData(data)
                                updateEmptyState()
                            }
                        }
                        Status.FAILED -> {
                            dismissLoading()
                            ToastUtils.show(requireContext(), t.state.msg)
                        }
                        Status.FILTER -> {
                            dismissLoading()
                            // In the FILTER case, a code equal to CUSTOMER_ERROR closes the
                            // indicator silently; any other code also shows its message.
                            if (t.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                                ToastUtils.show(requireContext(), t.state.msg)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        // Same handling as inventoryObserver, applied to the list query used when pageSize is 10.
        orderInventoryObserver = object : Observer<NetStateResponse<ArrayList<SaleOutDataBean>>> {
            override fun onChanged(t: NetStateResponse<ArrayList<SaleOutDataBean>>?) {
                t?.state?.status?.also {
                    when (it) {
                        Status.LOADING -> {
                            showLoading()
                        }
                        Status.SUCCESS -> {
                            dismissLoading()
                            t.data?.let { data ->
                                adapter?.refreshData(data)
                                updateEmptyState()
                            }
                        }
                        Status.FAILED -> {
                            dismissLoading()
                            ToastUtils.show(requireContext(), t.state.msg)
                        }
                        Status.FILTER -> {
                            dismissLoading()
                            if (t.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                                ToastUtils.show(requireContext(), t.state.msg)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        submitButton?.visibility = View.GONE
        viewModel.saleOutDataState.observe(viewLifecycleOwner,inventoryObserver)
        viewModel.saleOutDataListState.observe(viewLifecycleOwner,orderInventoryObserver)
        return inflate
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the stored saleOutDataState value; the observers ignore null, so any observer
        // that later receives it does nothing.
        viewModel.saleOutDataState.postValue(null)
        if (::inventoryObserver.isInitialized) viewModel.saleOutDataState.removeObserver(inventoryObserver)
        if (::orderInventoryObserver.isInitialized) viewModel.saleOutDataListState.removeObserver(orderInventoryObserver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Empties the list before the reload, so rows from before the fragment was hidden are
            // not shown while the query runs.
            adapter?.refreshData(ArrayList())
            setQueryParams(keyword, pageSize)
            reloadData()
            // Posts an empty string on the update_inventory_count bus channel each time the
            // fragment becomes visible.
            LiveDataBus.get().with("update_inventory_count", String::class.java).postValue("")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadData()
        initEmpty()
        // The delegate receives pageSize as it stands now; a later setQueryParams does not update
        // it.
        adapter = BaseListAdapter(
            ArrayList(),
            SoutNotFragmentDelegateV2(false, pageSize),
            LayoutIds.sout_list_not_layout_item_v2
        )
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshListener {
            // Set before reloadData, so the resulting LOADING status leaves the activity dialog
            // alone.
            refreshing = true
            reloadData()
        }
    }

    /**
     * For example, with 0 rows the list is hidden and the empty view shown, and with 3 rows it is
     * the reverse; nothing changes while the adapter is null.
     */
    fun updateEmptyState() {
        adapter?.let {
            if (it.getDataCount() > 0) {
                recyclerView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
            } else {
                recyclerView?.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
            }
        }
    }

    private fun initEmpty() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
