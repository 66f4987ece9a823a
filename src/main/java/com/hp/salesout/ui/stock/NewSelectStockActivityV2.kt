/*
 * Shows a paged list of stock account records, filtered by barcode, storage location and material,
 * and returns the one the user taps. The record is posted on LiveDataBus under "stock", then the
 * screen closes. Launcher.start packs the filters into the intent, initView copies them into
 * saleRecord and builds the adapter, inject attaches mDataObserver to pagedStockAccountState, and
 * initData runs the first query. Every later filter change goes through refresh, which clears the
 * list, queries again with the current saleRecord, selectAllOut and sourceFrom, and reattaches the
 * same observer.
 */
package com.hp.salesout.ui.stock

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.hp.salesout.R
import com.hp.salesout.adapter.SoutSelectStockDelegateV2
import com.hp.salesout.models.StockAccountRecordBean
import com.ixrirex.pda.vm.SaleOutModelFactory
import com.ixrirex.pda.vm.SaleOutViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.base.BasePDASelfLayoutRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BaseSaleRecordBean
import com.ph.commonlib.models.StockFilterDataBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.inter.ObjectCallBack
import kotlinx.android.synthetic.main.sout_activity_new_select_stock_v2.*

class NewSelectStockActivityV2 : BasePDASelfLayoutRefreshListActivity() {

    override fun getStatusBarColor(): Int {
        return com.ph.commonlib.R.drawable.lib_shape_gradient
    }

    override fun isToolbarVisible() = false

    override fun getContentView() = R.layout.sout_activity_new_select_stock_v2

    // Passed to the item delegate, or "" when the extra is absent.
    private var stockId: String? = null
    // Read from the intent in initSourceFrom and sent to the query as a string, so 2 becomes "2".
    // A value of 0 hides the all-out toggle.
    private var sourceFrom = 0
    // LazyThreadSafetyMode.NONE skips locking, so the view model must first be read on the main
    // thread, as every caller in this class does.
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, SaleOutModelFactory(this)).get(SaleOutViewModel::class.java)
    }

    private lateinit var adapter: BasePagingAdapter<StockAccountRecordBean>
    // Kept as a field so refresh can attach this same observer again after removeObservers.
    private lateinit var mDataObserver: Observer<NetStateResponse<PagedList<StockAccountRecordBean>>>
    // Holds the current filter. The filter panel result replaces it as a whole.
    private var saleRecord: BaseSaleRecordBean = BaseSaleRecordBean()
    private var saleShopId = ""

    private var selectAllOut = true
    //过滤布局 是否展开的标识
    private var filterExpanded = true

    // initSourceFrom has to run before the query because it may force selectAllOut to false.
    override fun initData() {
        initSourceFrom()
        viewModel.queryStockAccounts(
            saleShopId,
            saleRecord.barcode,
            saleRecord.storageLocationId,
            selectAllOut,
            saleRecord.materialId,
            sourceFrom.toString()
        )
    }

    override fun initListener() {
        this.frame_base_back_iv.setOnClickListener {
            finish()
        }
        this.toolbar_back_desc.setOnClickListener {
            finish()
        }

        // Each tap flips selectAllOut, swaps the checkbox image and queries again with the new
        // flag.
        this.layout_all_out.setOnClickListener {
            if (selectAllOut) {
                selectAllOut = false
                findViewById<ImageView>(R.id.img_all_out).setBackgroundResource(R.drawable.lib_ic_checkbox_checked)
            } else {
                selectAllOut = true
                findViewById<ImageView>(R.id.img_all_out).setBackgroundResource(R.drawable.lib_ic_checkbox_normal)
            }
            refresh()
        }
        // A result collapses the panel, adopts the returned record as the new filter and queries
        // again. Because clear does nothing, clearing keeps the old filter until a new result
        // arrives.
        this.psb_view.setResultCallBack(object : ObjectCallBack<BaseSaleRecordBean> {
            override fun onResult(t: BaseSaleRecordBean) {
                filterExpanded = false
                changeFilterViewStatus()
                saleRecord = t
                refresh()
            }

            override fun clear() {
            }
        })
        //增加展开布局和收起布局的按钮监听,回调处理隐藏显示
        this.tv_filter.singleClick(1000L) {
            filterExpanded = !filterExpanded
            changeFilterViewStatus()
        }
    }

    // A missing filter extra falls back to an empty StockFilterDataBean, so these copies never see
    // null.
    override fun initView() {
        (intent.getParcelableExtra("barcode") as StockFilterDataBean?
            ?: StockFilterDataBean()).apply {
            saleRecord.barcode = this.id
        }
        (intent.getParcelableExtra("storageLocation") as StockFilterDataBean?
            ?: StockFilterDataBean()).apply {
            saleRecord.storageLocationName = this.name
            saleRecord.storageLocationCode = this.code
            saleRecord.storageLocationId = this.id
        }
        stockId = intent.getStringExtra("stockId")
        saleShopId = intent.getStringExtra("saleShopId") ?: ""
        (intent.getParcelableExtra("material") as StockFilterDataBean?
            ?: StockFilterDataBean()).apply {
            saleRecord.materialName = this.name
            saleRecord.materialCode = this.code
            saleRecord.materialId = this.id
        }
        // Must run after the three filter extras are copied, because it decides the panel state
        // from their ids.
        updateFilterExpandedState()
        adapter = BasePagingAdapter(
            SoutSelectStockDelegateV2(stockId ?: "", object : ResultCallback<StockAccountRecordBean> {
                override fun onCall(data: StockAccountRecordBean) {
                    LiveDataBus.get().with("stock", StockAccountRecordBean::class.java)
                        .postValue(data)
                    finish()
                }
            }),
            R.layout.sout_select_stock_list_item_layout_v2
        )
        setSupportActionBar(toolbar) //设置标题栏
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false) //隐藏系统自带标题
        }
        // The lateinit adapter is assigned before super.initView, since getRecyclerViewAdapter
        // returns the field and would throw if it were read unset.
        super.initView()
        // Runs after saleRecord is filled, so the panel's defaults match the intent.
        setupFilterView()
    }

    override fun inject() {
        // On success, a non-null paged list is submitted and verifyDatas is called. Errors are
        // passed to an empty handler.
        mDataObserver = loadObserver({
            if (it != null) {
                adapter.submitList(it)
                verifyDatas()
            }
        }, {
        }, true)
        viewModel.pagedStockAccountState.observe(this, mDataObserver)
    }

    private fun initSourceFrom() {
        sourceFrom = intent.getIntExtra("sourceFrom", 0)
        if (sourceFrom == 0) {
            layout_all_out.visibility = View.GONE
            selectAllOut = false
        } else {
            layout_all_out.visibility = View.VISIBLE
        }
    }

    private fun updateFilterExpandedState() {
        // The panel opens only when no filter was passed. For example, a launch with only a
        // material id gives false, and the panel starts collapsed.
        filterExpanded = saleRecord.barcode.isNullOrEmpty()
                && saleRecord.storageLocationId.isNullOrEmpty()
                && saleRecord.materialId.isNullOrEmpty()
        changeFilterViewStatus()
    }

    /**
     * 按展开状态显示或隐藏筛选布局，并切换筛选按钮的样式和文字
     */
    private fun changeFilterViewStatus() {
        if (filterExpanded) {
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

    private fun setupFilterView() {
        psb_view.setDefaultData(saleRecord)
        //简易库存模式下修改条码标题，否则按条码使用类型隐藏对应的筛选项
        if (NewFunctionConfig.useSimpleStock()) {
            psb_view?.setBarCodeHead("条码")
        } else {
            if (AppConfig.config.barcardUseType == 1) {
                psb_view.hideBarCodeView()
            } else if (AppConfig.config.barcardUseType == 2) {
                psb_view.hideMaterialView()
            }
        }
        psb_view?.magicLocationView(true)
        psb_view?.setMaterialHead("产品编码")
    }

    override fun refresh() {
        // Detaching first and reattaching after the new query keeps mDataObserver registered once.
        // submitList(null) empties the list while the new data loads.
        viewModel.pagedStockAccountState.removeObservers(this)
        adapter.submitList(null)
        viewModel.queryStockAccounts(
            saleShopId,
            saleRecord.barcode,
            saleRecord.storageLocationId,
            selectAllOut,
            saleRecord.materialId,
            sourceFrom.toString()
        )
        viewModel.pagedStockAccountState.observe(this, mDataObserver)
    }

    override fun getRecyclerViewAdapter() = adapter

    companion object Launcher {
        /**
         * barcode 条码的条件
         * storageLocation 库位的条件
         * material 产品编码的条件
         */
        fun start(
            context: Context,
            barcode: StockFilterDataBean?,
            storageLocation: StockFilterDataBean?,
            material: StockFilterDataBean?,
            stockId: String?,
            saleShopId: String?,
            sourceFrom: Int
        ) {
            val intent = Intent(context, NewSelectStockActivityV2::class.java)
            intent.putExtra("barcode", barcode)
            intent.putExtra("storageLocation", storageLocation)
            intent.putExtra("material", material)
            // Null stockId and saleShopId become "". Null filter beans are replaced with empty
            // beans in initView.
            intent.putExtra("stockId", stockId ?: "")
            intent.putExtra("saleShopId", saleShopId ?: "")
            intent.putExtra("sourceFrom", sourceFrom)
            context.startActivity(intent)
        }
    }
}
