/*
 * Shows a paged list of stock account records filtered by barcode, storage location, material and
 * two checkbox flags, lets the user tick records, and posts the ticked records on LiveDataBus
 * before closing. start() packs the filters into the intent, initView copies them into filterData
 * and builds the adapter, and inject attaches mDataObserver to viewModel.stockPagedState. initData
 * and refresh both call loadStockPaged with the current filters; the filter panel, both checkboxes
 * and the empty-data dialog all end in refresh. Selection is kept in each record's checked field,
 * so clear and submit walk adapter.currentList.
 */
package com.hp.pm.ui.stock

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.hp.pm.ColorRes
import com.hp.pm.DrawableRes
import com.hp.pm.LayoutIds
import com.hp.pm.adapter.PmSelectStockDelegateV2
import com.hp.pm.models.BomExpandBean
import com.hp.pm.models.StockAccountRecordBean
import com.hp.pm.models.StockAccountRecordEventBean
import com.hp.pm.vm.PMModelFactory
import com.hp.pm.vm.PMViewModel
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.commonlib.base.BasePDAScanRefreshListActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BaseSaleRecordBean
import com.ph.commonlib.models.StockFilterDataBean
import com.ph.commonlib.utils.CommonDialog
import com.ph.commonlib.utils.DataUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.inter.ObjectCallBack
import kotlinx.android.synthetic.main.pm_activity_new_select_stock_v2.*
import toast.ToastUtils

/**
 * @className SelectStockActivityV2
 * @description 选择库存账
 */
class SelectStockActivityV2 : BasePDAScanRefreshListActivity() {

    /**
     * Built on first use through PMModelFactory; LazyThreadSafetyMode.NONE skips locking, so
     * access must stay on one thread.
     */
    private val viewModel: PMViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, PMModelFactory(this)).get(PMViewModel::class.java)
    }

    override fun getContentView() = LayoutIds.pm_activity_new_select_stock_v2

    override fun getStatusBarColor(): Int {
        return com.ph.commonlib.R.drawable.lib_shape_gradient
    }

    private var billId: String? = null
    private var stockId: String? = null

    /**
     * A value of 30 shows the only-order and all-out options and starts the filter panel
     * collapsed; any other value hides those options and forces both flags to false.
     */
    private var sourceFrom = 0
    private var adapter: BasePagingAdapter<StockAccountRecordBean>? = null

    /**
     * Assigned in inject; refresh removes and re-adds this same instance, so calling refresh
     * before inject throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataObserver: Observer<NetStateResponse<PagedList<StockAccountRecordBean>>>
    /**
     * Holds the current barcode, storage location and material filters; the filter panel replaces
     * the whole object on each result.
     */
    private var filterData = BaseSaleRecordBean()
    private var allOutChecked = true
    private var onlyOrderChecked = true
    private var filterExpanded = true

    companion object {
        /**
         * Each argument is stored under its own extra key; null filter beans are allowed because
         * initView substitutes an empty StockFilterDataBean.
         */
        fun start(
            context: Context, billId: String?, barcode: StockFilterDataBean?,
            storageLocation: StockFilterDataBean?, material: StockFilterDataBean?, stockId: String?,
            sourceFrom: Int, selectedBom: BomExpandBean? = null, actionId: Int = -1
        ) {
            Intent(context, SelectStockActivityV2::class.java).apply {
                putExtra("billId", billId)
                putExtra("barcode", barcode)
                putExtra("storageLocation", storageLocation)
                putExtra("material", material)
                putExtra("stockId", stockId)
                putExtra("sourceFrom", sourceFrom)
                putExtra("selectedBom", selectedBom)
                putExtra("actionId", actionId)
            }.run(context::startActivity)

        }
    }

    override fun isToolbarVisible() = false

    /**
     * Must pass the same arguments in the same order as refresh, so the first load and every
     * reload run the same query.
     */
    override fun initData() {
        viewModel.loadStockPaged(
            filterData.barcode,
            billId,
            filterData.storageLocationId,
            allOutChecked,
            filterData.materialId,
            onlyOrderChecked,
            true,
            sourceFrom,
            false
        )
    }

    override fun initListener() {
        frame_base_back_iv.setOnClickListener { finish() }
        toolbar_back_desc.setOnClickListener { finish() }
        // Flips allOutChecked, swaps the checkbox icon, then reloads with the new flag.
        layout_all_out.setOnClickListener {
            allOutChecked = if (allOutChecked) {
                img_all_out.setBackgroundResource(DrawableRes.lib_ic_checkbox_checked)
                false
            } else {
                img_all_out.setBackgroundResource(DrawableRes.lib_ic_checkbox_normal)
                true
            }
            refresh()
        }

        layout_only_order.setOnClickListener {
            setOnlyOrderChecked(!onlyOrderChecked)
            refresh()
        }
        // Only shows or hides the filter panel; it does not reload data.
        tv_filter.singleClick(1000) {
            filterExpanded = !filterExpanded
            changeFilterViewStatus()
        }
        // clear() does nothing, so only a new result from the panel replaces filterData and
        // triggers a reload.
        psb_view.setResultCallBack(object : ObjectCallBack<BaseSaleRecordBean> {
            override fun clear() {
            }

            override fun onResult(t: BaseSaleRecordBean) {
                filterData = t
                refresh()
            }
        })
        // Resets the ticked state on every loaded record and redraws the whole list, since any row
        // may have changed.
        btn_clear.singleClick(1000) {
            adapter?.currentList?.forEach {
                it.checked = false
            }
            adapter?.notifyDataSetChanged()
        }
        btn_comfirm.singleClick(1000) {
            submitSelectedStock()
        }
    }

    /**
     * Keeps the flag and its icon together; used by the checkbox click and by the empty-data
     * dialog.
     */
    private fun setOnlyOrderChecked(checked: Boolean) {
        onlyOrderChecked = checked
        if (onlyOrderChecked) {
            img_only_order.setBackgroundResource(DrawableRes.lib_ic_checkbox_checked)

        } else {
            img_only_order.setBackgroundResource(DrawableRes.lib_ic_checkbox_normal)
        }
    }

    /**
     * The adapter is created before super.initView; getRecyclerViewAdapter uses !!, so any call to
     * it before that assignment throws.
     */
    override fun initView() {
        billId = intent.getStringExtra("billId")
        // A missing extra becomes an empty bean, so the field copies below never dereference null.
        val barcode = intent.getParcelableExtra<StockFilterDataBean>("barcode") ?: StockFilterDataBean()
        filterData.barcode = barcode.id

        val storageLocation =
            intent.getParcelableExtra<StockFilterDataBean>("storageLocation") ?: StockFilterDataBean()
        filterData.storageLocationName = storageLocation.name
        filterData.storageLocationCode = storageLocation.code
        filterData.storageLocationId = storageLocation.id

        stockId = intent.getStringExtra("stockId")
        val materialData = intent.getParcelableExtra<StockFilterDataBean>("material") ?: StockFilterDataBean()
        filterData.materialName = materialData.name
        filterData.materialCode = materialData.code
        filterData.materialId = materialData.id
        sourceFrom = intent.getIntExtra("sourceFrom", 0)

        // 初始化筛选区域的展开状态
        initFilterExpanded()
        // The delegate receives stockId, or an empty string when the extra was absent.
        adapter = BasePagingAdapter(
            PmSelectStockDelegateV2(stockId ?: ""),
            LayoutIds.pm_select_stock_list_item_layout_v2
        )

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        super.initView()
        // 根据来源显示或隐藏按单出库相关选项
        updateOrderViews()
        initFilterView()
    }

    /**
     * The panel starts expanded only when barcode, storage location id and material id are all
     * null or empty; for example, a barcode alone collapses it. A sourceFrom of 30 collapses it in
     * every case.
     */
    private fun initFilterExpanded() {
        filterExpanded =
            filterData.barcode.isNullOrEmpty() && filterData.storageLocationId.isNullOrEmpty() && filterData.materialId.isNullOrEmpty()
        if (sourceFrom == 30) {
            filterExpanded = false
        }
        changeFilterViewStatus()
    }

    private fun changeFilterViewStatus() {
        if (filterExpanded) {
            psb_view.visibility = View.VISIBLE
            tv_filter.setBackgroundResource(DrawableRes.lib_white_top_radius)
            tv_filter.setTextColor(resources.getColor(ColorRes.lib_select_time_text))
            tv_filter.text = "收起筛选"
        }else{
            psb_view.visibility = View.GONE
            tv_filter.setBackgroundColor(resources.getColor(ColorRes.frame_base_transparent))
            tv_filter.setTextColor(resources.getColor(ColorRes.frame_base_white))
            tv_filter.text = "展开筛选"
        }
    }

    /**
     * Runs after initFilterExpanded and overwrites the flags: for sources other than 30, both
     * onlyOrderChecked and allOutChecked become false before the first load.
     */
    private fun updateOrderViews() {
        if (sourceFrom == 30) {
            onlyOrderChecked = true
            layout_only_order.visibility = View.VISIBLE
            layout_all_out.visibility = View.VISIBLE
            ll_check_filter.visibility = View.VISIBLE
        } else {
            layout_only_order.visibility = View.GONE
            onlyOrderChecked = false
            allOutChecked = false
            layout_all_out.visibility = View.GONE
            ll_check_filter.visibility = View.GONE
        }
    }

    override fun inject() {
        // Each non-null PagedList is submitted and then checked for emptiness; a null list is
        // skipped entirely.
        mDataObserver = loadObserver({ d: PagedList<StockAccountRecordBean>? ->
            d?.run {
                adapter?.submitList(this)
                showEmptyDataDialog()
            }
        }, true)
        viewModel.stockPagedState.observe(this, mDataObserver)
    }

    /**
     * 暂无数据时，询问是否显示领料申请单外的库存
     */
    private fun showEmptyDataDialog() {
        // adapter?.getDataCount() == 0 is false when the adapter is null, so the dialog needs
        // source 30, only-order on and exactly zero records. Confirming turns only-order off and
        // reloads, so the next empty result cannot show the dialog again.
        if (sourceFrom == 30 && onlyOrderChecked && adapter?.getDataCount() == 0) {
            CommonDialog.show(this, "暂无数据，请确定是否显示领料申请单外的库存？",
                    "取消", "确定",
                    { dialog, _ ->
                        dialog.dismiss()
                        setOnlyOrderChecked(false)
                        refresh()
                    },
                    { dialog, _ ->
                        dialog.dismiss()
                    })
        }
    }

    /**
     * The observer is detached while the list is cleared and a new load starts, then reattached;
     * reattaching makes LiveData deliver its current value to it again.
     */
    override fun refresh() {
        viewModel.stockPagedState.removeObserver(mDataObserver)
        adapter?.apply {
            // Empties the visible list before the new pages arrive.
            submitList(null)
        }
        viewModel.loadStockPaged(
            filterData.barcode,
            billId,
            filterData.storageLocationId,
            allOutChecked,
            filterData.materialId,
            onlyOrderChecked,
            true,
            sourceFrom,
            false
        )
        viewModel.stockPagedState.observe(this, mDataObserver)
    }

    override fun getRecyclerViewAdapter(): BasePagingAdapter<StockAccountRecordBean> {
        return adapter!!
    }

    /**
     * Public so the row delegate can toggle a record; position must be that record's index in the
     * adapter or the wrong row is redrawn.
     */
    fun toggleItemChecked(data: StockAccountRecordBean, position: Int) {
        data.checked = !data.checked
        adapter?.notifyItemChanged(position)
    }

    private fun submitSelectedStock() {
        // When a BOM was passed in, its picking and stock quantities overwrite each ticked
        // record's own values before the record is sent.
        val selectedBom = intent.getParcelableExtra<BomExpandBean>("selectedBom")
        val list = arrayListOf<StockAccountRecordBean>()
        adapter?.currentList?.forEach {
            if (it.checked) {
                selectedBom?.let { bom ->
                    it.pickingOutQty = bom.pickingOutQty
                    it.stockAccountQty = bom.stockAccountQty
                }
                list.add(it)
            }
        }
        when {
            list.isEmpty() -> ToastUtils.show(this, "请先选择库存账")
            else -> {
                // -2 is used only if the extra is missing; start always writes actionId, with -1
                // as its default.
                val actionId = intent.getIntExtra("actionId", -2)
                val bean = StockAccountRecordEventBean(
                    actionId,
                    DataUtil.str2BigDecimal(selectedBom?.pickingOutQty),
                    list
                )
                // The channel depends on whether a BOM was passed in: "pm_stock_bom" with one,
                // "pm_stock" without; listeners must use the same key and class.
                if (selectedBom != null)
                    LiveDataBus.get().with("pm_stock_bom", StockAccountRecordEventBean::class.java).postValue(bean)
                else
                    LiveDataBus.get().with("pm_stock", StockAccountRecordEventBean::class.java).postValue(bean)
                finish()
            }
        }

    }

    /**
     * useSimpleStock takes precedence; otherwise barcardUseType 1 hides the barcode field, 2
     * relabels it, and any other value keeps the panel's default headers.
     */
    private fun initFilterView() {
        psb_view.setDefaultData(filterData)
        if (NewFunctionConfig.useSimpleStock()) {
            psb_view.setMaterialHead("物料编码")
            psb_view.setBarCodeHead("条码")
        } else if (AppConfigHolder.config.barcardUseType == 1) {
            psb_view.hideBarCodeView()
            psb_view.setMaterialHead("物料编码")
        } else if (AppConfigHolder.config.barcardUseType == 2) {
            psb_view.setMaterialHead("物料编码")
            psb_view.setBarCodeHead("物料编码条码")
        }
    }

}
