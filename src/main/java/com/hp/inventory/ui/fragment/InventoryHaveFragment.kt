/*
 * Shows a paged list of inventory records from InventViewModel, always requested with selectType
 * 2, four optional filters and a fuzzy search text. Every reload detaches mInventoryObserver from
 * fuzzyNameRecordState, asks the view model to load, then attaches it again. That observer drives
 * the swipe-refresh spinner, hands the PagedList to the adapter and switches between the list and
 * the empty view. Reloads come from the fragment being shown, swipe-to-refresh, the
 * add_inventory_success and drawing_filter bus events, and typing or scanning in the top search
 * view.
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
import com.hp.inventory.models.InventFilterEventBean
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.vm.InventViewModel
import com.hp.inventory.widgets.query.SearchScanView
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import net.http.client.core.api.error.ErrorCode
import toast.ToastUtils

class InventoryHaveFragment : Fragment() {
    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var emptyView: View? = null
    private var adapter: BasePagingAdapter<InventRecordBean>? = null
    private var filterNo: String? = null
    private var filterWarehouse: String? = null
    private var filterOwner: String? = null
    private var filterLocation: String? = null
    /**
     * Sent as fuzzyName on every load; empty until text is typed or scanned.
     */
    private var searchText: String = ""
    private var forceRefresh = false

    private val viewModel: InventViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(InventViewModel::class.java)
    }
    /**
     * Assigned in onCreateView, so refreshData or onDestroy running before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mInventoryObserver: Observer<NetStateResponse<PagedList<InventRecordBean>>>

    /**
     * Only stores the values; nothing reloads until refreshData or a drawing_filter event runs.
     */
    fun setFilters(no: String?, warehouse: String?, owner: String?, location: String?) {
        this.filterNo = no
        this.filterWarehouse = warehouse
        this.filterOwner = owner
        this.filterLocation = location
    }

    fun setSearchText(text: String) {
        this.searchText = text
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.inventory_not_fragment_list, null)
        refreshLayout = layout.findViewById(R.id.refresh_layout)
        recyclerView = layout.findViewById(R.id.recycler_view)
        emptyView = layout.findViewById(R.id.layout_empty)

        // A null response gives a null status, which matches no branch, so the null posted in
        // onDestroy changes nothing on screen.
        mInventoryObserver = Observer { it ->
            when (it?.state?.status) {
                NetState.Status.LOADING -> showLoading()
                NetState.Status.SUCCESS -> {
                    dismissLoading()
                    adapter?.submitList(it.data)
                    // A null list counts as 0 and shows the empty view, the same as an empty
                    // result.
                    updateListVisibility(it.data?.size ?: 0)
                }
                NetState.Status.ERROR -> {
                    dismissLoading()
                    // Errors carrying the CUSTOMER_ERROR code only stop the spinner; any other
                    // error code also shows its message as a toast.
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        context?.let { it1 -> ToastUtils.show(it1, it.state.msg) }
                    }
                }
                NetState.Status.FILTER -> {
                    dismissLoading()
                    context?.let { it1 -> ToastUtils.show(it1, it.state.msg) }
                }
            }
        }

        // Bound to viewLifecycleOwner, so delivery stops when the view is destroyed even though
        // the view model lives on with the fragment.
        viewModel.fuzzyNameRecordState.observe(viewLifecycleOwner, mInventoryObserver)
        return layout
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the value held by the LiveData before the observer is removed.
        viewModel.fuzzyNameRecordState.postValue(null)
        viewModel.fuzzyNameRecordState.removeObserver(mInventoryObserver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment becomes visible, the list is cleared, the first three filters
        // reset while the location is kept, the data is reloaded and an empty string is posted on
        // update_inventory_count.
        if (!hidden) {
            // 重置前三项筛选条件
            adapter?.submitList(null)  // 清空列表
            setFilters(null, null, null, filterLocation)

            // 刷新数据
            refreshData()

            // 更新数量显示
            LiveDataBus.get().with("update_inventory_count", String::class.java).postValue("")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshData()
        observeFilterEvents()

        // The feature switch picks both the item delegate and its matching row layout; the two
        // must stay paired.
        adapter = if (FeatureSwitch.isEnabled()) {
            BasePagingAdapter(InventoryNotFragmentDelegate(false), R.layout.invent_list_not_layout_item)
        } else {
            BasePagingAdapter(OldInventoryNotFragmentDelegate(false), R.layout.old_invent_list_not_layout_item)
        }

        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter

        refreshLayout?.setOnRefreshListener {
            forceRefresh = true
            refreshData()
        }

        registerListeners()
    }

    private fun registerListeners() {
        // view!! requires a created view; it is called from onViewCreated only.
        view!!.findViewById<SearchScanView>(R.id.ihv_top).addTextWatcher(scannerTextWatcher)

        LiveDataBus.get().with("add_inventory_success", String::class.java)
            .observe(viewLifecycleOwner, object : Observer<String> {
                override fun onChanged(t: String?) {
                    refreshData()
                }
            })
    }

    private fun handleScanInput() {
        // The watcher is detached while the scanned text is read and the reload starts, then
        // attached again; a null text becomes "".
        view!!.findViewById<SearchScanView>(R.id.ihv_top).removeTextWatcher(scannerTextWatcher)
        val scanCode = view!!.findViewById<SearchScanView>(R.id.ihv_top).editText

        searchText = scanCode.orEmpty()
        refreshData()

        view!!.findViewById<SearchScanView>(R.id.ihv_top).addTextWatcher(scannerTextWatcher)
    }

    // 扫码或回车输入时走扫码流程，否则按输入内容模糊搜索
    private val scannerTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Non-short-circuit or: "ABC\r" takes the scan path, while "  abc " without a scan key
            // code searches for "abc".
            val hasNewline = content.contains("\n") or content.contains("\r")
            // The cast requires the host activity to be a PDABaseLoadingActivity; any other host,
            // or no host, throws here.
            if (hasNewline or (activity as PDABaseLoadingActivity).isScanKeyCode()) {
                handleScanInput()
            } else {
                setSearchText(content.trim())
                refreshData()
            }
        }
    }

    private fun observeFilterEvents() {
        // The event payload is not read; the reload uses the stored filters and search text.
        LiveDataBus.get().with("drawing_filter", InventFilterEventBean::class.java)
            .observe(viewLifecycleOwner, Observer {
                viewModel.fuzzyNameRecordState.removeObservers(this@InventoryHaveFragment)
                adapter?.submitList(null)
                viewModel.loadFuzzyNameRecords(
                    peopleId = getFilterNo(),
                    startTime = getFilterWarehouse(),
                    endTime = getFilterOwner(),
                    barCode = getFilterLocation().orEmpty(),
                    materialId = null,
                    selectType = 2,
                    fuzzyName = getSearchText()
                )
                viewModel.fuzzyNameRecordState.observe(viewLifecycleOwner, mInventoryObserver)
            })
    }

    fun getFilterNo() = filterNo
    fun getFilterWarehouse() = filterWarehouse
    fun getFilterOwner() = filterOwner
    fun getFilterLocation() = filterLocation
    fun getSearchText() = searchText

    /**
     * Removing and then adding the observer again makes LiveData deliver its current value once
     * more, so the previous list can reappear before the new load reports.
     */
    fun refreshData() {
        viewModel.fuzzyNameRecordState.removeObserver(mInventoryObserver)
        viewModel.loadFuzzyNameRecords(
            peopleId = this.filterNo,
            materialId = null,
            startTime = this.filterWarehouse,
            endTime = this.filterOwner,
            barCode = this.filterLocation,
            selectType = 2,
            fuzzyName = this.searchText
        )
        viewModel.fuzzyNameRecordState.observe(viewLifecycleOwner, mInventoryObserver)
    }

    fun clearAdapter() {
        adapter?.submitList(null)
    }

    private fun showLoading() {
        refreshLayout?.isRefreshing = true
    }

    private fun dismissLoading() {
        refreshLayout?.isRefreshing = false
    }

    /**
     * For example, a count of 3 shows the list and hides the empty view, while 0 does the reverse.
     */
    private fun updateListVisibility(count: Int) {
        if (count > 0) {
            recyclerView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        }
    }
}
