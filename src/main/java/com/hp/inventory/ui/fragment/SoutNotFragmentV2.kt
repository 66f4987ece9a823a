/*
 * Shows a swipe-refreshable list of SaleOutDataBean rows loaded through SaleOutViewModel, lets the
 * user select rows and submits the selected ids through queryByIds. Two observers, built in
 * onCreateView, route loading, success, failure and error states from saleOutDataState and
 * saleOutDataListState into the adapter, the empty view and the loading indicator. refreshData
 * picks one of two queries by pageSize and re-attaches both observers. The refreshing flag decides
 * whether loading is shown by the swipe spinner or by the host activity. The submit result arrives
 * on genericState2 through the activity's loadObserver, which refreshes on success and may open a
 * FIFO dialog on failure, while selection lives on each row's isSelect and is reported through the
 * cancle_whole_select LiveDataBus channel.
 */
package com.hp.inventory.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Checkable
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
import com.hp.salesout.ui.SaleOutBaseActivity
import com.hp.salesout.widgets.CustomDialog
import com.ixrirex.pda.vm.SaleOutViewModel
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog
import net.http.client.core.api.error.ErrorCode
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

class SoutNotFragmentV2 : Fragment() {

    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    /**
     * True only while a swipe refresh is in progress; showLoading then skips the activity dialog,
     * and dismissLoading stops the spinner and clears the flag instead.
     */
    private var refreshing = false

    private var submitButton: Button? = null
    private var customDialog: CustomDialog? = null
    
    /**
     * Scoped to this fragment, not the activity, so each instance gets its own SaleOutViewModel;
     * NONE means the lazy init is not synchronized.
     */
    private val viewModelLazy: SaleOutViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(SaleOutViewModel::class.java)
    }

    /**
     * Passed to both query methods in refreshData and changed only through setQuery.
     */
    private var filterKey: String? = null
    /**
     * Chooses the query refreshData issues (10 selects queryOutDataList, any other value
     * queryOutData) and is also handed to the row delegate and to queryByIds.
     */
    private var pageSize: Int = 20
    private var adapter: BaseListAdapter<SaleOutDataBean>? = null

    /**
     * Marks every loaded row selected and redraws; with no adapter yet the fallback list is empty
     * and nothing changes.
     */
    fun selectAll() {
        val allItems = adapter?.getDataList() ?: arrayListOf()
        allItems.forEach {
            it.isSelect = true
        }
        adapter?.notifyDataSetChanged()
    }

    fun deselectAll() {
        val allItems = adapter?.getDataList() ?: arrayListOf()
        allItems.forEach {
            it.isSelect = false
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Posts "false" on cancle_whole_select at the first unselected row, otherwise "isSelect"; an
     * empty list counts as all selected and posts "isSelect".
     */
    fun updateSelectAllState() {
        val allItems = adapter?.getDataList() ?: arrayListOf()
        var allSelected = true
        for (item in allItems) {
            if (!item.isSelect) {
                allSelected = false
                LiveDataBus.get().with("cancle_whole_select", String::class.java).postValue("false")
                break
            }
        }
        if (allSelected) {
            LiveDataBus.get().with("cancle_whole_select", String::class.java).postValue("isSelect")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        val view = inflater.inflate(LayoutIds.sout_not_fragment_list, null)
        refreshLayout = view.findViewById(ViewIds.refresh_layout)
        recyclerView = view.findViewById(ViewIds.recycler_view)
        emptyView = view.findViewById(ViewIds.layout_empty)
        submitButton = view.findViewById(ViewIds.sout_submit_btn)

        // Handles saleOutDataState; a null response, such as the one posted in onDestroy, falls
        // through the safe calls to the empty else branch.
        mInventoryNotObserver = Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {
                    showLoading()
                }
                NetState.Status.SUCCESS -> {
                    dismissLoading()
                    // A SUCCESS with null data leaves the current list and the empty state
                    // untouched.
                    it?.data?.let { list ->
                        adapter?.setDataList(list)
                        updateEmptyState()
                    }
                }
                NetState.Status.FAILED -> {
                    dismissLoading()
                    ToastUtils.show(requireContext(), it?.state?.msg)
                }
                NetState.Status.ERROR -> {
                    dismissLoading()
                    // Errors carrying the CUSTOMER_ERROR code are not toasted here.
                    if (it?.state?.code != ErrorCode.CUSTOMER_ERROR.errorCode)
                        ToastUtils.show(requireContext(), it?.state?.msg)
                }
                else -> {
                }
            }
        }
        // Same handling for saleOutDataListState, except that a null response is dropped at once.
        mOrderInventoryNotObserver = Observer {
            it ?: return@Observer
            when (it.state?.status) {
                NetState.Status.LOADING -> {
                    showLoading()
                }
                NetState.Status.SUCCESS -> {
                    dismissLoading()
                    it.data?.let { list ->
                        adapter?.setDataList(list)
                        updateEmptyState()
                    }
                }
                NetState.Status.FAILED -> {
                    dismissLoading()
                    ToastUtils.show(requireContext(), it.state?.msg)
                }
                NetState.Status.ERROR -> {
                    dismissLoading()
                    if (it.state?.code != ErrorCode.CUSTOMER_ERROR.errorCode)
                        ToastUtils.show(requireContext(), it.state?.msg)
                }
                else -> {
                }
            }
        }

        submitButton?.visibility = View.VISIBLE
        submitButton?.let { button ->
            if (TextUtils.isEmpty("SaleWholeShip") || TextUtils.isEmpty("submit")) {
                ErrorReporter.report(
                    "权限配置失败",
                    "serviceCode:SaleWholeShip",
                    "operateCode:submit",
                    "permissionSingleClick 3"
                )
                throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
            }
            // 防止重复点击，并校验当前用户的操作权限
            button.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                LogUtil.d(
                    "singleClick 1",
                    "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + button.getLastClickTime() +
                            "," + (button is Checkable)
                )
                // Accepts a click only if more than 1000 ms passed since the last accepted one,
                // with the timestamp stored on the button itself; clicks at 0 ms and 800 ms give
                // one submit, clicks at 0 ms and 1200 ms give two, and a Checkable view is never
                // throttled.
                if (currentTimeMillis - button.getLastClickTime() > 1000L || button is Checkable) {
                    button.setLastClickTime(currentTimeMillis)
                    LogUtil.d("permissionSingleClick 3", "serviceCode:SaleWholeShip,operateCode:submit")
                    // Permission is checked on every accepted click, not once at setup.
                    if (AppConfigHolder.hasPermission("SaleWholeShip", "submit")) {
                        if (validateSelection()) {
                            val selIds = arrayListOf<String>()
                            adapter?.getDataList()?.forEach {
                                if (it.isSelect) {
                                    selIds.add(it.id)
                                }
                            }
                            // Only ids of rows with isSelect set are sent; the second argument is
                            // false here and true in the forceOut path of the FIFO dialog.
                            getViewModel().queryByIds(selIds, false, getPageSize())
                        }
                    } else {
                        ToastUtils.show(button.context, "您没有该操作的权限，请重新登录或联系管理员")
                    }
                    LogUtil.d(
                        "singleClick 1",
                        "singleClick:" + button.getLastClickTime() + "---" +
                                button.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()
                    )
                }
            }
        }

        // First attachment of the observers; every refreshData call detaches and re-attaches them.
        getViewModel().saleOutDataState.observe(viewLifecycleOwner, mInventoryNotObserver)
        getViewModel().saleOutDataListState.observe(viewLifecycleOwner, mOrderInventoryNotObserver)

        // Created once per fragment instance, and only if the fragment is attached to an activity.
        if (customDialog == null) {
            customDialog = activity?.let { CustomDialog(it) }
        }
        
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshData()
        // The delegate receives pageSize as it is at this moment; later setQuery calls don't reach
        // it.
        adapter = BaseListAdapter(
                arrayListOf(),
                SoutNotFragmentDelegateV2(true, pageSize),
                LayoutIds.sout_list_not_layout_item_v2
        )
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter

        // Sets refreshing before the query so the resulting loading states drive the swipe spinner
        // rather than the activity dialog.
        refreshLayout?.setOnRefreshListener {
            refreshing = true
            refreshData()
            LiveDataBus.get().with("cancle_whole_select", String::class.java).postValue("isSelect")
        }

        observeSaleOutResult()
    }

    /**
     * Casts the host to SaleOutBaseActivity, so this fragment must be attached to one; with
     * isShowLoading = true the loadObserver handles the loading display itself.
     */
    private fun observeSaleOutResult() {
        getViewModel().genericState2.observe(
            viewLifecycleOwner,
            (activity as SaleOutBaseActivity).loadObserver(
                unit = {
                    activity?.let { activity ->
                        ToastUtils.show(activity, "出库成功")
                    }
                    refreshData()
                    LiveDataBus.get().with("update_inventory_count", String::class.java)
                        .postValue("")
                },
                failed = {
                    if (it?.code == "20029003") {
                        // Only the failure code "20029003" leads to a dialog: mtoRule 1 offers a
                        // forced retry, 2 only shows the message, and any other rule shows
                        // nothing.
                        if (AppConfigHolder.appConfig.mtoRule == 1) {
                            // 弱管控
                            val message = it?.msg ?: return@loadObserver
                            // forceOut collects the currently selected ids again and resends them
                            // with the second queryByIds argument set to true; a null msg skips
                            // the dialog entirely.
                            showFifoWeakControlDialog(
                                activity as SaleOutBaseActivity,
                                message,
                                forceOut = {
                                    val selIds = arrayListOf<String>()
                                    adapter?.getDataList()?.forEach {
                                        if (it.isSelect) {
                                            selIds.add(it.id)
                                        }
                                    }
                                    getViewModel().queryByIds(selIds, true, getPageSize())
                                },
                                cancel = {

                                })
                        } else if (AppConfigHolder.appConfig.mtoRule == 2) {
                            // 强限制
                            val message = it?.msg ?: return@loadObserver
                            // No retry is offered on this branch, only the message.
                            showFifoForceControlDialog(
                                activity as SaleOutBaseActivity,
                                message
                            )
                        }
                    }
                },
                isShowLoading = true
            )
        )
    }

    fun getPageSize() = pageSize

    /**
     * Looks the submit button up again through view rather than using submitButton, and hides it
     * whenever the adapter holds no rows; before the adapter exists nothing changes.
     */
    fun updateEmptyState() {
        adapter?.let {
            if (it.getDataCount() > 0) {
                recyclerView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
                view?.findViewById<Button>(ViewIds.sout_submit_btn)?.visibility = View.VISIBLE
            } else {
                recyclerView?.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
                view?.findViewById<Button>(ViewIds.sout_submit_btn)?.visibility = View.GONE
            }
        }
    }

    private fun showLoading() {
        // Skipped during a swipe refresh and when the context isn't a BaseActivity.
        if (!refreshing && context is BaseActivity) {
            (context as BaseActivity).showLoading()
        }
    }

    private fun dismissLoading() {
        // Consumes the refreshing flag, so only the first result after a swipe stops the spinner;
        // later results go to the activity's dismissLoading.
        if (refreshing) {
            refreshing = false
            refreshLayout?.isRefreshing = false
        } else {
            if (context is BaseActivity) {
                (context as BaseActivity).dismissLoading()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Posts null to saleOutDataState before detaching, which the first observer ignores; the
        // isInitialized guards cover a fragment whose onCreateView never ran.
        getViewModel().saleOutDataState.postValue(null)
        if (::mInventoryNotObserver.isInitialized) getViewModel().saleOutDataState.removeObserver(mInventoryNotObserver)
        if (::mOrderInventoryNotObserver.isInitialized) getViewModel().saleOutDataListState.removeObserver(mOrderInventoryNotObserver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On becoming visible again the list is cleared, data is reloaded with the current
        // filterKey and pageSize, and update_inventory_count is broadcast.
        if (!hidden) {
            adapter?.setDataList(arrayListOf())
            setQuery(filterKey, pageSize)
            refreshData()
            LiveDataBus.get().with("update_inventory_count", String::class.java).postValue("")
        }
    }

    /**
     * Assigned in onCreateView. refreshData throws
     * UninitializedPropertyAccessException if it runs before it.
     */
    private lateinit var mInventoryNotObserver: Observer<NetStateResponse<ArrayList<SaleOutDataBean>>>
    private lateinit var mOrderInventoryNotObserver: Observer<NetStateResponse<ArrayList<SaleOutDataBean>>>

    /**
     * Takes effect on the next refreshData and does not reload by itself.
     */
    fun setQuery(key: String?, pageSize: Int) {
        this.filterKey = key
        this.pageSize = pageSize
    }

    fun refreshData() {
        // Observers are removed before the query and re-added after it, so on re-observe each
        // LiveData delivers its latest held value to them again once the lifecycle is active.
        getViewModel().saleOutDataState.removeObserver(mInventoryNotObserver)
        getViewModel().saleOutDataListState.removeObserver(mOrderInventoryNotObserver)

        // pageSize 10 selects queryOutDataList and any other value selects queryOutData; both are
        // passed 0.
        if (pageSize == 10) {
            getViewModel().queryOutDataList(filterKey, 0)
        } else {
            getViewModel().queryOutData(filterKey, 0)
        }
        getViewModel().saleOutDataState.observe(viewLifecycleOwner, mInventoryNotObserver)
        getViewModel().saleOutDataListState.observe(viewLifecycleOwner, mOrderInventoryNotObserver)
    }

    private fun getViewModel(): SaleOutViewModel {
        return viewModelLazy
    }

    /**
     * 校验选择的数据
     */
    private fun validateSelection(): Boolean {
        // Scans every row even after a match; returns false with a toast when none is selected,
        // and a missing adapter counts as nothing selected.
        var hasSelected = false
        adapter?.getDataList()?.forEach {
            if (it.isSelect) {
                hasSelected = true
            }
        }
        if (!hasSelected) {
            activity?.let {
                ToastUtils.show(it, "请选择要出库的发货单行号")
            }
            return false
        }
        return true
    }
}
