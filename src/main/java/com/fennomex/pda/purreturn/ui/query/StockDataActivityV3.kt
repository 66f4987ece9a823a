/*
 * Shows a paged, filterable list of stock records. When the user picks one, it posts that record
 * to listeners on the "stock_data" bus key and closes. Starter puts the request bean, stock id,
 * purchase id and source type into the intent; initView reads them into reqBean and saleRecord,
 * seeds the filter view and decides whether the filter panel starts open. inject attaches
 * dataObserver to viewModel.stockPages so each paged list reaches the adapter. initData and
 * refresh use sourceType to choose the sorted or the full query on the same reqBean, and filter
 * results are written into that bean before a refresh.
 */
package com.fennomex.pda.purreturn.ui.query

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.ph.arch.lib.base.ViewTags
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.bean.AdapterDelegateCallBackData
import com.ph.commonlib.R
import com.ph.commonlib.base.BasePDASelfLayoutRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BaseSaleRecordBean
import com.ph.commonlib.widgets.inter.ObjectCallBack
import com.ph.commonlib.widgets.stock.PSBFilterView
import com.fennomex.pda.purreturn.ColorRes
import com.fennomex.pda.purreturn.DrawableRes
import com.fennomex.pda.purreturn.LayoutRes2
import com.fennomex.pda.purreturn.ViewIds
import com.fennomex.pda.purreturn.adapter.StockDataDelegateV2
import com.fennomex.pda.purreturn.models.StockInfoRespBean
import com.fennomex.pda.purreturn.models.StockReqBean
import com.fennomex.pda.purreturn.vm.PurReturnViewModel

class StockDataActivityV3 : BasePDASelfLayoutRefreshListActivity() {
    /**
     * A value of 10 selects loadStockPagesSorted and any other value selects loadStockPagesAll. It
     * stays 0 until initView reads the extra.
     */
    private var sourceType = 0
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(PurReturnViewModel::class.java) }
    private var stockId: String? = null
    /**
     * Null when the intent has no "data" extra; then no load is requested and filter results are
     * not written anywhere.
     */
    private var reqBean: StockReqBean? = null
    private var delegate: StockDataDelegateV2? = null
    private var adapter: BasePagingAdapter<StockInfoRespBean>? = null
    /**
     * Kept as a field so refresh can detach and reattach the same observer instead of adding a new
     * one.
     */
    private var dataObserver: Observer<NetStateResponse<PagedList<StockInfoRespBean>>>? = null
    /**
     * Holds the current filter values: first copied from the intent bean, then replaced by each
     * filter result.
     */
    private var saleRecord = BaseSaleRecordBean()
    /**
     * True means the filter panel is visible.
     */
    private var filterExpanded = true
    /**
     * Applies filterExpanded to the panel's visibility and to the toggle's background, colour and
     * label. The label names the action a click would take next.
     */
    private fun changeFilterViewStatus() {
        if (filterExpanded) {
            findViewById<PSBFilterView>(ViewIds.psb_view).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tv_filter).setBackgroundResource(DrawableRes.lib_white_top_radius)
            findViewById<TextView>(ViewIds.tv_filter).setTextColor(resources.getColor(ColorRes.lib_select_time_text))
            findViewById<TextView>(ViewIds.tv_filter).text = "收起筛选"
        } else {
            findViewById<PSBFilterView>(ViewIds.psb_view).visibility = View.GONE
            findViewById<TextView>(ViewIds.tv_filter).setBackgroundColor(resources.getColor(ColorRes.frame_base_transparent))
            findViewById<TextView>(ViewIds.tv_filter).setTextColor(resources.getColor(ColorRes.frame_base_white))
            findViewById<TextView>(ViewIds.tv_filter).text = "展开筛选"
        }
    }

    override fun getContentView(): Int?
        = LayoutRes2.purreturn_activity_select_stock_v2
    override fun getRecyclerViewAdapter(): RecyclerView.Adapter<*> {
        // The callback repaints the previous and the new selected rows, posts the chosen record on
        // the bus and closes the screen.
        delegate = StockDataDelegateV2(stockId, object : ResultCallback<AdapterDelegateCallBackData<StockInfoRespBean>> {
            override fun onCall(data: AdapterDelegateCallBackData<StockInfoRespBean>) {
                // A negative oldPosition means nothing was selected before, so only the new row is
                // repainted.
                if (data.oldPosition >= 0) adapter?.notifyItemChanged(data.oldPosition)
                adapter?.notifyItemChanged(data.newPosition)
                LiveDataBus.get().with<StockInfoRespBean>("stock_data", StockInfoRespBean::class.java).postValue(data.data)
                finish()
            }
        })
        // delegate was assigned just above, so the let always runs and the non-null assertion
        // below holds.
        adapter = delegate?.let { BasePagingAdapter(it, LayoutRes2.purreturn_item_stock_v2) }
        return adapter!!
    }
    override fun getStatusBarColor(): Int
        = R.drawable.lib_shape_gradient

    /**
     * The panel opens only when barcode, location and material are all null or empty. For example,
     * if the intent bean carries a barcode, the panel starts collapsed.
     */
    private fun applyInitialFilterState() {
        filterExpanded = saleRecord.getBarcode().isNullOrEmpty()
            && saleRecord.getStorageLocationId().isNullOrEmpty()
            && saleRecord.getMaterialId().isNullOrEmpty()
        changeFilterViewStatus()
    }

    /**
     * Runs the initial query; when reqBean is null, nothing is requested.
     */
    override fun initData() {
        if (sourceType == 10) {
            reqBean?.let {
                viewModel.loadStockPagesSorted(it)
            }
        } else {
            reqBean?.let {
                viewModel.loadStockPagesAll(it)
            }
        }
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(ViewIds.frame_base_back_iv).setOnClickListener {
            finish()
        }
        findViewById<TextView>(ViewIds.toolbar_back_desc).setOnClickListener {
            finish()
        }
        // onResult collapses the panel, keeps the new values and copies barcode, material and
        // location into reqBean before reloading. clear does nothing, so clearing the view leaves
        // reqBean unchanged.
        findViewById<PSBFilterView>(ViewIds.psb_view).setResultCallBack(object : ObjectCallBack<BaseSaleRecordBean> {
            override fun onResult(data: BaseSaleRecordBean) {
                filterExpanded = false
                changeFilterViewStatus()
                saleRecord = data
                reqBean?.barcode = data.getBarcode()
                reqBean?.materialId = data.getMaterialId()
                reqBean?.storageLocationId = data.getStorageLocationId()
                refresh()
            }

            @SuppressLint("EmptyMethodCast")
            override fun clear() {
            }
        })
        val filterView = findViewById<TextView>(ViewIds.tv_filter)
        filterView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.d("singleClick 1",
                "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + filterView.getLastClickTime()
                    + "," + (filterView is Checkable))
            // ignore repeated clicks within 1000 ms
            if (currentTimeMillis - filterView.getLastClickTime() > 1000L || filterView is Checkable) {
                // The time is stored only for accepted clicks, so a dropped click does not extend
                // the window. For example, with the last accepted click at 0 ms, a click at 800 ms
                // is ignored and one at 1200 ms toggles.
                filterView.setLastClickTime(currentTimeMillis)
                filterExpanded = !filterExpanded
                changeFilterViewStatus()
                LogUtil.d("singleClick 1",
                    "singleClick:" + filterView.getLastClickTime() + "---"
                        + filterView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
            }
        }
    }

    override fun initView() {
        // Both reqBean and tempData come from the same "data" extra. reqBean also receives
        // purchaseId, and tempData's fields are copied into saleRecord.
        reqBean = intent.getParcelableExtra("data")
        stockId = intent.getStringExtra("stockId")
        val purchaseId = intent.getStringExtra("purchaseId")
        reqBean?.purchaseId = purchaseId
        sourceType = intent.getIntExtra("sourceType", 0)
        val tempData = intent.getParcelableExtra<StockReqBean>("data")
        if (tempData != null) {
            saleRecord.setMaterialCode(tempData.materialCode)
            saleRecord.setMaterialId(tempData.materialId)
            saleRecord.setMaterialName(tempData.materialName)
            saleRecord.setStorageLocationId(tempData.storageLocationId)
            saleRecord.setBarcode(tempData.barcode)
            saleRecord.setStorageLocationCode(tempData.storageLocationCode)
            saleRecord.setStorageLocationName(tempData.storageLocationName)
        }
        // Runs after saleRecord is filled, because whether the panel starts open depends on those
        // values.
        applyInitialFilterState()
        setSupportActionBar(findViewById<View>(ViewIds.toolbar) as Toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        super.initView()
        // Shows the values taken from the intent as the filter's defaults.
        findViewById<PSBFilterView>(ViewIds.psb_view).setDefaultData(saleRecord)
        findViewById<PSBFilterView>(ViewIds.psb_view).setBarCodeHead("条码")
        findViewById<PSBFilterView>(ViewIds.psb_view)?.magicLocationView(true)
        findViewById<PSBFilterView>(ViewIds.psb_view)?.setMaterialHead("物料编码")
    }

    override fun inject() {
        // Each paged list that is delivered is submitted to the adapter.
        dataObserver = loadObserver({ list: PagedList<StockInfoRespBean>? -> adapter?.submitList(list) }, {}, false)
        dataObserver?.let { viewModel.stockPages.observe(this, it) }
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    /**
     * Detaches the observer and clears the adapter so the old rows disappear. It then starts the
     * query chosen by sourceType with the current reqBean and attaches the observer again.
     */
    override fun refresh() {
        dataObserver?.let { viewModel.stockPages.removeObserver(it) }
        adapter?.submitList(null)
        if (sourceType == 10) {
            reqBean?.let {
                viewModel.loadStockPagesSorted(it)
            }
        } else {
            reqBean?.let {
                viewModel.loadStockPagesAll(it)
            }
        }
        dataObserver?.let { viewModel.stockPages.observe(this, it) }
    }

    companion object Starter {
        /**
         * The extra keys must match those read in initView; pass sourceType 10 to get the sorted
         * query.
         */
        fun start(context: Context, reqBean: StockReqBean, stockId: String?, sourceType: Int, purchaseId: String?) {
            val intent = Intent(context, StockDataActivityV3::class.java)
            intent.putExtra("data", reqBean)
            intent.putExtra("stockId", stockId)
            intent.putExtra("purchaseId", purchaseId)
            intent.putExtra("sourceType", sourceType)
            context.startActivity(intent)
        }
    }
}
