/*
 * Shows a paged list of stock records for a request and sends the record the user picks back to
 * whoever listens on the "stock_data" bus key, then closes. start() packs the request and ids into
 * intent extras, and initView unpacks them into reqBean and saleRecord. inject ties
 * viewModel.stockPages to the paging adapter, while initData and refresh ask the view model for
 * pages, choosing the sorted or full query by sourceType. The filter panel writes barcode,
 * material and location into reqBean and triggers refresh. reqBean is lateinit and only set in
 * initView, so initView must run before any load.
 */
package com.fennomex.pda.purreturn.ui.query

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.AdapterDelegateCallBackData
import com.ph.commonlib.base.BasePDASelfLayoutRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BaseSaleRecordBean
import com.ph.commonlib.widgets.inter.ObjectCallBack
import com.fennomex.pda.purreturn.R
import com.fennomex.pda.purreturn.adapter.StockDataDelegateV2
import com.fennomex.pda.purreturn.models.StockInfoRespBean
import com.fennomex.pda.purreturn.models.StockReqBean
import com.fennomex.pda.purreturn.vm.PurReturnViewModel
import kotlinx.android.synthetic.main.purreturn_activity_select_stock_v2.*
import com.ph.arch.lib.base.ViewTags

class StockDataActivityV2 : BasePDASelfLayoutRefreshListActivity() {

    /**
     * Handed to StockDataDelegateV2 when the adapter is built; may be null if the extra was
     * absent.
     */
    private var stockId: String? = null
    /**
     * Only the value 10 selects the sorted query; every other value, including the default 0,
     * selects the full query.
     */
    private var sourceType: Int = 0
    private lateinit var reqBean: StockReqBean
    private var delegate: StockDataDelegateV2? = null
    private var pagingAdapter: BasePagingAdapter<StockInfoRespBean>? = null
    private lateinit var dataObserver: Observer<NetStateResponse<PagedList<StockInfoRespBean>>>
    /**
     * Current filter values: seeded from the "data" extra, shown as panel defaults, and replaced
     * whenever the panel reports a result.
     */
    private var saleRecord = BaseSaleRecordBean()
    /**
     * True means the filter panel is visible; changeFilterViewStatus applies it to the views.
     */
    private var isExpand = true

    /**
     * NONE skips locking, so this is only read from the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(PurReturnViewModel::class.java) }

    override fun getContentView(): Int = R.layout.purreturn_activity_select_stock_v2

    override fun isToolbarVisible(): Boolean = false

    override fun getStatusBarColor(): Int = com.ph.commonlib.R.drawable.lib_shape_gradient

    override fun initData() {
        // For example, start(..., sourceType = 10, ...) leads here to loadStockPagesSorted;
        // sourceType 0 leads to loadStockPagesAll.
        if (sourceType == 10) {
            viewModel.loadStockPagesSorted(reqBean)
        } else {
            viewModel.loadStockPagesAll(reqBean)
        }
    }

    override fun initListener() {
        frame_base_back_iv.setOnClickListener { finish() }
        toolbar_back_desc.setOnClickListener { finish() }
        // A confirmed filter collapses the panel, copies three fields into reqBean and reloads.
        // clear() does nothing, so reqBean keeps its last filter values.
        psb_view.setResultCallBack(object : ObjectCallBack<BaseSaleRecordBean> {
            override fun onResult(bean: BaseSaleRecordBean) {
                isExpand = false
                changeFilterViewStatus()
                saleRecord = bean
                reqBean.apply {
                    barcode = bean.barcode
                    materialId = bean.materialId
                    storageLocationId = bean.storageLocationId
                }
                refresh()
            }

            override fun clear() {
            }
        })
        val filterView = tv_filter
        filterView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.log(
                "singleClick 1",
                "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + filterView.getLastClickTime() + "," + (filterView is Checkable)
            )
            // Ignore repeated clicks within 1000 ms
            if (currentTimeMillis - filterView.getLastClickTime() > 1000L || filterView is Checkable) {
                // Checkable views skip the 1000 ms window. Otherwise, with a last click at 5000
                // ms, a click at 5600 ms is dropped and one at 6100 ms toggles. The time is
                // stamped before toggling, so the next click is measured from this one.
                filterView.setLastClickTime(currentTimeMillis)
                isExpand = !isExpand
                changeFilterViewStatus()
                LogUtil.log(
                    "singleClick 1",
                    "singleClick:" + filterView.getLastClickTime() + "---" + filterView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()
                )
            }
        }
    }

    /**
     * 切换筛选框展示与收回
     */
    private fun changeFilterViewStatus() {
        // Call this after every change to isExpand so the panel visibility and the button label
        // stay in step.
        if (isExpand) {
            psb_view.visibility = View.VISIBLE
            tv_filter.setBackgroundResource(R.drawable.lib_white_top_radius)
            tv_filter.setTextColor(resources.getColor(R.color.lib_select_time_text))
            tv_filter.text = "收起筛选"
        } else {
            psb_view.visibility = View.GONE
            tv_filter.setBackgroundColor(resources.getColor(R.color.frame_base_transparent))
            tv_filter.setTextColor(resources.getColor(R.color.frame_base_white))
            tv_filter.text = "展开筛选"
        }
    }

    override fun initView() {
        // If the extra is missing, reqBean stays unset.
        intent.getParcelableExtra<StockReqBean>("data")?.let { reqBean = it }
        stockId = intent.getStringExtra("stockId")
        val purchaseId = intent.getStringExtra("purchaseId")
        reqBean.purchaseId = purchaseId
        sourceType = intent.getIntExtra("sourceType", 0)
        // Copies the same extra's filter fields into saleRecord so the panel opens showing the
        // filters the list was started with.
        intent.getParcelableExtra<StockReqBean>("data")?.let {
            saleRecord.materialCode = it.materialCode
            saleRecord.materialId = it.materialId
            saleRecord.materialName = it.materialName
            saleRecord.storageLocationId = it.storageLocationId
            saleRecord.barcode = it.barcode
            saleRecord.storageLocationCode = it.storageLocationCode
            saleRecord.storageLocationName = it.storageLocationName
        }
        // Expanded only when barcode, location and material are all null or empty; a preset
        // barcode such as "A1" starts it collapsed.
        isExpand = saleRecord.barcode.isNullOrEmpty() && saleRecord.storageLocationId.isNullOrEmpty() && saleRecord.materialId.isNullOrEmpty()
        changeFilterViewStatus()
        setSupportActionBar(toolbar)
        if (supportActionBar != null) supportActionBar!!.setDisplayShowTitleEnabled(false)
        super.initView()
        psb_view.setDefaultData(saleRecord)
        // Hide the barcode or material input depending on the configured barcode usage type
        if (AppConfig.config().getBarcardUseType() == 1) {
            psb_view.hideBarCodeView()
        } else if (AppConfig.config().getBarcardUseType() == 2) {
            psb_view.hideMaterialView()
        }
        psb_view.magicLocationView(true)
        psb_view.setMaterialHead("产品编码")
    }

    override fun getRecyclerViewAdapter(): RecyclerView.Adapter<*> {
        // On a pick, the old row is redrawn only when oldPosition is 0 or more. The new row is
        // redrawn, the record is posted to "stock_data", and the screen finishes.
        delegate = StockDataDelegateV2(stockId, object : ResultCallback<AdapterDelegateCallBackData<StockInfoRespBean>> {
            override fun onCall(t: AdapterDelegateCallBackData<StockInfoRespBean>) {
                t.run {
                    if (oldPosition >= 0) pagingAdapter?.notifyItemChanged(oldPosition)
                    pagingAdapter?.notifyItemChanged(newPosition)
                    LiveDataBus.get().with("stock_data", StockInfoRespBean::class.java).postValue(data)
                }
                finish()
            }
        })
        // Kept in a field so the delegate callback, inject and refresh can reach the same adapter.
        pagingAdapter = BasePagingAdapter(delegate!!, R.layout.purreturn_item_stock_v2)
        return pagingAdapter!!
    }

    override fun inject() {
        // The success lambda hands each PagedList to the adapter; the failure lambda is empty.
        dataObserver = loadObserver({
            pagingAdapter?.submitList(it)
        }, { }, false)
        viewModel.stockPages.observe(this, dataObserver)
    }

    override fun refresh() {
        // Detaches first, then submitList(null) empties the list so rows from the old query are
        // not shown while the new one loads.
        viewModel.stockPages.removeObserver(dataObserver)
        pagingAdapter?.submitList(null)

        if (sourceType == 10) {
            viewModel.loadStockPagesSorted(reqBean)
        } else {
            viewModel.loadStockPagesAll(reqBean)
        }
        // stockPages is read again after the load call, so the observer attaches to whatever it
        // holds after loading.
        viewModel.stockPages.observe(this, dataObserver)
    }

    companion object {
        /**
         * Uses the same extra keys that initView reads.
         */
        fun start(context: Context, reqBean: StockReqBean, stockId: String?, sourceType: Int, purchaseId: String?) {
            val intent = Intent(context, StockDataActivityV2::class.java)
            intent.putExtra("data", reqBean)
            intent.putExtra("stockId", stockId)
            intent.putExtra("purchaseId", purchaseId)
            intent.putExtra("sourceType", sourceType)
            context.startActivity(intent)
        }
    }
}
