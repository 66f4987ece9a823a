/*
 * Searches sale documents by typed or scanned text and lists the paged results. Each row opens a
 * detail route. Text in the top field goes through scannerTextWatcher into refresh, which picks a
 * view-model query by sourceType and re-observes both paged streams. Either observer submits the
 * list, and verifyDatas then switches between the list and the empty card. handleSourceTypeSelect
 * replaces the default sourceType of 20 and updates the delegate, the field label and the saved
 * code. initData2 must create the observers before refresh gets a non-empty query, because refresh
 * removes and adds those lateinit observers.
 */
package com.hp.inventory.ui.home

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hp.inventory.adapter.SoutHomeDelegateV2
import com.hp.salesout.LayoutIds
import com.hp.salesout.SaleOutMenuResources
import com.hp.salesout.ViewIds.cv_empty
import com.hp.salesout.ViewIds.ihv_top
import com.hp.salesout.ViewIds.menu_history_item
import com.hp.salesout.ViewIds.recycler_view
import com.hp.salesout.ViewIds.refresh_layout
import com.hp.salesout.ViewIds.sout_outbound_source_type_stv
import com.hp.salesout.models.SaleHomeBean
import com.hp.salesout.ui.SaleOutBaseActivity
import com.hp.salesout.ui.record.SaleOutRecordListActivityV2
import com.hp.salesout.widgets.query.SaleHomeDetailViewV2
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SourceTypeViewV2

@Route(path = "/saleout/home/page/v2")
class SaleHomeActivityV2 : SaleOutBaseActivity() {
    companion object {
        private var TAG = "SaleHomeActivity"
    }

    /**
     * Bound to pagedSaleHomeState. It is assigned in initData2, so refresh with a non-empty query
     * must not run before that.
     */
    private lateinit var inventoryObserver: Observer<NetStateResponse<PagedList<SaleHomeBean>>>
    /**
     * Bound to pagedSaleHomeDetailState. refresh detaches and re-attaches it in the same way as
     * inventoryObserver.
     */
    private lateinit var inventoryOrderObserver: Observer<NetStateResponse<PagedList<SaleHomeBean>>>
    private var adapter: BasePagingAdapter<SaleHomeBean>? = null
    private var saleOrderCode: String? = null
    private var saleOrderId: String? = null
    /**
     * Set by pull-to-refresh and by every non-empty refresh. It is cleared by a successful load or
     * by an empty refresh, and either one also stops the spinner.
     */
    private var isSwipeRefresh: Boolean = false
    /**
     * Last text seen by the watcher or scanner. Pull-to-refresh reruns the query with it.
     */
    private var mFiterData: String? = null
    /**
     * A value of 10 sends queries to queryHomeDataDetail and any other value to queryHomeData. It
     * is also passed to the detail route and the delegate.
     */
    private var sourceType = 20

    override fun inject() {
    }


    override fun title(): String {
        return "销售整单出库"
    }

    override fun getOptionMenu(): Int {
        return SaleOutMenuResources.sout_menu
    }

    override fun getLayoutId(): Int {
        return LayoutIds.sout_home_activity_v2
    }

    override fun initListener() {
        findViewById<SaleHomeDetailViewV2>(ihv_top).addTextWatcher(scannerTextWatcher)
        findViewById<SourceTypeViewV2>(sout_outbound_source_type_stv).setCallback(object : SourceTypeViewV2.imgClickCallback {
            override fun onClick() {
                // Tapping the selector's image opens its choice popup through autoPop.
                autoPop(findViewById<SourceTypeViewV2>(sout_outbound_source_type_stv))
            }
        })
        this.findViewById<SourceTypeViewV2>(sout_outbound_source_type_stv).setHeadMinWidth(90)
        this.findViewById<SaleHomeDetailViewV2>(ihv_top).setHeadMinWidth(90)
    }

    private val scannerTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // The text is stored before branching, so pull-to-refresh later repeats this exact
            // input.
            mFiterData = content
            // a line break or a scanner key code means the text came from a scan
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                scanner()
                reset()
            } else if (content.isNotEmpty()) {
                refresh(content)
            } else {
                // Here content is empty and mFiterData was just set to it. This call therefore
                // always takes refresh's empty branch and shows the empty card.
                refresh(mFiterData)
            }

        }
    }

    /**
     * Clears the search field whatever flag is passed.
     */
    private fun empty(empty: Boolean) {
        findViewById<SaleHomeDetailViewV2>(ihv_top)
                .clearText()
    }

    /**
     * Queries with the field's full current text and keeps it as the filter. The watcher is
     * detached during this work and re-attached afterwards.
     */
    private fun scanner() {
        findViewById<SaleHomeDetailViewV2>(ihv_top)
                .removeTextWatcher(scannerTextWatcher)
        refresh(findViewById<SaleHomeDetailViewV2>(ihv_top)!!.editText)
        mFiterData = findViewById<SaleHomeDetailViewV2>(ihv_top)!!.editText
        findViewById<SaleHomeDetailViewV2>(ihv_top).addTextWatcher(scannerTextWatcher)
    }

    override fun initData2() {
        adapter = BasePagingAdapter(SoutHomeDelegateV2(object : SoutHomeDelegateV2.OnItemClickListener {
            override fun onItemClick(item: SaleHomeBean, position: Int) {
                // The clicked row is redrawn before the detail screen opens.
                adapter?.notifyItemChanged(position)
                saleOrderCode = item.getBillNo()
                saleOrderId = item.id
                // The detail route gets the bill number, id and the sourceType current at the
                // moment of the click.
                ARouter.getInstance().build("/saleout/code/page/v2")
                        .withString("code", saleOrderCode)
                        .withString("id", saleOrderId)
                        .withInt("sourceType", sourceType)
                        .navigation()
            }


        }, object : ResultCallback<String> {
            override fun onCall(t: String) {
                // The delegate's callback re-checks whether the list is empty.
                verifyDatas()
            }
        }), LayoutIds.sout_home_item_view)
        findViewById<RecyclerView>(recycler_view)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(recycler_view)?.adapter = adapter
        // Both observers handle success the same way. On failure only the loading dialog is
        // dismissed, and the list and spinner keep their current state.
        inventoryOrderObserver = loadObserver({ result ->
            dismissLoading()
            if (isSwipeRefresh) {
                isSwipeRefresh = false;
                findViewById<SwipeRefreshLayout>(refresh_layout)?.isRefreshing = false
            }
            adapter?.submitList(result)
            verifyDatas()
        }, {
            dismissLoading()
        }, false)

        inventoryObserver = loadObserver({ result ->
            dismissLoading()
            if (isSwipeRefresh) {
                isSwipeRefresh = false;
                findViewById<SwipeRefreshLayout>(refresh_layout)?.isRefreshing = false
            }
            adapter?.submitList(result)
            verifyDatas()
        }, {
            dismissLoading()
        }, false)

        // Pull-to-refresh repeats the last filter. With no filter, refresh shows the empty card
        // and stops the spinner at once.
        findViewById<SwipeRefreshLayout>(refresh_layout)?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isSwipeRefresh = true

                refresh(mFiterData)
            }
        })
        // At startup the empty card shows until text is entered.
        refresh(null)
        findViewById<SaleHomeDetailViewV2>(ihv_top).setHint("请输入或扫码")
        showSoftKeyBoard(findViewById<SaleHomeDetailViewV2>(ihv_top).contentEdittext)
        // Uses the same "SaleWholeShip" key that forms handleSourceTypeSelect's saved preference
        // name.
        initSourceType("SaleWholeShip")
        // When the factory config's saleShipSourceType is 20, the selector is hidden. If there is
        // no config, the selector is left visible.
        AppConfigHolder.instance?.getFactoryConfigData()?.apply {
            if (this.saleShipSourceType == 20) {
                this@SaleHomeActivityV2.findViewById<SourceTypeViewV2>(sout_outbound_source_type_stv).visibility = View.GONE
            }
        }
    }

    override fun handleSourceTypeSelect(bean: SourceTypeBean, fromServer: Boolean) {
        // The field is cleared only when the view is missing or the code changes. Choosing the
        // same code again keeps the typed text.
        if (findViewById<SourceTypeViewV2>(sout_outbound_source_type_stv) == null
                || findViewById<SourceTypeViewV2>(sout_outbound_source_type_stv).getSourceTypeCode() != bean.code) {
            empty(true)
        }

        // The delegate gets the new bill type, so rows built afterwards use it.
        sourceType = bean.code
        ((adapter?.getDelegate()) as SoutHomeDelegateV2).setBillType(sourceType)
        // A type chosen by the server hides the selector, so it cannot be changed on this screen.
        if (fromServer) {
            findViewById<SourceTypeViewV2>(sout_outbound_source_type_stv)?.visibility = View.GONE

        }
        findViewById<SourceTypeViewV2>(sout_outbound_source_type_stv)?.setSourceTypeBean(bean)
        findViewById<SourceTypeViewV2>(sout_outbound_source_type_stv)?.setEditTextContent(bean.name)
        // The chosen code is saved under "sourceTypeCode_SaleWholeShip".
        AppShareUtil.getInstance().saveData("sourceTypeCode_SaleWholeShip", bean.code)
        // Only codes 10 and 20 move the focus and relabel the field. Any other code keeps the
        // previous label.
        when (bean.code) {
            10 -> {
                findViewById<SaleHomeDetailViewV2>(ihv_top)?.requestEditFocus()
                findViewById<SaleHomeDetailViewV2>(ihv_top)
                        .setHeadContent("*销售订单号")
            }
            20 -> {
                findViewById<SaleHomeDetailViewV2>(ihv_top)?.requestEditFocus()
                findViewById<SaleHomeDetailViewV2>(ihv_top)
                        .setHeadContent("*发货单号")
            }
        }

    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (menu_history_item == item?.itemId) {
            // The history list opens, with argument 2, only through the lambda passed to the
            // "history" permission check.
            PermissionBtnsUtil.checkBtnsPermission(activity, "SaleWholeShip", "history", {
                SaleOutRecordListActivityV2.start(this, 2)
            })
            return true
        }
        // Menu items other than history go to the base activity.
        return super.onMenuItemClick(item)

    }

    /**
     * An empty or null query never reaches the view model. It swaps the list for the empty
     * card and stops any pull-to-refresh spinner, so this early return is also what runs for
     * refresh(null) at startup.
     */
    fun refresh(queryParam: String?) {
        if (TextUtils.isEmpty(queryParam)) {
            findViewById<RecyclerView>(recycler_view)?.visibility = View.GONE
            findViewById<CardView>(cv_empty)?.visibility = View.VISIBLE
            isSwipeRefresh = false
            findViewById<SwipeRefreshLayout>(refresh_layout)?.isRefreshing = false
            return
        }
        // Marks a load in progress, so the next successful callback stops the spinner.
        isSwipeRefresh = true
        // Both observers are detached and then added again, so a query never leaves duplicate
        // registrations. After re-adding, LiveData delivers each stream's latest value, including
        // the stream this query did not update.
        viewModel.pagedSaleHomeState.removeObserver(inventoryObserver)
        viewModel.pagedSaleHomeDetailState.removeObserver(inventoryOrderObserver)
        if (sourceType == 10) {
            viewModel.queryHomeDataDetail(queryParam)
        } else {
            viewModel.queryHomeData(queryParam)
        }
        viewModel.pagedSaleHomeState.observe(this, inventoryObserver)
        viewModel.pagedSaleHomeDetailState.observe(this, inventoryOrderObserver)
    }

    fun verifyDatas() {

        // With a null adapter nothing changes. A count of 0 shows the empty card, and a count of
        // 3, for example, shows the list.
        val size = adapter?.getDataCount() ?: return
        if (size > 0) {
            findViewById<RecyclerView>(recycler_view)?.visibility = View.VISIBLE
            findViewById<CardView>(cv_empty)?.visibility = View.GONE
        } else {
            findViewById<RecyclerView>(recycler_view)?.visibility = View.GONE
            findViewById<CardView>(cv_empty)?.visibility = View.VISIBLE
        }

    }

}
