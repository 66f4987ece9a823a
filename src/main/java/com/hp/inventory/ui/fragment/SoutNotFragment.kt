/*
 * Shows the unshipped sale-out rows for the current orderNo, lets the user select rows, and
 * submits the selected ids for outbound. reloadInventory asks the ViewModel for data, and
 * saleOutDataState then drives mInventoryNotObserver, which shows or hides loading, fills the
 * adapter and toggles the empty view. The submit button checks click timing, permission and the
 * selection, then calls queryByIds. observeOutbound watches genericState2 for the result. The
 * refreshing flag is shared between pull-to-refresh and the loading helpers. onCreateView must
 * assign the observer before onViewCreated calls reloadInventory.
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
import com.hp.inventory.adapter.SoutNotFragmentDelegate
import com.hp.salesout.R
import com.hp.salesout.models.SaleOutDataBean
import com.hp.salesout.ui.SaleOutBaseActivity
import com.hp.salesout.widgets.CustomDialog
import com.ixrirex.pda.vm.SaleOutViewModel
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.adapter.BaseListAdapter
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.LoadingDialogFactory
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog
import net.http.client.core.api.error.ErrorCode
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils
import kotlin.LazyThreadSafetyMode

class SoutNotFragment : Fragment() {

    /**
     * 发货单号
     */
    private var orderNo: String? = null
    /**
     * True only from the start of a pull-to-refresh until the next dismissLoading, and it chooses
     * which loading indicator is used.
     */
    private var refreshing = false
    private var dialog: CustomDialog? = null

    /**
     * 发货单列表
     */
    private var adapter: BaseListAdapter<SaleOutDataBean>? = null

    /**
     * 下拉刷新控件
     */
    private var refreshLayout: SwipeRefreshLayout? = null

    /**
     * 发货单列表
     */
    private var recyclerView: RecyclerView? = null

    /**
     * 空View
     */
    private var emptyView: View? = null

    /**
     * 出库按钮
     */
    private var submitButton: Button? = null


    /**
     * ViewModelProviders.of(this) scopes the ViewModel to this fragment. NONE skips locking
     * because fragment callbacks run on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(SaleOutViewModel::class.java)
    }


    /**
     * Clears whichever indicator was started and resets refreshing, so later non-pull loads use
     * the activity dialog again.
     */
    private fun dismissLoading() {
        // 刷新结束
        if (refreshing) {
            refreshing = false
            refreshLayout?.isRefreshing = false
        } else {
            // If the host is not a BaseActivity, no dialog was shown, so there is nothing to
            // dismiss.
            if (context is BaseActivity) {
                (context as BaseActivity).dismissLoading()
            }

        }
    }

    /**
     * During a pull refresh the SwipeRefreshLayout already shows its spinner, so the activity
     * dialog is skipped.
     */
    private fun showLoading() {
        if (!refreshing && context is BaseActivity) {
            (context as BaseActivity).showLoading()
        }
    }


    /** 验证是否选择了单据 */
    private fun validateSelection(): Boolean {
        // Barcode use type 1 blocks submission with a message dialog before the selection is
        // looked at.
        if (AppConfig.get().barcardUseType == 1) {
            activity?.also { it ->
                LoadingDialogFactory.showMessageDialog(it
                        ,"工厂业务规则“条码使用方式=不使用条码”时，无法通过PDA出库")
                return false
            }
        }
        // A null adapter or an empty list counts as nothing selected.
        val hasSelection = adapter?.getList()?.any { it.isSelect } ?: false
        if (!hasSelection) {
            activity?.also { it ->
                ToastUtils.show(it, "请选择要出库的发货单行号")
            }
            return false
        }
        return true
    }

    /** 观察出库流程 */
    private fun observeOutbound() {
        // The first callback handles success. The second gets an object carrying code and msg.
        viewModel.genericState2.observe(this, (activity as SaleOutBaseActivity).loadObserver({
            activity?.also {
                ToastUtils.show(it, "出库成功")
            }
            // Reloads the list so that shipped rows drop out, then notifies listeners on the
            // update_inventory_count channel.
            reloadInventory()
            LiveDataBus.get().with("update_inventory_count", String::class.java).postValue("")
        }, {
            // Only error code 20029003 opens a FIFO dialog here, and its style depends on mtoRule
            // being 1 or 2.
            if (it?.code == "20029003") {
                if (AppConfig.get().mtoRule == 1) {
                    showFifoWeakControlDialog(
                        activity as SaleOutBaseActivity,
                        it?.msg!!,
                        {
                            // The weak dialog's confirm action resubmits the selection as it is at
                            // that moment, with true as the second argument.
                            viewModel.queryByIds(ArrayList(adapter?.getList()?.filter { it.isSelect }?.map { it.id } ?: emptyList()), true)
                        }, {

                        }
                    )
                } else if (AppConfig.get().mtoRule == 2) {
                    // The force dialog is given no callback, so it offers no way to resubmit.
                    showFifoForceControlDialog(
                        activity as SaleOutBaseActivity,
                        it?.msg!!
                    )
                }
            }
        }, true))
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating with a null parent means the root view gets no layout params from the
        // container.
        val fragmentView = inflater.inflate(R.layout.sout_not_fragment_list, null)
        refreshLayout = fragmentView.findViewById(R.id.refresh_layout)
        recyclerView = fragmentView.findViewById(R.id.recycler_view)
        emptyView = fragmentView.findViewById(R.id.layout_empty)
        submitButton = fragmentView.findViewById(R.id.sout_submit_btn)
        // This must be assigned here, because onViewCreated runs next and calls reloadInventory,
        // which reads this lateinit field.
        mInventoryNotObserver  = Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> showLoading()
                NetState.Status.SUCCESS -> {
                    dismissLoading()
                    // Null data becomes an empty list, so stale rows are cleared.
                    adapter?.setList(it?.data ?: arrayListOf())
                    updateEmptyView()
                }
                NetState.Status.FILTER -> {
                    dismissLoading()
                    ToastUtils.show(context!!, it.state.msg)
                }
                NetState.Status.ERROR -> {
                    dismissLoading()
                    // Errors with the CUSTOMER_ERROR code are not shown as a toast here.
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        ToastUtils.show(context!!, it.state.msg)
                    }
                }
                else -> {
                }
            }

        }

        // The button starts visible, and updateEmptyView hides it once a load returns no rows.
        submitButton?.visibility = View.VISIBLE;

        submitButton?.let { button ->
            val serviceCode = "SaleWholeShip"
            val operateCode = "submit"
            // 权限编码不能为空
            if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operateCode)) {
                ErrorReporter.report("权限配置失败", "serviceCode:$serviceCode", "operateCode:$operateCode", "permissionSingleClick 3")
                throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
            }
            button.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                LogUtil.log("singleClick 1",
                        "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + button.getLastClickTime() + "," + (button is Checkable))
                // 防重复点击：距上次点击超过1秒或可勾选控件才响应
                if (currentTimeMillis - button.getLastClickTime() > 1000L || button is Checkable) {
                    // The time is stored before the permission check, so a denied click also
                    // starts the one-second window.
                    button.setLastClickTime(currentTimeMillis)
                    LogUtil.log("permissionSingleClick 3", "serviceCode:$serviceCode,operateCode:$operateCode")
                    if (AppConfig.hasPermission(serviceCode, operateCode)) {
                        if (validateSelection()) {
                            // Sends the ids of the selected rows in list order with false, unlike
                            // the FIFO retry, which passes true.
                            viewModel.queryByIds(ArrayList(adapter?.getList()?.filter { it.isSelect }?.map { it.id } ?: emptyList()), false)
                        }
                    } else {
                        ToastUtils.show(button.context, "您没有该操作的权限，请重新登录或联系管理员")
                    }
                    LogUtil.log("singleClick 1",
                            "singleClick:" + button.getLastClickTime() + "---" + button.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
                }
            }
        }

        viewModel.saleOutDataState.observe(this, mInventoryNotObserver)
        if (dialog == null) {
            activity?.also { dialog = CustomDialog(it)
             }
        }
        return  fragmentView
    }

    lateinit var mInventoryNotObserver : Observer<NetStateResponse<java.util.ArrayList<SaleOutDataBean>>>

    override fun onDestroy() {
        super.onDestroy()
        // Posting null clears the stored value. The observer tolerates null because its when falls
        // through to the empty else branch.
        viewModel.saleOutDataState.postValue(null)
        // The guard is needed because onDestroy can run even if onCreateView never assigned the
        // observer.
        if (::mInventoryNotObserver.isInitialized) viewModel.saleOutDataState.removeObserver(mInventoryNotObserver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment becomes visible again, it clears the old rows, reloads and broadcasts
        // a count update.
        if(!hidden){
            adapter?.setList(arrayListOf<SaleOutDataBean>())
            setOrderNo(orderNo)
            reloadInventory()
            LiveDataBus.get().with("update_inventory_count", String::class.java).postValue("")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadInventory()
        adapter = BaseListAdapter(arrayListOf<SaleOutDataBean>(), SoutNotFragmentDelegate(true), R.layout.sout_list_not_layout_item)
        // 初始化发货单列表
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        // Setting refreshing makes the reload use the pull spinner. It also posts "isSelect" on
        // cancle_whole_select, the same value refreshSelectAllState sends when all rows are
        // selected.
        refreshLayout?.setOnRefreshListener {
            refreshing = true
            reloadInventory()
            LiveDataBus.get().with("cancle_whole_select", String::class.java).postValue("isSelect")
        }
        observeOutbound()
    }

    /**
     * Requires mInventoryNotObserver to be initialized. It queries with the current orderNo, which
     * may be null, and 0.
     */
    fun reloadInventory() {
        // Removing and then re-adding the observer makes LiveData deliver the current value to it
        // again, and keeps one registration.
        viewModel.saleOutDataState.removeObserver(mInventoryNotObserver)
        viewModel.queryOutData(orderNo, 0)
        viewModel.saleOutDataState.observe(this, mInventoryNotObserver)
    }

    /**
     * 全不选
     */
    fun deselectAll() {
        // Throws if called before onViewCreated has created the adapter.
        adapter!!.getList().forEach { it.isSelect = false }
        adapter?.notifyDataSetChanged()
    }

    /**
     * 根据是否全部选中通知全选状态
     */
    fun refreshSelectAllState() {
        // all() is true for an empty list, so an empty list also posts "isSelect".
        if (adapter!!.getList().all { it.isSelect }) {
            LiveDataBus.get().with("cancle_whole_select", String::class.java).postValue("isSelect")
        } else {
            LiveDataBus.get().with("cancle_whole_select", String::class.java).postValue("false")
        }
    }

    /**
     * Only stores the value. The list changes on the next reloadInventory or when the fragment
     * becomes visible again.
     */
    fun setOrderNo(orderNo: String?) {
        this.orderNo = orderNo
    }

    /**
     * 全选
     */
    fun selectAll() {
        adapter!!.getList().forEach { it.isSelect = true }
        adapter?.notifyDataSetChanged()
    }

    /**
     * 更新空View
     */
    fun updateEmptyView() {
        // If the adapter is null, no visibility is changed.
        adapter?.apply {
            if (getDataCount() > 0) {
                recyclerView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
                // Finds the submit button through the fragment's root view by the same id as
                // submitButton.
                view?.findViewById<Button>(R.id.sout_submit_btn)?.visibility = View.VISIBLE
            } else {
                recyclerView?.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
                view?.findViewById<Button>(R.id.sout_submit_btn)?.visibility = View.GONE
            }
        }

    }

}
